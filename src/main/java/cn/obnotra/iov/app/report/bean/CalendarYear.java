/*
 * Plain holder; mReportDays starts as twelve zero counts.
 */
package cn.obnotra.iov.app.report.bean;

/**
 * One year of the report calendar: for each month (index 0 = January) how many days have a
 * report.
 */
public class CalendarYear {
    public int mYear;
    public int[] mReportDays = new int[12];
}

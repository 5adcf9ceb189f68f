/*
 * Plain holder filled by ReportPresenter's calendar builder; mMonth runs from 1 to 12.
 */
package cn.obnotra.iov.app.report.bean;

/**
 * One day of the report calendar and whether the car has a report for it.
 */
public class CalendarDay {
    public int mYear;
    public int mMonth;
    public int mDay;
    /**
     * Start of the day, in seconds.
     */
    public long mTime;
    public boolean mHasReport;
}

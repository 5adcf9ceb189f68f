/*
 * Mutable holder; a tDaySeconds of 0 tells the day page that no day is set.
 */
package cn.obnotra.iov.app.report.bean;

/**
 * The day a day report is for: its start in seconds, and its month and day of the month.
 */
public class CalendarTime {
    public long tDaySeconds;
    public int tMonth;
    public int tDay;
}

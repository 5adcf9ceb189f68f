/*
 * Plain holder read from stored day reports, which ReportService lists newest day first.
 */
package cn.obnotra.iov.app.report.bean;

/**
 * One great event of a car's memorabilia: when it happened, what it says and the page it opens.
 */
public class Event {
    /**
     * Event time, in seconds.
     */
    public long time;
    public String title;
    public String txt;
    public String url;
}

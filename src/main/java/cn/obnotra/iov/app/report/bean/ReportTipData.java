/*
 * Plain flag holder; isRefreshDayData stays false unless it is set.
 */
package cn.obnotra.iov.app.report.bean;

/**
 * The server's answer after car data changed, posted on the event bus so the report screens
 * refresh; isRefreshDayData asks them to reload the day's data too.
 */
public class ReportTipData {

    public boolean isRefreshDayData;
}

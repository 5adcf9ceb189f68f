/*
 * Holds one notification entry for the day report, reporting view type 7.
 */
package cn.obnotra.iov.app.report;

public class DayReportNotifyCard implements DayReportCard {
    public long time;
    public int type;
    public String data;
    public String info;
    public String opt;

    @Override
    public int getViewType() {
        return 7;
    }
}

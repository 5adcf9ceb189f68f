/*
 * Holds one event notification entry for the day report, reporting view type 4.
 */
package cn.obnotra.iov.app.report;

public class DayReportEventNotifyCard implements DayReportCard {
    public long time;
    public String opt;
    public int type;
    public String data;
    public String info1;
    public String info2;

    @Override
    public int getViewType() {
        return 4;
    }
}

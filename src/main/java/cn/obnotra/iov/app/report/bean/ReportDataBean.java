/*
 * Plain holder that ReportPresenter saves for each kind and that the day page and ReportService
 * read back. Any of its lists may be null, so every reader checks notifies, reminds and events
 * before using them. All times are seconds at the start of the period.
 */
package cn.obnotra.iov.app.report.bean;

import cn.obnotra.iov.app.report.DayReportEventNotifyCard;
import cn.obnotra.iov.app.report.DayReportNotifyCard;

import java.util.List;

/**
 * One day (or month) of a car's report as the server sends it and the local database keeps it:
 * the distance driven, the medals won and the great events.
 */
public class ReportDataBean {
    /**
     * Start of the day (or month) the report is for, in seconds.
     */
    public long time;
    /**
     * Total distance, shown on the day page's distance card.
     */
    public double tmile;
    public CommonMedal medals;
    public List<Event> events;
    /**
     * The warnings (insurance, annual check, licence, maintenance, missing car info) of the day.
     */
    public List<DayReportNotifyCard> notifies;
    /**
     * The reminders of coming events of the day.
     */
    public List<DayReportEventNotifyCard> reminds;

    /**
     * The medals won in one report period.
     */
    public static class CommonMedal {
        /**
         * Start of the period, in seconds.
         */
        public long time;
        public List<MedalItem> medal;
    }

    /**
     * One won medal: its type is the id of its config medal.
     */
    public static class MedalItem {
        public int type;
        public String desc;
    }
}

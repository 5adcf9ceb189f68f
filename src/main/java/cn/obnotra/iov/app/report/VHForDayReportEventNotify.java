/*
 * Binds one dated event-reminder card in a RecyclerView to its icon, title and click action.
 * bindData asks CarData for the icon by event type and picks the title by whether the card's date
 * is past or future. It registers a click handler that logs a statistics event and opens the
 * matching DayReportNotifySkip dialog for the car.
 */
package cn.obnotra.iov.app.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.report.bean.CalendarTime;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

public class VHForDayReportEventNotify extends RecyclerView.ViewHolder {
    private Context mContext;
    private String mCarId;
    private Bitmap mBitmap;

    public VHForDayReportEventNotify(View itemView, Context mContext, String mCarId) {
        super(itemView);
        this.mContext = mContext;
        this.mCarId = mCarId;
    }

    public void bindData(final DayReportEventNotifyCard data, CalendarTime calendarTime) {
        ImageView iconIv = findById(R.id.day_report_event_notify_img);
        TextView titleTv = findById(R.id.day_report_event_notify_title);

        final int type = data.type;
        // The callback stores the bitmap in mBitmap and the event name and colour are ignored. The
        // image view is then set from that field once the call returns.
        CarData.getInstance(mContext).getReportEventIcon(data.type, 1, new CarData.EventInfoListener() {
            @Override
            public void getEventInfo(final String name, final String color) {
            }

            @Override
            public void getModeBitmap(Bitmap bitmap) {
                mBitmap = bitmap;
            }
        });
        iconIv.setImageBitmap(mBitmap);

        // Converting seconds to milliseconds uses a long literal, so large second counts such as
        // 1,700,000,000 do not overflow int. The result is the card's date relative to today.
        int before = TimeUtils.getBeforeOrAfterDays(calendarTime.tDaySeconds * 1000L);

        // info1 is used when before is zero or more and info1 is not blank; otherwise info2 is
        // used if not blank. If neither applies, the title view keeps its current text.
        if (before >= 0 && MyTextUtils.isNotBlank(data.info1)) {
            titleTv.setText(data.info1);
        } else if (MyTextUtils.isNotBlank(data.info2)) {
            titleTv.setText(data.info2);
        }

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The type was captured when binding. Each listed type logs its statistics event
                // before its dialog is shown, and any other type does nothing. The annual case
                // passes null where VHForDayReportNotify passes a break-rule count.
                switch (type) {
                    case 40:// 保险
                        KartorStatsCommonAgent.onEvent(mContext, "1207");
                        DayReportNotifySkip.showInsuranceDialog(mContext, mCarId, 7);
                        break;
                    case 41:// 年检
                        KartorStatsCommonAgent.onEvent(mContext, "1208");
                        DayReportNotifySkip.showAnualBreakRuleDialog(mContext, null, mCarId, 7);
                        break;
                    case 42:// 证件
                        KartorStatsCommonAgent.onEvent(mContext, "1210");
                        DayReportNotifySkip.showLicenseDialog(mContext, mCarId, 7);
                        break;
                    case 43:// 保养
                        KartorStatsCommonAgent.onEvent(mContext, "1209");
                        DayReportNotifySkip.showMaintainDialog(mContext, mCarId, 7);
                        break;
                    default:
                        break;
                }
            }

        });
    }

    /**
     * The unchecked cast lets the caller's variable type choose T. A mismatched view type fails
     * with ClassCastException at that assignment.
     */
    private <T extends View> T findById(int resId) {
        return (T) itemView.findViewById(resId);
    }
}

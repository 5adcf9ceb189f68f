/*
 * Binds the total-mileage card. It shows the accumulated distance as of the card's date, or as of
 * now for a future date, and a click opens the mileage editor for the car.
 */
package cn.obnotra.iov.app.report;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.KartorApplication;
import cn.obnotra.iov.app.report.bean.CalendarTime;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

public class VHForDayReportTotalMile extends RecyclerView.ViewHolder {
    String todayMiles;
    String beforeTodaymiles;
    String miles;
    private Context mContext;
    String mCarId;

    public VHForDayReportTotalMile(View itemView, Context context, String carId) {
        super(itemView);
        mContext = context;
        mCarId = carId;
    }

    public void bindData(final DayReportTotalMilesCard data, CalendarTime calendarTime) {
        if (data != null) {
            // With null data, miles keeps the value from an earlier bind of this holder, or null
            // on the first bind.
            miles = DataUtil.dayReportDataFormat(data.tmile);
        }
        TextView totalMilesTv = (TextView) itemView.findViewById(R.id.total_distance_tv);

        // A date of today or earlier gets a prefix with the card's month and day, and a later date
        // gets the "now" wording. The formatted mileage is then appended through the
        // accumulated_distance string resource.
        int before = TimeUtils.getBeforeOrAfterDays(calendarTime.tDaySeconds * 1000L);
        String dateStr = before >= 0 ? ("截止" + calendarTime.tMonth + "月" + calendarTime.tDay + "日") : "目前";
        dateStr += KartorApplication.getInstance().getString(R.string.accumulated_distance, miles);
        totalMilesTv.setText(dateStr);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts mContext to BaseActivity for its page info, so the holder must be built
                // with that kind of context.
                DayReportNotifySkip.startModifyTotalMiles(mContext, mCarId, ((BaseActivity) mContext).getPageInfo());
                KartorStatsCommonAgent.onEvent(mContext, "1203");
            }
        });
    }

}

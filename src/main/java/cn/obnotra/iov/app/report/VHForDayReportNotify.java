/*
 * Binds one notification card in a RecyclerView: an icon looked up by type through CarData, a
 * description text, and a click action chosen by type. Clicks log a statistics event and open a
 * DayReportNotifySkip screen or dialog for the car. The annual-inspection case passes along the
 * card's data string.
 */
package cn.obnotra.iov.app.report;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

public class VHForDayReportNotify extends RecyclerView.ViewHolder {
    /**
     * Holds the card's data string for the annual-inspection dialog. It is only overwritten when
     * the card has data, so a card without data reuses the value from an earlier bind of this
     * holder.
     */
    String breakRuleNum;
    private Context mContext;
    private String mCarId;

    public VHForDayReportNotify(View itemView, Context mContext, String mCarId) {
        super(itemView);
        this.mContext = mContext;
        this.mCarId = mCarId;
    }

    private Bitmap mBitmap;

    public void bindData(final DayReportNotifyCard dayReportNotifyData) {
        TextView descriptionTv = getById(R.id.day_report_notify_description);
        ImageView iconIv = getById(R.id.day_report_notify_img);

        // The callback writes mBitmap and the image view is set from that field once the call
        // returns.
        CarData.getInstance(mContext).getReportWarnIcon(dayReportNotifyData.type, new CarData.ModeBitMapListener() {
            @Override
            public void getModeBitmap(Bitmap bitmap) {
                mBitmap = bitmap;
            }
        });
        iconIv.setImageBitmap(mBitmap);

        // A null info leaves the description view with its current text.
        if (dayReportNotifyData.info != null) {
            descriptionTv.setText(dayReportNotifyData.info);
        }
        final int type = dayReportNotifyData.type;

        if (dayReportNotifyData.data != null) {
            breakRuleNum = dayReportNotifyData.data;
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Type 44 casts mContext to Activity, so this holder needs an Activity context for
                // that case. It starts the screen before logging, while the other types log first.
                // Unlisted types do nothing.
                switch (type) {
                    case 44:// 信息完善
                        DayReportNotifySkip.startCompleteNotify((Activity) mContext, mCarId);
                        KartorStatsCommonAgent.onEvent(mContext, "1205");
                        break;
                    case 40:// 保险
                        KartorStatsCommonAgent.onEvent(mContext, "1207");
                        DayReportNotifySkip.showInsuranceDialog(mContext, mCarId, 7);

                        break;
                    case 41:// 年检
                        KartorStatsCommonAgent.onEvent(mContext, "1208");
                        DayReportNotifySkip.showAnualBreakRuleDialog(mContext, breakRuleNum, mCarId, 7);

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
     * Same unchecked generic lookup as in the other holders; the assigned variable's type decides
     * the cast.
     */
    private <T extends View> T getById(int resId) {
        return (T) itemView.findViewById(resId);
    }
}

/*
 * Backs a popup list of three car-page actions: navigation, directions and ranking, each row built
 * from parallel label and icon arrays. setData must supply the current CarInfo before a tap does
 * anything. Each handled tap logs two statistics events, checks for a bound device where needed,
 * opens the matching screen and closes the popup. The context must be a BaseActivity, since taps
 * cast it to read page info.
 */
package cn.obnotra.iov.app.home;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.config.newfunction.NewFunctionManager;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.NewFunctionDot;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

/**
 * 车、功能页更多功能小 PopWindow控件适配器
 *
 */
public class CarFunctionMoreAdapter extends BaseAdapter {

    /**
     * Row order fixes behaviour: index 0 is navigation, 1 is directions and 2 is ranking, matching
     * the switch cases in getView and the icon array below. Both arrays must keep the same length,
     * because getCount reads only this one.
     */
    private String[] functions = { "导  航", "指　路", "排　名" };
    private int[] imgResId = {R.drawable.car_show_nav_btn_selector, R.drawable.car_show_guide_sign_btn_selector,
            R.drawable.car_show_rank_btn_selector };

    private CarInfo mData;
    private Context mContext;
    private ListPopupWindow window;
    private LayoutInflater inflater = null;
    /**
     * Read once at construction, so a later change of signed-in user is not seen by this adapter.
     */
    private String mUserId;

    public CarFunctionMoreAdapter(Context context, ListPopupWindow window) {
        this.mContext = context;
        this.window = window;

        inflater = LayoutInflater.from(context);
        mUserId = AppHelper.getInstance().getUserId();
    }

    public void setData(CarInfo data){
        this.mData = data;
    }

    @Override
    public int getCount() {
        return functions.length;
    }

    @Override
    public String getItem(int position) {
        return functions[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so the icon, label, dot and click listener are all
        // set again below and nothing carries over from the previous position.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.car_function_more_item, null);

        LinearLayout layout = ViewHolder.get(convertView, R.id.car_function_more_item_layout);
        NewFunctionDot newFunctionDot = ViewHolder.get(convertView, R.id.car_function_more_item_dot);
        ImageView functionImg = ViewHolder.get(convertView, R.id.car_function_more_item_img);
        TextView functionTv = ViewHolder.get(convertView, R.id.car_function_more_item_tv);

        functionImg.setImageResource(imgResId[position]);
        functionTv.setText(getItem(position));

        // the ranking entry is last and carries the new-function dot
        if(position == getCount() - 1){
            // With three rows this is position 2; the same id "2" is marked used in case 2 when
            // the ranking row is tapped.
            newFunctionDot.setFuctionId("2");
        } else {
            newFunctionDot.setFuctionId(null);
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without CarInfo the tap is ignored and the popup stays open, since the dismiss
                // at the end is skipped.
                if (mData == null)
                    return;
                switch (position) {
                    case 0:
                        KartorStatsCommonAgent.onEvent(mContext, "15");
                        StatisticsUtils.onEvent(mContext, "main_navigation");
                        ActivityNav.car().starNavigation(mContext,
                                ((BaseActivity)mContext).getPageInfo());
                        break;
                    case 1:
                        StatisticsUtils.onEvent(mContext, "main_way");
                        KartorStatsCommonAgent.onEvent(mContext, "16");
                        if (mData.isCarDeviceBound()) {
                            // The hint dialog appears only on the first directions tap for each
                            // user. The flag is saved before the dialog opens, so cancelling still
                            // suppresses the dialog next time.
                            if (!SharedPreferencesUtils.getShowWaySetting(mContext,mUserId)) {
                                SharedPreferencesUtils.setShowWaySetting(mContext,mUserId,true);
                                DialogUtils.showAlertDialogChoose(mContext, "提示", "选择一段轨迹为好友指路", "选择", "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            // The start time is passed in seconds; integer
                                            // division drops the remainder, so 12,345,678 ms
                                            // becomes 12,345.
                                            ActivityNav.car().startTrackListActivity(mContext,
                                                    mData.carId,mUserId,
                                                    System.currentTimeMillis() / 1000,
                                                    TrackListActivity.StartType.DIRECTING_WAY,
                                                    ((BaseActivity)mContext).getPageInfo());
                                        }
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                ActivityNav.car().startTrackListActivity(mContext,
                                        mData.carId,mUserId,
                                        System.currentTimeMillis() / 1000,
                                        TrackListActivity.StartType.DIRECTING_WAY,
                                        ((BaseActivity) mContext).getPageInfo());
                            }
                        } else {
                            // Directions and ranking need a bound device, and without one a prompt
                            // is shown instead; navigation has no such check.
                            CarPromptUtils.showNoCarDeviceDialog(mContext, mData.carId);
                        }
                        break;
                    case 2:
                        StatisticsUtils.onEvent(mContext, "main_ranking");
                        KartorStatsCommonAgent.onEvent(mContext, "18");
                        NewFunctionManager.getInstance(mContext).setFunctionsUsed("2","1");
                        if (mData.isCarDeviceBound()) {
                            ActivityNav.chat().startRanking(mContext, mData.carId,
                                    ((BaseActivity) mContext).getPageInfo());
                        } else {
                            CarPromptUtils.showNoCarDeviceDialog(mContext, mData.carId);
                        }
                        break;
                }
                // The popup closes after every handled tap, including when the hint dialog or the
                // no-device prompt is shown.
                if (window != null)
                    window.dismiss();
            }
        });
        return convertView;
    }

}

/*
 * Binds one car card to a home-list row. It hides the enterprise badge and unread indicators,
 * refreshes the card and fills in the avatar, name and time. When the card carries a CarInfo, it
 * also sets the content text and attaches click handlers for the row and six function views.
 * Content is plain text unless importMessageMap, set from outside before binding, has an entry for
 * the car's id; in that case setImportText prefixes the entry's type in red. Each handler logs
 * statistics events and then opens a screen, shows a no-device prompt or calls the more-menu
 * listener.
 */
package cn.obnotra.iov.app.home.card;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.config.newfunction.NewFunctionManager;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.home.card.data.CarCard;
import cn.obnotra.iov.app.home.team.util.TeamUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.CountIcon;
import cn.obnotra.iov.app.ui.NewFunctionDot;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.obnotra.iov.app.webapi.task.ImportantCarMessageTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.Map;

/**
 * Holds view references found once in the constructor, so bindData can be called again each time
 * the RecyclerView reuses this row for another card.
 */
public class VHForCar extends RecyclerView.ViewHolder {
    private final static String TAG = "VHForCar";


    private final BaseActivity mActivity;
    private final View mItemView;

    private final TextView mNameTv;
    private final TextView mTimeTv;
    private final TextView mContentTv;
    private final CircularImage mPicV;
    private final View mCarTypeEnterpriseIcon;
    private final CountIcon mPicCountV;
    private final ImageView mDotAlertImg;

    private final View mFuncCarDynamic;
    private final View mFuncCarCondition;
    private final View mFuncCarInform;
    private final View mFuncCarBreakRule;
    private final View mFunTeam;
    private final View mFuncCarMore;
    private final NewFunctionDot mFuncNewDot;

    public VHForCar(View itemView, BaseActivity activity) {
        super(itemView);
        mActivity = activity;

        mItemView = itemView;
        mNameTv = findById(R.id.home_list_item_name_tv);
        mTimeTv = findById(R.id.home_list_item_time_tv);
        mContentTv = findById(R.id.home_list_item_content_tv);
        mPicV = findById(R.id.common_car_avatar);
        // 企业版的标记imageview
        mCarTypeEnterpriseIcon = findById(R.id.common_car_device_type_enterprise);
        mPicCountV = findById(R.id.home_list_item_pic_count_v);
        mDotAlertImg = findById(R.id.dot_alert);

        mFuncCarDynamic = findById(R.id.home_list_item_car_dynamic);
        mFuncCarCondition = findById(R.id.home_list_item_car_condition);
        mFuncCarInform = findById(R.id.home_list_item_car_inform);
        mFuncCarBreakRule = findById(R.id.home_list_item_car_breakrule);
        mFunTeam = findById(R.id.home_list_item_car_team);
        mFuncCarMore = findById(R.id.home_list_item_car_more);
        // new func notice
        mFuncNewDot = findById(R.id.home_list_item_new_function_dot);
    }

    /**
     * The generic return type lets each field be assigned without a cast. A layout id whose view
     * has a different type fails only when the assignment runs.
     */
    private <T extends View> T findById(int id) {
        return MyViewUtils.findById(mItemView, id);
    }

    /**
     * Called from the more button's click handler with that button view and the bound card's
     * CarInfo.
     */
    interface ShowMoreMenuListener {
        void onCarMoreMenuShow(View view, CarInfo carInfo);
    }

    /**
     * Keyed by carId and read on every bind. Replacing it changes a row's text only when that row
     * is bound again. When it is null, every row shows plain content.
     */
    public Map<String, ImportantCarMessageTask.Result> importMessageMap;

    public void bindData(final CarCard data, final int position, boolean isNeedAnim,
                         final ShowMoreMenuListener showMoreMenuListener) {
        // Hidden first so a reused row never keeps a previous card's badge or counts.
        // setUnreadAlertView later decides whether the count views come back, and the enterprise
        // icon returns only for enterprise cars.
        ViewUtils.gone(mCarTypeEnterpriseIcon, mPicCountV, mDotAlertImg);
        if (data == null) {
            return;
        }
        // The card is refreshed before any of its fields are read. A null card or a card with no
        // group chat ends binding with only these views hidden.
        data.update();
        final GroupChat chat = data.getGroupChat();
        if (chat == null) {
            return;
        }
        // The placeholder is set before the loader is asked for data.getAvatarPath(), so the
        // previous car's image is replaced at once.
        mPicV.setImageResource(R.drawable.car_default_icon_dp_45);

        ImageLoaderHelper.displayAvatar(data.getAvatarPath(), mPicV);

        CardsAdapterHelper.setUnreadAlertView(data.getGroupChat(), mPicCountV, mDotAlertImg);

        mNameTv.setText(data.getName());
        mTimeTv.setText(data.getTimeString());

        // Captured as final because each anonymous listener below reads carId and device state
        // from it when clicked, not at bind time.
        final CarInfo carInfo = data.carInfo;
        if (carInfo != null) {

            if (importMessageMap != null) {
                // Example: if the map has an entry for car "c1" whose type is "X", and the content
                // is "hello", the row shows "Xhello" with "X" in red. A car with no entry gets the
                // content unchanged.
                if (importMessageMap.containsKey(data.carInfo.carId)) {


                    Log.v(TAG, data.carInfo.plateNum + " c:" + data.getContent());
                    ImportantCarMessageTask.Result result = importMessageMap.get(data.carInfo.carId);
                    setImportText(result.type, data.getContent());

                } else {

                    Log.v(TAG, data.carInfo.plateNum + " 没有重要消息 文本内容为:" + data.getContent());
                    mContentTv.setText(data.getContent());
                }
            } else {
                mContentTv.setText(data.getContent());
            }

            // Both branches are needed because a reused row may have shown the icon for an earlier
            // enterprise car.
            if (carInfo.isCarDeviceTypeEnterprise()) {
                ViewUtils.visible(mCarTypeEnterpriseIcon);
            } else {
                ViewUtils.gone(mCarTypeEnterpriseIcon);
            }

            // Both statistics events are logged on every tap; the car chat opens only when the
            // card has a non-empty group id.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KartorStatsCommonAgent.onEvent(mActivity, "01");
                    StatisticsUtils.onEvent(mActivity, "HCI_message");

                    if (data != null && MyTextUtils.isNotEmpty(data.getGroupId())) {
                        ActivityNav.chat().startCarChat(mActivity, data.getGroupId(), carInfo.carId,
                                mActivity.getPageInfo());
                    }
                }
            });

            mFuncCarDynamic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KartorStatsCommonAgent.onEvent(mActivity, "10");
                    StatisticsUtils.onEvent(mActivity, "main_dynamic");
                    // Needs a bound car device; otherwise the no-device dialog for this carId is
                    // shown instead of navigating. Condition and break-rule below open without
                    // this check.
                    if (carInfo.isCarDeviceBound()) {
                        ActivityNav.car().starCarDynamicActivity(mActivity, carInfo.carId,
                                mActivity.getPageInfo());
                    } else {
                        CarPromptUtils.showNoCarDeviceDialog(mActivity, carInfo.carId);
                    }
                }
            });

            mFuncCarCondition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KartorStatsCommonAgent.onEvent(mActivity, "11");
                    StatisticsUtils.onEvent(mActivity, "main_check");
                    ActivityNav.car().startCarCondition(mActivity, carInfo.carId,
                            mActivity.getPageInfo());
                }
            });

            mFuncCarInform.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KartorStatsCommonAgent.onEvent(mActivity, "12");
                    StatisticsUtils.onEvent(mActivity, "main_report");
                    // Marks function "5" used only when CardsAdapterHelper reports this row's
                    // position as the first car card. The position is the one captured at the last
                    // bind.
                    if (CardsAdapterHelper.isFirstCarCardPositin(position)) {
                        NewFunctionManager.getInstance(mActivity).setFunctionUsed("5");
                    }
                    if (carInfo.isCarDeviceBound()) {
                        ActivityNav.car().startCarInform(mActivity, carInfo.carId, mActivity.getPageInfo());
                    } else {
                        CarPromptUtils.showNoCarDeviceDialog(mActivity, carInfo.carId);
                    }
                }
            });

            mFuncCarBreakRule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KartorStatsCommonAgent.onEvent(mActivity, "13");
                    StatisticsUtils.onEvent(mActivity, "main_violation");
                    ActivityNav.car().startCarBreakRule(mActivity, carInfo.carId, mActivity.getPageInfo());
                }
            });

            mFunTeam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    StatisticsUtils.onEvent(mActivity, "home_location_sharing");
                    KartorStatsCommonAgent.onEvent(mActivity, "14");

                    // Example: on the first tap on a device-bound car, showTeamSharePlat gets true
                    // as its third argument and the stored flag is written as false. Every later
                    // tap, including after a restart (the flag is kept in SharedPreferences),
                    // passes false.
                    if (carInfo.isCarDeviceBound()) {
                        boolean isFirstClick = SharedPreferencesUtils.getIsFirstUseMainLocationSharing(mActivity);
                        if (isFirstClick) {
                            TeamUtils.showTeamSharePlat(mActivity, carInfo.carId, true, false, mActivity.getPageInfo());
                            SharedPreferencesUtils.putIsFirstUseMainLocationSharing(mActivity, false);
                        } else {
                            TeamUtils.showTeamSharePlat(mActivity, carInfo.carId, false, false, mActivity.getPageInfo());
                        }
                    } else {
                        CarPromptUtils.showNoCarDeviceDialog(mActivity, carInfo.carId);
                    }
                }
            });

            mFuncCarMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KartorStatsCommonAgent.onEvent(mActivity, "19");
                    StatisticsUtils.onEvent(mActivity, "main_more");
                    // With no listener, a tap only logs the two statistics events.
                    if (showMoreMenuListener != null) {
                        showMoreMenuListener.onCarMoreMenuShow(mFuncCarMore, carInfo);
                    }
                }
            });
        }
    }

    /**
     * 把重要消息染色
     *
     * @param impMsgType 显示的重要消息
     * @param origin     原始消息
     */
    private void setImportText(String impMsgType, String origin) {
        if (origin == null) {
            origin = "";
        }
        // A null origin is replaced by "" first, so the text never ends with the word "null".
        // Example: type "ab" and origin "cd" give "abcd", and the red span covers indices 0 to 2,
        // which is "ab" only.
        String lastString = impMsgType + origin;

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                lastString);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(
                Color.RED);

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the red span from spreading to characters inserted at
        // either edge.
        spannableStringBuilder.setSpan(redSpan, 0, impMsgType.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mContentTv.setText(spannableStringBuilder);
    }
}

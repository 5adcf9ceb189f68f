/*
 * Base screen class that styles a shared title bar, runs app-wide foreground and background work,
 * and shows popup and proximity dialogs. onCreate builds the page state and the gesture detector.
 * onStart colors the header from the PageInfo the previous screen put in the intent, then
 * registers a receiver for six broadcast actions; onStop unregisters it. onResume starts page
 * statistics, starts services when the static KartorApplication.isAppOnForeground flag shows the
 * app is coming forward, and registers a popup listener that onPause removes. onStop reports the
 * last location, stops network services and sets the launcher badge once AppHelper says the whole
 * app is in the background.
 */
package cn.obnotra.iov.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.obnotra.iov.app.badge.BadgeManager;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.chat.CircleChatActivity;
import cn.obnotra.iov.app.customized.CustomizedUtil;
import cn.obnotra.iov.app.drive.DriveModeActivity;
import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;
import cn.obnotra.iov.app.popupdialog.NotifyActivity;
import cn.obnotra.iov.app.push.NotifyManager;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.service.SynchronizeContactService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.PageInfo.ColorStatus;
import cn.obnotra.iov.app.sys.data.CarNearPromptForLarge;
import cn.obnotra.iov.app.sys.data.CarNearPromptForSmall;
import cn.obnotra.iov.app.sys.data.CommonTextPrompt;
import cn.obnotra.iov.app.sys.data.TeamTransferData;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.SelectItemsJumpKartorUrlDialog;
import cn.obnotra.iov.app.ui.popupwindow.callback.PopupWindowable;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.SoundPoolManager;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.location.LocationClient;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.PopupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webview.data.KartorDataUtils;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.obnotra.iov.statistics.KartorStatsUploadService;
import cn.mitenix.kartor3.R;

import java.util.List;
import java.util.Set;

/**
 * Implements PopupWindowable so a list of jump entries can be shown in a reusable chooser dialog,
 * and the chooser's click listener so the picked URL is opened here.
 */
public class BaseActivity extends Activity implements
        PopupWindowable, SelectItemsJumpKartorUrlDialog.OnSelectJumpKartorUrlItemDialogClickListener {

    /**
     * Simple name of the runtime subclass, not of BaseActivity; used as the log tag in the
     * ignition branch of the receiver.
     */
    public String tag = this.getClass().getSimpleName().toString();
    /**
     * Set to this in onCreate so anonymous listeners and the receiver can pass the activity as a
     * context for dialogs and navigation.
     */
    protected Activity mActivity;
    protected Resources mResources;
    /**
     * Describes this page (title, static-title flag) and is handed to the popup window so the next
     * screen can read it.
     */
    protected PageInfo mPageInfo;
    protected CloseGestureDetector mCloseGestureDetector;
    /**
     * Not assigned in this class; onDestroy dismisses it if a subclass left it showing.
     */
    protected BlockDialog mBlockDialog;
    /**
     * Compared with the main_tab_three_class string in onResume and onStop to start and end a
     * timed statistics event for that tab.
     */
    protected String mCurrentFragmentName;

    /**
     * Created lazily by clickOpenChooseDialog and reused on later calls.
     */
    protected SelectItemsJumpKartorUrlDialog chooseDoDialog;

    protected AppHelper getAppHelper() {
        return AppHelper.getInstance();
    }

    /**
     * triggerNearPrompt calls equals on this id, so it must be non-null whenever a near prompt
     * arrives.
     */
    protected String getAccountUserId() {
        return getAppHelper().getAccountData().getUserId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fields are set right after super.onCreate; subclasses can use them once their own
        // onCreate has called super.
        super.onCreate(savedInstanceState);
        mActivity = this;
        mResources = getResources();
        mPageInfo = new PageInfo();
        // Must exist before the first touch, because dispatchTouchEvent calls it unconditionally.
        mCloseGestureDetector = new CloseGestureDetector(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If the detector reports the event as consumed, the normal dispatch to the view tree is
        // skipped; otherwise the event goes through as usual.
        return mCloseGestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    public void setPageInfoTitle(String title) {
        mPageInfo.setTitle(title);
    }

    /**
     * A nonzero static flag tells setHeaderLeftTextBtn on the next screen to show this page's
     * title on its back button instead of the generic back label.
     */
    public void setPageInfoStatic() {
        mPageInfo.setStaticTitle(1);
    }

    public PageInfo getPageInfo() {
        return mPageInfo;
    }

    /**
     * Recolors only the title views that exist in the current layout; each lookup is null-checked,
     * so layouts without a title bar are unaffected. Both title layouts get the status color as
     * background, and the title text is black only for DRIVE_MODE_BLACK.
     */
    protected void setHeadreColor(ColorStatus status) {
        ViewGroup titleView = (ViewGroup) findViewById(R.id.common_title_layout);
        if (titleView != null) {
            titleView.setBackgroundColor(getResources().getColor(status.getColor()));
        }
        ViewGroup webTitleView = (ViewGroup) findViewById(R.id.webview_title_layout);
        if (webTitleView != null) {
            webTitleView.setBackgroundColor(getResources().getColor(status.getColor()));
        }
        TextView headerTv = (TextView) findViewById(R.id.header_title);
        if (headerTv != null) {
            if (status == ColorStatus.ERROR) {
                headerTv.setTextColor(getResources().getColor(R.color.white));
            } else if (status == ColorStatus.WARN) {
                headerTv.setTextColor(getResources().getColor(R.color.white));
            } else if (status == ColorStatus.NORMAL) {
                headerTv.setTextColor(getResources().getColor(R.color.white));
            } else if (status == ColorStatus.DRIVE_MODE_WHITE) {
                headerTv.setTextColor(getResources().getColor(R.color.white));
            } else if (status == ColorStatus.DRIVE_MODE_BLACK) {
                headerTv.setTextColor(getResources().getColor(R.color.black));
            } else {
                headerTv.setTextColor(getResources().getColor(R.color.white));
            }
        }
        TextView leftTv = (TextView) findViewById(R.id.header_left_text);
        if (leftTv != null) {
            // Starts from the dark selector and head_back_btn, which stay for NONE and any status
            // not listed. ERROR, WARN and NORMAL switch to the white selector and white back icon,
            // and the two drive-mode statuses use arrow icons.
            int color = getResources().getColor(R.color.header_text_color_selector);
            Drawable lDrawable = getResources().getDrawable(R.drawable.head_back_btn);
            if (status == ColorStatus.ERROR) {
                color = getResources().getColor(R.color.header_text_white_color_selector);
                lDrawable = getResources().getDrawable(R.drawable.head_back_white_btn);
            } else if (status == ColorStatus.WARN) {
                color = getResources().getColor(R.color.header_text_white_color_selector);
                lDrawable = getResources().getDrawable(R.drawable.head_back_white_btn);
            } else if (status == ColorStatus.NORMAL) {
                color = getResources().getColor(R.color.header_text_white_color_selector);
                lDrawable = getResources().getDrawable(R.drawable.head_back_white_btn);
            } else if (status == ColorStatus.DRIVE_MODE_WHITE) {
                color = getResources().getColor(R.color.header_text_white_color_selector);
                lDrawable = getResources().getDrawable(R.drawable.left_white_arrow_normal);
            } else if (status == ColorStatus.DRIVE_MODE_BLACK) {
                color = getResources().getColor(R.color.black);
                lDrawable = getResources().getDrawable(R.drawable.left_black_arrow_normal);
            }
            leftTv.setTextColor(color);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without this the icon would have empty bounds.
            lDrawable.setBounds(0, 0, lDrawable.getMinimumWidth(), lDrawable.getMinimumHeight());
            leftTv.setCompoundDrawables(lDrawable, null, null, null);
        }

        // Only the final fallback, such as NONE, keeps the dark selector; the drive-mode black
        // status uses plain black.
        TextView rightTv = (TextView) findViewById(R.id.header_right_text);
        if (rightTv != null) {
            if (status == ColorStatus.ERROR) {
                rightTv.setTextColor(getResources().getColor(R.color.header_text_white_color_selector));
            } else if (status == ColorStatus.WARN) {
                rightTv.setTextColor(getResources().getColor(R.color.header_text_white_color_selector));
            } else if (status == ColorStatus.NORMAL) {
                rightTv.setTextColor(getResources().getColor(R.color.header_text_white_color_selector));
            } else if (status == ColorStatus.DRIVE_MODE_WHITE) {
                rightTv.setTextColor(getResources().getColor(R.color.header_text_white_color_selector));
            } else if (status == ColorStatus.DRIVE_MODE_BLACK) {
                rightTv.setTextColor(getResources().getColor(R.color.black));
            } else {
                rightTv.setTextColor(getResources().getColor(R.color.header_text_color_selector));
            }
        }
    }

    /**
     * Unlike setHeadreColor there is no null check, so the layout must contain header_title. The
     * title is also stored in mPageInfo so the next screen's back button can show it.
     */
    protected void setHeaderTitle(CharSequence title) {
        TextView headerTv = (TextView) findViewById(R.id.header_title);
        headerTv.setText(title);
        setPageInfoTitle(title == null ? null : title.toString());
    }

    protected void setTitleVisibility(int visibility) {
        TextView headerTv = (TextView) findViewById(R.id.header_title);
        headerTv.setVisibility(visibility);
    }

    protected void setHeaderTitleDrawable(CharSequence title, Drawable drawable) {
        TextView headerTv = (TextView) findViewById(R.id.header_title);
        headerTv.setText(title);
        headerTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // The padding value is in pixels, not dp.
        headerTv.setCompoundDrawablePadding(10);
        setPageInfoTitle(title != null ? title.toString() : null);
    }

    protected void setHeaderTitle(int titleResId) {
        setHeaderTitle(getString(titleResId));
    }

    /**
     * Shows the back text button, routes clicks to onBackBtnClick, and picks its label from the
     * PageInfo the previous screen put in the intent. With no PageInfo, a static flag of 0 or a
     * null title, it shows R.string.back.
     */
    protected void setHeaderLeftTextBtn() {
        TextView leftTv = (TextView) findViewById(R.id.header_left_text);
        if (leftTv != null) {
            ViewUtils.visible(leftTv);
            leftTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onBackBtnClick();
                }
            });
            PageInfo lastPageInfo = IntentExtra.getPageInfo(getIntent());
            if (lastPageInfo == null) {
                leftTv.setText(R.string.back);
            } else {// 有lastPageInfo
                if (lastPageInfo.getStaticTitle() == 0) {
                    leftTv.setText(R.string.back);
                } else {
                    if (lastPageInfo.getTitle() == null) {
                        leftTv.setText(R.string.back);
                    } else {
                        String title = lastPageInfo.getTitle();
                        // Titles longer than five characters are cut to the first five plus "...",
                        // so a previous title of "Vehicle Status" shows as "Vehic...".
                        if (title.length() > 5) {
                            title = title.substring(0, 5) + "...";
                        }
                        leftTv.setText(title);
                    }
                }
            }
        }

    }

    /**
     * The slide animation is applied right after finish so it takes effect for this closing;
     * subclasses overriding this should keep that order.
     */
    protected void onBackBtnClick() {
        finish();
        ViewUtils.hideSoftInput(mActivity);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    protected void hiddenHeaderRightImageBtn() {
        findViewById(R.id.header_right_btn).setVisibility(View.GONE);
    }

    protected void setHeaderRightImageBtn(int imageSrcId) {
        ImageButton img = (ImageButton) findViewById(R.id.header_right_btn);
        ViewUtils.visible(img);
        img.setImageResource(imageSrcId);
    }

    protected void hiddenHeaderRightTextBtn() {
        findViewById(R.id.header_right_text).setVisibility(View.GONE);
    }

    protected void setHeaderRightTextBtn(CharSequence rightText) {
        TextView rightTv = (TextView) findViewById(R.id.header_right_text);
        rightTv.setText(rightText);
        ViewUtils.visible(rightTv);
    }

    /**
     * Always shows the fixed error toast; the screen is closed only when needFinish is true.
     */
    protected void onInitError(boolean needFinish) {
        ToastUtils.show(this, "发生错误，请重试");
        if (needFinish) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Absent PageInfo falls back to ColorStatus.NONE, which keeps the dark back button and
        // right text.
        PageInfo lastPageInfo = IntentExtra.getPageInfo(getIntent());
        if (lastPageInfo != null) {
            setHeadreColor(lastPageInfo.getStatus());
        } else {
            setHeadreColor(ColorStatus.NONE);
        }
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("cn.mitenix.kartor3.Intent.CAR_NEAR_PROMPT");
        localIntentFilter.addAction("cn.mitenix.kartor3.Intent.ORDER_CAR_NEAR_PROMPT");
        localIntentFilter.addAction("cn.mitenix.kartor3.Intent.CAR_IGNITION");
        localIntentFilter.addAction("cn.mitenix.kartor3.Intent.TARGET_SETTING");
        localIntentFilter.addAction("cn.mitenix.kartor3.Intent.TEAM_LEADER_TRANSFER");
        localIntentFilter.addAction("cn.mitenix.kartor3.Intent.NEAR_PROMPT_FOR_1500");
        // From TIRAMISU on, the receiver is registered with RECEIVER_NOT_EXPORTED so other apps
        // cannot deliver to it; older versions use the two-argument form. It stays registered only
        // between onStart and onStop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, localIntentFilter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtils.pageStart(getClass().getSimpleName());
        StatisticsUtils.sessionStart(this);

        // This check runs before onBaseActivtiyResumeEvent sets the foreground flag, so the timed
        // event starts only on the resume that brings the app forward.
        if (getResources().getString(R.string.main_tab_three_class).equals(mCurrentFragmentName)
                && !KartorApplication.isAppOnForeground) {
            KartorStatsCommonAgent.onStartTimeEvent("2201");
        }
        // Every resume goes through this, but its service start-up block runs only when the static
        // foreground flag is still false.
        onBaseActivtiyResumeEvent(this);
        // Popups are skipped on NotifyActivity itself, when no account is logged in, and in
        // landscape.
        if (!isNotifyActivity() && AppHelper.getInstance().existLoggedInAccount()) {
            if (allowShowDialog()) {
                if (getAppHelper().getPopupMsgData().hasUnreadPopupMsg(getAccountUserId())) {
                    // The popup tag acts as a guard: a popup window is started and the tag set
                    // only while no tag is held, so repeated resumes do not open a second one.
                    if (getAppHelper().getPopupMsgData().getPopupTag() == null) {
                        getAppHelper().getPopupMsgData().setPopupTag(this.getClass().getName());
                        ActivityNav.home().startPopupWindow(mActivity, mPageInfo);
                    }
                }
                // Registered on each portrait resume and removed in onPause, so new popup messages
                // are handled only while this screen is in the foreground.
                startGetPopupListener();
            }
        }
    }

    /**
     * Portrait orientation is the single condition for every dialog here: popups, near prompts and
     * generic prompts.
     */
    private boolean allowShowDialog() {
        return ViewUtils.isPortrait(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.pageEnd(getClass().getSimpleName());
        StatisticsUtils.sessionEnd(this);
        endGetPopupListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart.
        unregisterReceiver(mReceiver);
        onBaseActivityStopEvent(this);

        // Runs after onBaseActivityStopEvent, which may have cleared the foreground flag, so the
        // timed event ends only when the app actually went to the background.
        if (getResources().getString(R.string.main_tab_three_class).equals(mCurrentFragmentName)
                && !KartorApplication.isAppOnForeground) {
            KartorStatsCommonAgent.onEndTimeEvent(mActivity, "2201");
        }
    }

    private boolean mDestroyed;

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so isDestroyedCompat already reports true while teardown
        // runs.
        mDestroyed = true;
        super.onDestroy();
        // Dismissed here so a dialog a subclass left open does not outlive the activity.
        if (mBlockDialog != null && mBlockDialog.isShowing()) {
            mBlockDialog.dismiss();
        }
    }

    public boolean isDestroyedCompat() {
        return mDestroyed;
    }

    /**
     * onResume的时候调用，应用回到前台时启动各项服务
     *
     * @param context
     */
    private void onBaseActivtiyResumeEvent(Activity context) {
        // Each resume makes this the network manager's top activity, keeps services alive and
        // clears all notifications. The block below runs once per return to the foreground: moving
        // from page A to page B finds the flag already true and skips it, while the first page
        // resumed after the app was backgrounded finds it false.
        AppHelper appHelper = AppHelper.getInstance();
        appHelper.getNetworkManager().setTopActivity(context);

        appHelper.keepAllServices(context);

        appHelper.getNotificationController().cancelAllNotifications();

        if (!KartorApplication.isAppOnForeground) {
            // The flag is set before the start-up work, so any later resume skips the block even
            // while that work is still going on.
            KartorApplication.isAppOnForeground = true;

            new LocationClient(this, true).startGetDeviceLocation();

            appHelper.startNetworkServices(context);

            // Uploads tied to an account run only when one is logged in; contact sync also needs
            // the permission flag stored in shared preferences.
            if (appHelper.existLoggedInAccount()) {
                UserWebService.getInstance().reportAppInfo(true, null);
                KartorStatsUploadService.actionDo(context);
                PopupWebService.getInstance().queryPointMessage(true, null);
                CommonDataWebService.getInstance().postCustomizedData(true,
                        CustomizedUtil.getInstance().getRequestBody(), null);
                // 查看通讯录权限
                boolean isAuthority = SharedPreferencesUtils.isAuthoritySyncContact(mActivity);
                if (isAuthority) {
                    SynchronizeContactService.syncContact(getAppHelper().getContext(), false, false);
                }
            }
            // The update check and the server sound list run whether or not anyone is logged in.
            CheckAppUpdateService.doCheck(context);
            LaunchActivity.getServerSoundList(this);
            KartorStatsCommonAgent.onEvent(context, "2802");
            KartorStatsCommonAgent.onStartTimeEvent("2804");
            // The default hook clears the unread message count; subclasses overriding it should
            // call super to keep that.
            onEnterForeground();
        }
    }

    protected void onEnterForeground() {
        NotifyManager.clearUnreadMsgNumber();
    }

    /***
     * 监听当前Activity的Stop 如果切换到了后台, 停止service
     *
     * @param context
     */
    private void onBaseActivityStopEvent(Context context) {
        // Called on every stop, but the background work runs only when AppHelper reports the whole
        // app is in the background, not just this screen hidden.
        if (AppHelper.getInstance().isAppInBackground()) {
            onAppInBackground(context);
        }
    }

    /**
     * Clears the foreground flag so the next resume of any screen re-runs the start-up block in
     * onBaseActivtiyResumeEvent.
     */
    protected void onAppInBackground(Context context) {
        KartorApplication.isAppOnForeground = false;

        KartorMapLatLng mLocation = SharedPreferencesUtils.getLastLoc(mActivity);

        // Both coordinates must exceed 1e-6 in magnitude, so a stored 0,0 location is never sent;
        // a point with a latitude of exactly 0.0 is skipped as well.
        if (Math.abs(mLocation.lat) > 1e-6 && Math.abs(mLocation.lng) > 1e-6) {
            UserWebService.getInstance().updateUserLocation(true, mLocation.time, mLocation.lat,
                    mLocation.lng,
                    mLocation.direction, null);
        }

        AppHelper appHelper = AppHelper.getInstance();
        appHelper.stopNetworkServices(context);
        // The badge shows the stored unread count for a logged-in account and is reset to 0
        // otherwise.
        if (appHelper.existLoggedInAccount()) {
            int count = SharedPreferencesUtils.getUnreadMessageCount(this);
            BadgeManager.setBadgeCount(this, count);
        } else {
            BadgeManager.setBadgeCount(this, 0);
        }
        KartorStatsCommonAgent.onEvent(context, "2803");
        KartorStatsCommonAgent.onEndTimeEvent(context, "2804");
        onEnterBackground();
    }

    /**
     * Empty hook that subclasses can override; it runs after the background work above.
     */
    protected void onEnterBackground() {

    }

    /**
     * 判断当前Activity是否是NotifyActivity，是则不弹出弹窗
     *
     * @return
     */
    private boolean isNotifyActivity() {
        // Compares exact class names, so a subclass of NotifyActivity does not match and would
        // still show popups.
        return NotifyActivity.class.getName().equals(this.getClass().getName());
    }

    /**
     * 判断当前Activity是如果是CircleChatActivity不显示近场提醒弹窗
     *
     * @return
     */
    private boolean isCircleChatActivity() {
        // Exact class-name match as above; used to suppress near prompts while this chat screen is
        // on top.
        return CircleChatActivity.class.getName().equals(this.getClass().getName());
    }

    /**
     * 判断当前Activity是否是驾驶模式
     *
     * @return
     */
    private boolean isDriveModeActivity() {
        // Exact class-name match; it stops a car-ignition broadcast from opening drive mode again
        // on top of itself.
        return DriveModeActivity.class.getName().equals(this.getClass().getName());
    }

    /*
     * 接受近场推送消息
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A switch on a null string would throw, so a null intent or blank action returns
            // early.
            if (intent == null || MyTextUtils.isBlank(intent.getAction())) {
                return;
            }
            switch (intent.getAction()) {
                case "cn.mitenix.kartor3.Intent.CAR_NEAR_PROMPT":
                    CarNearPromptForSmall carNearPrompt = (CarNearPromptForSmall) intent
                            .getSerializableExtra("intent_key_car_near_prompt");
                    if (carNearPrompt != null) {
                        triggerNearPrompt(carNearPrompt);
                    }
                    break;
                case "cn.mitenix.kartor3.Intent.ORDER_CAR_NEAR_PROMPT":
                    CommonTextPrompt orderCarNearPrompt = (CommonTextPrompt) intent
                            .getSerializableExtra("intent_key_order_car_near_prompt");
                    if (orderCarNearPrompt != null) {
                        showPrompt(orderCarNearPrompt);
                    }
                    break;
                case "cn.mitenix.kartor3.Intent.CAR_IGNITION":
                    boolean isDriveModeActivity = isDriveModeActivity();
                    Log.i(tag,
                            "onReceive() 接收（命令通道）车辆点火广播，当前Activity是否为驾驶模式页面：" + isDriveModeActivity);
                    if (!isDriveModeActivity) {
                        // A local PageInfo hides the field here. Drive mode gets a static title
                        // and DRIVE_MODE_BLACK, so its header shows black text and the black
                        // arrow.
                        PageInfo mPageInfo = new PageInfo();
                        mPageInfo.setStaticTitle(1);
                        mPageInfo.setTitle(getString(R.string.app_name_inside));
                        mPageInfo.setStatus(ColorStatus.DRIVE_MODE_BLACK);
                        ActivityNavCar.getInstance().startDriveMode(mActivity,
                                intent.getStringExtra("intent_key_car_ignition"),
                                false, mPageInfo);
                    }
                    break;
                case "cn.mitenix.kartor3.Intent.TARGET_SETTING":
                    CommonTextPrompt targetPrompt = (CommonTextPrompt) intent
                            .getSerializableExtra("intent_key_target_setting");
                    if (targetPrompt != null) {
                        showPrompt(targetPrompt);
                    }
                    break;
                case "cn.mitenix.kartor3.Intent.TEAM_LEADER_TRANSFER":
                    TeamTransferData transferPrompt = (TeamTransferData) intent
                            .getSerializableExtra("intent_key_team_leader_transfer");
                    if (transferPrompt != null) {
                        triggerNearPrompt(transferPrompt);
                    }
                    break;
                case "cn.mitenix.kartor3.Intent.NEAR_PROMPT_FOR_1500":
                    CarNearPromptForLarge nearPrompt = (CarNearPromptForLarge) intent
                            .getSerializableExtra("intent_key_near_prompt_for_1500");
                    if (nearPrompt != null) {
                        triggerNearPrompt(nearPrompt);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * New popup messages open the popup window under the same tag guard as onResume. This listener
     * does not check orientation, but it is registered only on portrait resumes. Read
     * notifications are ignored.
     */
    private PopupMessageNotificationManager.PopupMessageChangeListener mPopupChangeListener =
            new PopupMessageNotificationManager.PopupMessageChangeListener() {

        @Override
        public void onPopupMessageRead(String msgId) {

        }

        @Override
        public void onPopupMessageNew(Set<String> msgId) {
            if (AppHelper.getInstance().existLoggedInAccount()) {
                if (getAppHelper().getPopupMsgData().getPopupTag() == null) {
                    getAppHelper().getPopupMsgData().setPopupTag(this.getClass().getName());
                    ActivityNav.home().startPopupWindow(mActivity, mPageInfo);
                }
            }

        }
    };

    /**
     * Must be balanced by endGetPopupListener, which onPause calls on every pause.
     */
    private void startGetPopupListener() {
        PopupMessageNotificationManager.getInstance(mActivity).registerMessageChangeListener(
                mPopupChangeListener);
    }

    private void endGetPopupListener() {
        PopupMessageNotificationManager.getInstance(mActivity).unregisterMessageChangeListener(
                mPopupChangeListener);
    }

    /**
     * 显示近场提醒的弹窗
     *
     * @param commonTextPrompt
     */
    protected void triggerNearPrompt(CommonTextPrompt commonTextPrompt) {
        if (allowShowDialog()) {
            if (commonTextPrompt instanceof CarNearPromptForSmall) {
                CarNearPromptForSmall carNearPrompt = (CarNearPromptForSmall) commonTextPrompt;
                if (getAccountUserId().equals(carNearPrompt.getSubscriber())
                        || getAccountUserId().equals(carNearPrompt.getSubscribed())) {
                    if (!isCircleChatActivity()) {
                        SoundPoolManager.getInstance().playSound(2);
                        DialogUtils.showNearPromptAlertDialog(mActivity, carNearPrompt);
                    }
                }
            } else if (commonTextPrompt instanceof CarNearPromptForLarge) {
                CarNearPromptForLarge carNearPrompt = (CarNearPromptForLarge) commonTextPrompt;
                if (getAccountUserId().equals(carNearPrompt.getSubscriber())
                        || getAccountUserId().equals(carNearPrompt.getSubscribed())) {
                    if (!isCircleChatActivity()) {
                        showPrompt(commonTextPrompt);
                    }
                }
            } else if (commonTextPrompt instanceof TeamTransferData) {
                TeamTransferData carNearPrompt = (TeamTransferData) commonTextPrompt;
                if (!isCircleChatActivity() && getAccountUserId().equals(carNearPrompt.getHeader())) {
                    showPrompt(commonTextPrompt);
                }
            }
        }
    }

    /**
     * 显示通用的提示弹窗(近场提醒/订单新提醒/目的地提醒)
     *
     * @param commonTextPrompt
     */
    protected void showPrompt(CommonTextPrompt commonTextPrompt) {
        // Portrait only; shows the prompt's pop text under the tip title with a single acknowledge
        // button that just dismisses the dialog.
        if (allowShowDialog()) {
            DialogUtils.showAlertDialog(
                    mActivity, getString(R.string.tip),
                    commonTextPrompt.getPop(), getString(R.string.know),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Reuses one dialog. Its click listener is set only when it is created, and its old items are
     * cleared on reuse so entries from an earlier call do not pile up.
     */
    private void clickOpenChooseDialog(List<SelectItemsJumpKartorUrlDialog.KartorDataJumpData> jumpData) {
        if (chooseDoDialog == null) {
            chooseDoDialog = new SelectItemsJumpKartorUrlDialog(mActivity);
            chooseDoDialog.setOnClickListener(this);
        } else {
            chooseDoDialog.clearItems();
        }

        for (int i = 0; i < jumpData.size(); i++) {
            SelectItemsJumpKartorUrlDialog.KartorDataJumpData data = jumpData.get(i);
            chooseDoDialog.addKartorDataJumpData(data);
        }

        chooseDoDialog.show();
    }

    @Override
    public void onItemClicked(String url) {
        KartorDataUtils.openUrl(this, url, "jump_mode_normal");
        chooseDoDialog.dismiss();
    }

    @Override
    public void showPopupWindow(List<SelectItemsJumpKartorUrlDialog.KartorDataJumpData> dataList) {
        clickOpenChooseDialog(dataList);
    }

    @Override
    public void onShowMark() {

    }

    @Override
    public void onHiddenMark() {

    }
}

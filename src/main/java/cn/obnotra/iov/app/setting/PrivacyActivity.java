/*
 * Shows the privacy settings screen: a friend-verification switch, a track-protection row, an
 * invisibility row and, when enabled, an authorized-app list. onCreate injects the views with
 * ButterKnife. init then reads locally stored user and car data to set the switch and decide which
 * rows are visible. onResume refreshes the track-protection hint from the stored trace password
 * each time the screen comes back. Row taps either open another screen (web view, gesture
 * password, invisibility time or car selection) or call a web service whose callbacks update the
 * switch, the local user info and a blocking dialog created in init.
 */
package cn.obnotra.iov.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.TracePassword;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QueryGesturePassTask;
import cn.obnotra.iov.app.webapi.task.SetFriendVerityAuthorizeTask;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

public class PrivacyActivity extends BaseActivity {
    private final String TAG = PrivacyActivity.class.getSimpleName();
    /**
     * Set only in isInvisible when exactly one car exists, and holds that car for the device
     * checks that follow.
     */
    private CarInfo mCarInfo;

    @InjectView(R.id.privacy_friend_switch)
    CheckBox friendSwitchButton;
    /**
     * Read once in init; isInvisible reads its own fresh list instead of this one.
     */
    private ArrayList<CarInfo> carList;
    @InjectView(R.id.setting_invisibility_layout)
    FullHorizontalButton mSettingInvisibility;
    @InjectView(R.id.setting_privacy_layout)
    FullHorizontalButton mSettingPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_privacy_act);

        // Must run after setContentView so the annotated views exist before init uses
        // friendSwitchButton and the row buttons.
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.private_title));
        setPageInfoStatic();
        init();
    }

    void init() {
        // Created here so trackProtect can show it and dismiss it around the gesture password
        // query.
        mBlockDialog = new BlockDialog(mActivity);

        // The authorized-app row is made visible only when the product config enables it;
        // otherwise it keeps the visibility set in the layout.
        if (ProductConfigs.getInstance().funcEnabledPrivacySDKAuthList()) {
            findViewById(R.id.auth_app_list).setVisibility(View.VISIBLE);
        }

        UserInfo userInfo = getAppHelper().getUserInfoData().getMyInfo(
                getAccountUserId());
        carList = getAppHelper().getCarData().getMyCarList(getAccountUserId());
        int carSize = carList.size();

        // With at least one car the invisibility row is shown and the privacy row's divider is
        // aligned to the title; with none the row is hidden and that divider setting is cleared.
        // For example, 0 cars hides the row and 2 cars shows it.
        if (carSize >= 1) {
            ViewUtils.visible(mSettingInvisibility);
            mSettingPrivacy.setDivideToLeftTitle(true);
        } else {
            ViewUtils.gone(mSettingInvisibility);
            mSettingPrivacy.setDivideToLeftTitle(false);
        }

        // The user's own info is read without a null check, so it must already be stored locally
        // for getAccountUserId().
        friendSwitchButton.setChecked(userInfo.needFriendValidate());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a password set or cleared on the gesture screen opened by
        // trackProtect shows in the hint when the user returns.
        showPasswordStatus();
    }

    void showPasswordStatus() {
        TracePassword tracePassword = AppHelper.getInstance().getUserInfoData()
                .getTracePassword(getAccountUserId());

        // A stored trace password switches the hint to the open text and logs a stats event;
        // without one the closed hint is shown. The returned object is used without a null check.
        if (tracePassword.isPasswordSetted()) {
            KartorStatsCommonAgent.onEvent(mActivity, "180306");
            mSettingPrivacy.setHintText(getString(R.string.setting_pricacy_privacy_track_hint_open));
        } else {
            mSettingPrivacy.setHintText(getString(R.string.setting_pricacy_privacy_track_hint_close));
        }
    }

    @OnClick(R.id.auth_app_list)
    public void authList() {
        // Opens the SDK auth list URL in the common web view, with a close button and the page
        // title shown in its header.
        Intent it = new Intent(this, CommonWebViewActivity.class);
        IntentExtra.setWebViewUrl(it, WebViewUrl.getSdkAuthList());
        CommonWebViewActivity.CommonWebviewHeaderController cc = new CommonWebViewActivity.CommonWebviewHeaderController();
        cc.isNeedCloseBtn = true;
        cc.shouldDisplayTitle = true;
        IntentExtra.setHeaderController(it, cc);
        startActivity(it);
    }


    /**
     * Flips the switch and sends its new state. On success the sent body is written to the local
     * user info.
     */
    @OnClick(R.id.privacy_friend_layout)
    public void isCheckedFriend() {
        StatisticsUtils.onEvent(mActivity, "user_set_secret_friend");
        // the row's tap changes the switch (which takes no touch of its own)
        friendSwitchButton.toggle();
        // 1: friend requests need verification, 2: no verification
        final int authorizeType;
        // Read after the toggle, so a switch that is now checked sends 1 and an unchecked one
        // sends 2, matching the state the user sees.
        if (friendSwitchButton.isChecked()) {
            authorizeType = 1;
        } else {
            authorizeType = 2;
        }

        UserWebService.getInstance().setFriendVerityAuthorize(true, authorizeType,
                new MyAppServerTaskCallback<SetFriendVerityAuthorizeTask.QueryParams,
                        SetFriendVerityAuthorizeTask.BodyJO, AppServerResJO>() {

                    @Override
                    public void onSuccess(
                            SetFriendVerityAuthorizeTask.QueryParams queryParams,
                            SetFriendVerityAuthorizeTask.BodyJO bodyJO,
                            AppServerResJO resultContent) {
                        AppHelper appHelper = AppHelper.getInstance();
                        // Saves the sent body as content values under the user id from the query
                        // params, so init shows this state next time. A failed save is only
                        // logged, and the success toast still appears.
                        if (!appHelper.getUserInfoData().saveMyInfo(
                                queryParams.userId,
                                bodyJO.toContentValues())) {
                            Log.e(TAG, "", new RuntimeException("更新我的信息失败"));
                        }
                        ToastUtils.show(mActivity, getString(R.string.save_success));
                    }

                    @Override
                    public void onFailure(
                            SetFriendVerityAuthorizeTask.QueryParams queryParams,
                            SetFriendVerityAuthorizeTask.BodyJO bodyJO,
                            AppServerResJO resultContent) {
                        // On a server failure a checked switch is turned back off, then the error
                        // code and message are shown joined by a colon.
                        if (friendSwitchButton.isChecked()) {
                            friendSwitchButton.toggle();
                        }
                        ToastUtils.show(mActivity, resultContent.getError() + ":" + resultContent.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A thrown error gets the same switch rollback and a generic error toast.
                        if (friendSwitchButton.isChecked()) {
                            friendSwitchButton.toggle();
                        }
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses that arrive after the activity is destroyed are dropped, so no
                        // callback touches its views then.
                        return !isDestroyedCompat();
                    }
                });
    }

    @OnClick(R.id.setting_privacy_layout)
    public void trackProtect() {
        // The blocking dialog stays up until one of the three callbacks dismisses it.
        mBlockDialog.show();
        CarWebService.getInstance().queryGesturePassword(true,
                new MyAppServerGetTaskCallback<QueryGesturePassTask.QueryParams, QueryGesturePassTask.ResJO>() {
                    @Override
                    public void onSuccess(QueryGesturePassTask.QueryParams queryParams, Void reqExtra,
                                          QueryGesturePassTask.ResJO resJO) {

                        mBlockDialog.dismiss();
                        // A non-null result carries the gesture password status that the gesture
                        // screen opens with; a missing result is shown as an error instead.
                        if (resJO.result != null) {
                            ActivityNavCar.getInstance().startGesturePwdActivity(mActivity,
                                    resJO.result.status, mPageInfo);
                        } else {
                            ToastUtils.showError(mActivity);
                        }

                    }

                    @Override
                    public void onFailure(QueryGesturePassTask.QueryParams queryParams, Void reqExtra,
                                          QueryGesturePassTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    @OnClick(R.id.setting_invisibility_layout)
    void isInvisible() {
        StatisticsUtils.onEvent(mActivity, "user_set_secret_gone");
        KartorStatsCommonAgent.onEvent(mActivity, "240106");

        ArrayList<CarInfo> myCarList = getAppHelper().getCarData()
                .getMyCarList(getAccountUserId());
        int carSize = myCarList.size();

        // Only exactly one car is handled here. More than one car opens the car selection screen,
        // and zero cars does nothing.
        if (carSize == 1) {
            mCarInfo = myCarList.get(0);
            // Enterprise devices get an alert that the feature is unsupported, bound devices open
            // the invisibility time screen for the car id, and cars without a bound device get the
            // no-device prompt. SelectCarActivity applies the same checks to the car the user
            // picks.
            if (mCarInfo.isCarDeviceTypeEnterprise()) {
                DialogUtils.showOkAlertDialog(mActivity, "企业365不支持该功能");
            } else if (mCarInfo.isCarDeviceBound()) {
                ActivityNav.car().starInvisibilitySelectTimeActivity(mActivity,
                        mCarInfo.carId, mPageInfo);
            } else {
                CarPromptUtils.showNoCarDeviceDialog(mActivity, mCarInfo.carId);
            }
        } else if (carSize > 1) {
            ActivityNav.car().startSelectCarActivity(mActivity, mPageInfo);
        }
    }
}

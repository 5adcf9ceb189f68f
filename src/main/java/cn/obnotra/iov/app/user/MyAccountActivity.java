/*
 * Shows the account settings screen: a masked mobile number, login and pay password rows whose
 * titles depend on whether each password is set, and rows that open the identity and driving
 * licence pages. onCreate copies the cached info for the signed-in account into UserInfoData's
 * temp slot. Each onStart then reads the temp info into mTempInfo and asks the web service for the
 * password flags, and a successful reply stores them and calls updateView. The mobile and password
 * rows all check mTempInfo's mobile number, and password changes are held back by a dialog until a
 * number is bound.
 */
package cn.obnotra.iov.app.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.AppServerUtils;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.mitenix.kartor3.R;

/**
 * 我的账号
 */
public class MyAccountActivity extends BaseActivity {

    @InjectView(R.id.main_layout)
    FrameLayout mMainLayout;

    @InjectView(R.id.data_layout)
    LinearLayout mDataLayout;

    @InjectView(R.id.my_account_mobileNo)
    FullHorizontalButton mMobileNoView;

    @InjectView(R.id.my_account_login_password)
    FullHorizontalButton mLoginPassword;

    @InjectView(R.id.my_account_pay_password)
    FullHorizontalButton mPayPassword;

    /**
     * Read again in each onStart. When it is null, updateView leaves the rows as they are, the
     * mobile row does nothing, and checkMobileAndJumpBindMobile lets password changes through.
     */
    private UserInfo mTempInfo;

    /**
     * Whether a login and a pay password are set, taken from the last successful server reply;
     * both start false and only updateView reads them.
     */
    private boolean mIsHavaLoginPaw, mIsHavaPayPaw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account_activity);
        // Injection comes before initData and initView so the annotated fields and click bindings
        // exist before anything uses them.
        ButterKnife.inject(mActivity);

        initData();
        initView();
    }

    /**
     * Stores the locally cached info for the current account as the temp user info that onStart
     * reads.
     */
    private void initData() {
        UserInfo info = getAppHelper().getUserInfoData().getMyInfo(getAccountUserId());
        UserInfoData.getInstance(mActivity).updateTempUserInfo(info);
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.setting_my_account));
        setPageInfoStatic();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so coming back from a mobile or
        // password page re-reads the temp info and fetches the flags again.
        mTempInfo = UserInfoData.getInstance(mActivity).getTempUserInfo();
        loadUserInfo();
    }

    private void loadUserInfo() {
        UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32() {
            @Override
            public void onSuccess(GetMyInfoTask_V32.QueryParams reqParams, Void reqBody,
                                  GetMyInfoTask_V32.ResJO resJO) {
                super.onSuccess(reqParams, reqBody, resJO);
                // The reply and its result must both be non-null; otherwise the flags and rows
                // keep their previous state.
                if (MyObjectUtils.isAllNotNull(resJO, resJO.result)) {
                    // Only exactly 1 counts as set; 0 or any other value makes updateView show the
                    // "new password" title and the not-set hint.
                    mIsHavaLoginPaw = (resJO.result.loginpsw == 1);
                    mIsHavaPayPaw = (resJO.result.paypsw == 1);
                    updateView();
                }
            }

            @Override
            public void onFailure(GetMyInfoTask_V32.QueryParams reqParams, Void reqBody,
                                  GetMyInfoTask_V32.ResJO resJO) {
                super.onFailure(reqParams, reqBody, resJO);
                // A failure reply goes to AppServerUtils for a message, while a transport error in
                // onError only shows a generic error toast.
                AppServerUtils.checkAndShowFailureMsg(mActivity, resJO);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // Responses are handled only while the activity is not destroyed, so these
                // callbacks never update the views of a torn-down screen.
                return !isDestroyedCompat();
            }
        });
    }

    private void updateView() {
        if (mTempInfo != null) {
            // The hint shows the number after getHideMobileNo, not the raw number.
            mMobileNoView.setHintText(MyTextUtils.getHideMobileNo(mTempInfo.getMobileNum()));
            // With a password set, the row reads as "update" and the hint is set to an empty
            // string, which also clears a not-set hint left by an earlier call.
            if (mIsHavaLoginPaw) {
                mLoginPassword.setTitleText(getString(R.string.my_account_update_login_password));
                mLoginPassword.setHintText("");
            } else {
                mLoginPassword.setTitleText(getString(R.string.my_account_new_login_password));
                mLoginPassword.setHintText(getString(R.string.my_account_not_set));
            }

            if (mIsHavaPayPaw) {
                mPayPassword.setTitleText(getString(R.string.my_account_update_pay_password));
                mPayPassword.setHintText("");
            } else {
                mPayPassword.setTitleText(getString(R.string.my_account_new_pay_password));
                mPayPassword.setHintText(getString(R.string.my_account_not_set));
            }
        }
    }

    @OnClick(R.id.my_account_mobileNo)
    void onSetMobileNO() {
        // For an isLiBaoAppUser user the number cannot be changed here: a tip is shown and no page
        // opens.
        if (AppHelper.getInstance().isLiBaoAppUser()) {
            ToastUtils.show(mActivity, getString(R.string.my_account_mobileNo_libao_tips));
            return;
        }

        if (mTempInfo != null) {
            if (MyTextUtils.isNotEmpty(mTempInfo.getMobileNum())) {
                // 已绑定-原手机验证
                ActivityNav.user().startBindMobileNoUpdate(mActivity, mPageInfo);
            } else {
                // No number is bound yet, so the mobile number page opens directly with the bind
                // title and 0.
                ActivityNav.user()
                           .startUpdateMobileNo(mActivity, getString(R.string.update_mobileNo_bind_update_tv),
                                                0, mPageInfo);
            }
        }
    }

    @OnClick(R.id.my_account_login_password)
    void onSetLoginPassword() {
        // Both password rows open their identity check only when a mobile number is bound or the
        // user info is null.
        if (checkMobileAndJumpBindMobile()) {
            ActivityNav.user().startUpdateLoginPawVerifyIdentity(mActivity, mPageInfo);
        }
    }

    @OnClick(R.id.my_account_pay_password)
    void onSetPayPassword() {
        if (checkMobileAndJumpBindMobile()) {
            ActivityNav.user().startUpdatePayPawVerifyIdentity(mActivity, mPageInfo);
        }
    }


    @OnClick(R.id.my_account_identity_info)
    void onSetIdentityInfo() {
        ActivityNav.user().startIdentityInfo(mActivity, mPageInfo);
    }

    @OnClick(R.id.my_account_driving_license)
    void onSetDrivingLicense() {
        ActivityNav.user().startUpdateDriverLicense(mActivity, mPageInfo);
    }

    /**
     * 未绑定手机时弹出绑定提示并返回 false
     */
    private boolean checkMobileAndJumpBindMobile() {
        boolean flag = true;
        // Blocks only when the info is present and its mobile number is empty; null info passes
        // and the method returns true.
        if (mTempInfo != null && MyTextUtils.isEmpty(mTempInfo.getMobileNum())) {
            flag = false;

            DialogUtils.showAlertDialogChoose(mActivity, "提示", "为了账号安全，你需要先绑定手机。", "去绑定", "取消",
                                              new DialogInterface.OnClickListener() {
                                                  @Override
                                                  public void onClick(DialogInterface dialog, int which) {
                                                      // Only the positive "go bind" button opens the bind
                                                      // page, and either button dismisses the dialog. The
                                                      // method has already returned false by the time the
                                                      // user chooses.
                                                      if (which == DialogInterface.BUTTON_POSITIVE) {
                                                          ActivityNav.user()
                                                                     .startUpdateMobileNo(mActivity, getString(R.string.update_mobileNo_bind_update_tv),
                                                                                          0, mPageInfo);
                                                      }
                                                      dialog.dismiss();
                                                  }
                                              });
        }

        return flag;
    }
}

/*
 * Two sign-in flows share one path: the password form sends LoginTask, and the verify-code
 * fragment's phone and code send LoginByValidationTask; both are answered with LoginTask.ResJO
 * through SignInCallback, which handles failure and error. On success signedIn saves the account
 * and records the name for next time, then waits for the followed public accounts list before
 * starting home. mBlockDialog is shown before each request and dismissed on every outcome.
 */
package cn.obnotra.iov.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.appserver.AppServerUtils;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.user.GetVerifyCodeFragment;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.callback.GetPublicListFollowedTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPublicListFollowedTask;
import cn.obnotra.iov.app.webapi.task.GetSmsAuthorizeTask;
import cn.obnotra.iov.app.webapi.task.LoginByValidationTask;
import cn.obnotra.iov.app.webapi.task.LoginTask;
import cn.obnotra.iov.statistics.KartorStatsUploadService;

/**
 * 登录页：用户名（手机号或卡拓号）和密码登录，或手机号和短信验证码登录，成功后保存账号并进入首页；
 * 验证码登录的新号码去填昵称注册
 */
public class LoginActivity extends BaseActivity {

    private EditText mUserNameEdit;
    private EditText mPasswordEdit;
    private GetVerifyCodeFragment mCodeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setHeaderTitle(R.string.password_login);
        setPageInfoStatic();
        mUserNameEdit = (EditText) findViewById(R.id.user_name_edit);
        mPasswordEdit = (EditText) findViewById(R.id.login_password_edit);
        // Built before the buttons are wired, since both flows show it.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setText(getString(R.string.please_wait));
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        // The fragment comes from the layout, so the cast and the setReqType call assume it is
        // there.
        mCodeFragment = (GetVerifyCodeFragment) getFragmentManager().findFragmentById(R.id.verify_code_fragment);
        mCodeFragment.setReqType(GetSmsAuthorizeTask.TYPE_LOGIN);
        findViewById(R.id.code_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginByCode();
            }
        });
    }

    private void login() {
        // The user name is trimmed but the password is sent as typed, spaces included.
        final String userName = mUserNameEdit.getText().toString().trim();
        String password = mPasswordEdit.getText().toString();
        // Empty fields get a blocking dialog here, while the code flow uses toasts.
        if (MyTextUtils.isEmpty(userName) || MyTextUtils.isEmpty(password)) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.account_password_unable_empty));
            return;
        }
        mBlockDialog.show();
        LoginTask.BodyJO body = new LoginTask.BodyJO();
        body.username = userName;
        body.password = password;
        new LoginTask(body, new SignInCallback<LoginTask.QueryParams, LoginTask.BodyJO>() {
            @Override
            public void onSuccess(LoginTask.QueryParams queryParams, LoginTask.BodyJO body, LoginTask.ResJO resJO) {
                // The trimmed name becomes the remembered last login name.
                signedIn(resJO.result, userName);
            }
        }).execute(true);
    }

    /**
     * 验证码登录：已有账号的号码直接登录，新号码带着号码和验证码去注册
     */
    private void loginByCode() {
        final String mobile = mCodeFragment.getPhone();
        final String code = mCodeFragment.getCode();
        // The phone is checked before the code, so only one toast is shown.
        if (MyTextUtils.isEmpty(mobile)) {
            ToastUtils.show(mActivity, getString(R.string.input_phone_num));
            return;
        }
        if (MyTextUtils.isEmpty(code)) {
            ToastUtils.show(mActivity, getString(R.string.input_confirm_num));
            return;
        }
        mBlockDialog.show();
        LoginByValidationTask.BodyJO body = new LoginByValidationTask.BodyJO();
        body.mobile = mobile;
        body.code = code;
        new LoginByValidationTask(body, new SignInCallback<LoginByValidationTask.QueryParams, LoginByValidationTask.BodyJO>() {
            @Override
            public void onSuccess(LoginByValidationTask.QueryParams queryParams,
                                  LoginByValidationTask.BodyJO body, LoginTask.ResJO resJO) {
                // No result or no uid means the number has no account yet; the register screen
                // gets the phone and code, and this screen is not finished.
                if (resJO.result == null || MyTextUtils.isEmpty(resJO.result.uid)) {
                    mBlockDialog.dismiss();
                    ActivityNav.user().startMobileRegisterCompleteInfo(mActivity, mobile, code, mPageInfo);
                } else {
                    // Here the phone number is the remembered login name.
                    signedIn(resJO.result, mobile);
                }
            }
        }).execute(true);
    }

    private void signedIn(LoginTask.ResJO.Result result, String userName) {
        // The account is stored before the follow list is requested.
        saveUserInfoAndStartUploadWhenLoginSuc(mActivity, result.uid, result.sid,
                result.kartor, result.mobile);
        SharedPreferencesUtils.setLastLoginUsername(mActivity, userName);
        // the home reads once, when it is made, whether the user follows a public account (its
        // row): it comes after his followed accounts are stored
        PublicWebService.getInstance().getPublicListFollowed(new GetPublicListFollowedTaskCallback() {
            @Override
            public void onSuccess(GetPublicListFollowedTask.QueryParams queryParams, Void bodyParams,
                                  GetPublicListFollowedTask.ResJO resJO) {
                // super.onSuccess keeps the list's usual handling; home starts only afterwards.
                super.onSuccess(queryParams, bodyParams, resJO);
                startHome();
            }

            @Override
            public void onFailure(GetPublicListFollowedTask.QueryParams queryParams, Void bodyParams,
                                  GetPublicListFollowedTask.ResJO resJO) {
                // Failure and error still go home: the sign-in has succeeded and only the follow
                // list is missing.
                startHome();
            }

            @Override
            public void onError(Throwable error) {
                startHome();
            }
        });
    }

    private void startHome() {
        // Dismissed before leaving; finish keeps back from returning to the login screen.
        mBlockDialog.dismiss();
        ActivityNav.home().startHomeActivity(mActivity, mPageInfo);
        finish();
    }

    /**
     * 登录请求的失败与出错：关掉等待框，提示服务器的说明或网络错误
     */
    private abstract class SignInCallback<Q, B> extends MyAppServerTaskCallback<Q, B, LoginTask.ResJO> {

        /**
         * Both login tasks share these handlers, since the class is generic over query and body
         * types; subclasses only add onSuccess.
         */
        @Override
        public void onFailure(Q queryParams, B body, LoginTask.ResJO resJO) {
            mBlockDialog.dismiss();
            // When checkAndShowFailureMsg returns false, the generic failure toast is shown
            // instead.
            if (!AppServerUtils.checkAndShowFailureMsg(mActivity, resJO)) {
                ToastUtils.showFailure(mActivity, resJO);
            }
        }

        @Override
        public void onError(Throwable error) {
            mBlockDialog.dismiss();
            ToastUtils.showError(mActivity);
        }

        @Override
        public boolean acceptResp() {
            return !isDestroyedCompat();
        }
    }

    /**
     * 登录（或注册）成功后：保存账号和本人的卡拓号、手机号，取回本人资料，开始上传统计数据
     */
    public static void saveUserInfoAndStartUploadWhenLoginSuc(Context context, String userId,
                                                             String sessionId, String kartorNum,
                                                             String mobileNum) {
        AppHelper appHelper = AppHelper.getInstance();
        // Login comes first, so AppHelper holds the account before the profile is read and
        // updated.
        appHelper.login(userId, sessionId);
        UserInfo myInfo = appHelper.getUserInfoData().getMyInfo(userId);
        // No stored profile yet: a new one carrying only the user id.
        if (myInfo == null) {
            myInfo = new UserInfo();
            myInfo.setUserId(userId);
        }
        // Always overwritten with the values from the login reply, even on a stored profile.
        myInfo.setKartorNum(kartorNum);
        myInfo.setMobileNum(mobileNum);
        appHelper.getUserInfoData().updateTempUserInfo(myInfo);
        // the own profile (nickname, avatar, ...) as the "me" tab stores it
        UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32());
        // Started last, once the account is stored.
        KartorStatsUploadService.actionDo(context);
    }
}

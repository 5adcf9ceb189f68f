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
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.LoginTask;
import cn.obnotra.iov.statistics.KartorStatsUploadService;

/**
 * 登录页：用户名（手机号或卡拓号）和密码登录，成功后保存账号并进入首页
 */
public class LoginActivity extends BaseActivity {

    private EditText mUserNameEdit;
    private EditText mPasswordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setHeaderTitle(R.string.password_login);
        setPageInfoStatic();
        mUserNameEdit = (EditText) findViewById(R.id.user_name_edit);
        mPasswordEdit = (EditText) findViewById(R.id.login_password_edit);
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setText(getString(R.string.please_wait));
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        final String userName = mUserNameEdit.getText().toString().trim();
        String password = mPasswordEdit.getText().toString();
        if (MyTextUtils.isEmpty(userName) || MyTextUtils.isEmpty(password)) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.account_password_unable_empty));
            return;
        }
        mBlockDialog.show();
        LoginTask.BodyJO body = new LoginTask.BodyJO();
        body.username = userName;
        body.password = password;
        new LoginTask(body, new MyAppServerTaskCallback<LoginTask.QueryParams, LoginTask.BodyJO, LoginTask.ResJO>() {
            @Override
            public void onSuccess(LoginTask.QueryParams queryParams, LoginTask.BodyJO body, LoginTask.ResJO resJO) {
                mBlockDialog.dismiss();
                LoginTask.ResJO.Result result = resJO.result;
                saveUserInfoAndStartUploadWhenLoginSuc(mActivity, result.uid, result.sid,
                        result.kartor, result.mobile);
                SharedPreferencesUtils.setLastLoginUsername(mActivity, userName);
                ActivityNav.home().startHomeActivity(mActivity, mPageInfo);
                finish();
            }

            @Override
            public void onFailure(LoginTask.QueryParams queryParams, LoginTask.BodyJO body, LoginTask.ResJO resJO) {
                mBlockDialog.dismiss();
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
        }).execute(true);
    }

    /**
     * 登录（或注册）成功后：保存账号和本人的卡拓号、手机号，取回本人资料，开始上传统计数据
     */
    public static void saveUserInfoAndStartUploadWhenLoginSuc(Context context, String userId,
                                                             String sessionId, String kartorNum,
                                                             String mobileNum) {
        AppHelper appHelper = AppHelper.getInstance();
        appHelper.login(userId, sessionId);
        UserInfo myInfo = appHelper.getUserInfoData().getMyInfo(userId);
        if (myInfo == null) {
            myInfo = new UserInfo();
            myInfo.setUserId(userId);
        }
        myInfo.setKartorNum(kartorNum);
        myInfo.setMobileNum(mobileNum);
        appHelper.getUserInfoData().updateTempUserInfo(myInfo);
        // the own profile (nickname, avatar, ...) as the "me" tab stores it
        UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32());
        KartorStatsUploadService.actionDo(context);
    }
}

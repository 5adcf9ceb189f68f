/*
 * Reads the view status from its starting intent to choose between the pay password and the login
 * password, and titles the screen to match. On submit it checks the two entries locally, then
 * sends the new password with resetPassword. A blocking dialog covers the request and is dismissed
 * on every outcome. Success shows a toast and closes the screen; failure or error leaves it open
 * with the server message or a generic error.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ResetPasswordTask;

/**
 * 设置新的登录密码或支付密码（身份验证之后）：新密码输入两次，一致后交给服务器
 */
public class UpdatePasswordActivity extends BaseActivity {

    private static final int PASSWORD_MIN = 6;
    private static final int PASSWORD_MAX = 16;

    private boolean mIsPayPassword;
    private EditText mNewPwdEt;
    private EditText mConfirmPwdEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_password_activity);
        // Any view status other than VERIFY_FOR_PAY_PASSWORD selects the login password;
        // VerifyIdentityActivity forwards the status it was started with.
        mIsPayPassword = IntentExtra.getViewStatus(getIntent()) == ActivityNavUser.VERIFY_FOR_PAY_PASSWORD;
        setHeaderLeftTextBtn();
        setHeaderTitle(mIsPayPassword ? R.string.my_account_update_pay_password
                : R.string.my_account_update_login_password);
        // mBlockDialog is inherited, and it is created here before any submit can show it.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setText(getString(R.string.please_wait));
        mNewPwdEt = (EditText) findViewById(R.id.update_password_new_pwd);
        mConfirmPwdEt = (EditText) findViewById(R.id.update_password_confirm_new_pwd);
        findViewById(R.id.update_password_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entries are not trimmed, so leading or trailing spaces count toward the
                // length and must match.
                submit(mNewPwdEt.getText().toString(), mConfirmPwdEt.getText().toString());
            }
        });
    }

    private void submit(String password, String confirm) {
        // One toast covers all three cases: "12345" is too short, a 17-character entry is too
        // long, and "abc123" with "abc124" differ.
        if (password.length() < PASSWORD_MIN || password.length() > PASSWORD_MAX || !password.equals(confirm)) {
            ToastUtils.show(mActivity, getString(R.string.update_password_prompt));
            return;
        }
        mBlockDialog.show();
        UserWebService.getInstance().resetPassword(true, mIsPayPassword, password,
                new MyAppServerTaskCallback<ResetPasswordTask.QueryParams, ResetPasswordTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(ResetPasswordTask.QueryParams queryParams,
                                          ResetPasswordTask.BodyJO bodyJO, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, getString(R.string.save_success));
                        finish();
                    }

                    @Override
                    public void onFailure(ResetPasswordTask.QueryParams queryParams,
                                          ResetPasswordTask.BodyJO bodyJO, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        // The screen stays open with both entries in place, so the user can submit
                        // again.
                        ToastUtils.showFailure(mActivity, resJO);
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
                });
    }
}

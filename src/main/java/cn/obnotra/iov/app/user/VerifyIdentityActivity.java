package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.VerifyPasswordTask;

/**
 * 验证身份：先输入登录密码，通过后再做要做的事（换绑手机，或设置新的登录、支付密码）
 */
public class VerifyIdentityActivity extends BaseActivity {

    private EditText mPasswordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_identity_act);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.navi_verify_identity_title);
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setText(getString(R.string.please_wait));
        mPasswordEt = (EditText) findViewById(R.id.navi_password_et);
        findViewById(R.id.navi_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verify(mPasswordEt.getText().toString().trim());
            }
        });
    }

    private void verify(String password) {
        if (MyTextUtils.isEmpty(password)) {
            ToastUtils.show(mActivity, getString(R.string.password_unable_empty));
            return;
        }
        mBlockDialog.show();
        UserWebService.getInstance().VerifyPassword(true, password,
                new MyAppServerTaskCallback<VerifyPasswordTask.QueryParams, VerifyPasswordTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(VerifyPasswordTask.QueryParams queryParams, VerifyPasswordTask.BodyJO bodyJO,
                                          AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        onVerified();
                    }

                    @Override
                    public void onFailure(VerifyPasswordTask.QueryParams queryParams, VerifyPasswordTask.BodyJO bodyJO,
                                          AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, getString(R.string.verify_input_mistake));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void onVerified() {
        if (IntentExtra.getViewStatus(getIntent()) == ActivityNavUser.VERIFY_FOR_BIND_MOBILE) {
            ActivityNav.user().startUpdateMobileNo(mActivity,
                    getString(R.string.update_mobileNo_bind_update_tv),
                    UpdateMobileNoActivity.TYPE_SETTING_BIND, getPageInfo());
        } else {
            ActivityNav.user().startUpdatePassword(mActivity, IntentExtra.getViewStatus(getIntent()),
                    getPageInfo());
        }
        setResult(RESULT_OK);
        finish();
    }
}

/*
 * Asks for the login password before removing the stored trace pattern. The trimmed password goes
 * to the server through VerifyPassword with true as its first argument. On success the pattern is
 * deleted locally for the current account, its status is set to "2", and the screen finishes with
 * RESULT_OK. A failure or error only shows a toast and keeps the screen open, while either back
 * path finishes with RESULT_CANCELED.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.VerifyPasswordTask;
import cn.mitenix.kartor3.R;

public class ClearPatternActivity extends BaseActivity {

    @InjectView(R.id.clear_pattern_login_password_input)
    EditText mClearPatternLoginPasswordInput;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clear_pattern_activity);
        ButterKnife.inject(mActivity);
        initView();
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.clean_pattern));
        setPageInfoStatic();
        // Created here so onSaveBtn can show it; every response callback dismisses it.
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
    }

    @Override
    protected void onBackBtnClick() {
        // Both back paths report RESULT_CANCELED, so the caller sees RESULT_OK only after a
        // verified clear.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.clear_pattern_save_btn)
    void onSaveBtn() {
        // Because of the trim, a password of only spaces is rejected locally without contacting
        // the server.
        String loginPwd = mClearPatternLoginPasswordInput.getText().toString().trim();
        if (MyTextUtils.isEmpty(loginPwd)) {
            ToastUtils.show(mActivity, getString(R.string.password_unable_empty));
            return;
        }
        mBlockDialog.show();
        UserWebService.getInstance().VerifyPassword(true, loginPwd, new MyAppServerTaskCallback<VerifyPasswordTask.QueryParams, VerifyPasswordTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(VerifyPasswordTask.QueryParams queryParams, VerifyPasswordTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, getString(R.string.cleaning_success));
                // Runs only after the server accepts the password; the deletion and the status
                // update both use the current account id.
                getAppHelper().getUserInfoData().deleteTracePassword(getAccountUserId());
                //关闭后设置状态
                getAppHelper().getUserInfoData().setTracePasswordStatus(getAccountUserId(),"2");
                setResult(RESULT_OK);
                finish();

            }

            @Override
            public void onFailure(VerifyPasswordTask.QueryParams queryParams, VerifyPasswordTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                // Failure and error give the same message and leave the saved pattern untouched.
                ToastUtils.show(mActivity, getString(R.string.cleaning_failure));
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, getString(R.string.cleaning_failure));

            }

            @Override
            public boolean acceptResp() {
                // Tells the callback whether the response is still wanted; it is false once this
                // activity is destroyed.
                return !isDestroyedCompat();
            }
        });

    }
}

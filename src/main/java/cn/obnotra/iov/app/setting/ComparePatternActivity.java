package cn.obnotra.iov.app.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.haibison.android.lockpattern.widget.LockPatternView;

import java.util.List;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.VerifyGesturePassTask;

/**
 * 验证手势密码（修改前先画旧的）: the pattern drawn is checked against the gesture password on the
 * server; when it matches, the new one is set on CreatePatternActivity. A frozen password (the
 * status in the intent) takes no pattern.
 */
public class ComparePatternActivity extends BaseActivity implements LockPatternView.OnPatternListener {

    private TextView mInfoTv;
    private LockPatternView mPatternView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alp_42447968_lock_pattern_activity);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.setting_modify_gesturepwd);
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
        ViewUtils.gone(findViewById(R.id.alp_42447968_viewgroup_footer));
        mInfoTv = (TextView) findViewById(R.id.alp_42447968_textview_info);
        mPatternView = (LockPatternView) findViewById(R.id.alp_42447968_view_lock_pattern);
        mPatternView.setOnPatternListener(this);
        if (IntentExtra.getLockPatternStatus(getIntent()) == GesturePasswordActivity.VALUE_STATUS_TYPE_FREEZE) {
            mInfoTv.setText(R.string.gesture_password_frozen);
            mPatternView.setEnabled(false);
        } else {
            mInfoTv.setText(R.string.alp_42447968_msg_draw_pattern_to_unlock);
        }
    }

    @Override
    public void onPatternStart() {
        mInfoTv.setText(R.string.alp_42447968_msg_release_finger_when_done);
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        if (pattern.size() < CreatePatternActivity.MIN_DOTS) {
            showWrong(getString(R.string.alp_42447968_msg_connect_4dots));
            return;
        }
        mBlockDialog.show();
        CarWebService.getInstance().verifyGesturePassword(true, CreatePatternActivity.patternText(pattern),
                new MyAppServerTaskCallback<VerifyGesturePassTask.QueryParams, VerifyGesturePassTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(VerifyGesturePassTask.QueryParams queryParams,
                                          VerifyGesturePassTask.BodyJO bodyJO, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ActivityNav.common().startCreatePattern(mActivity, mPageInfo);
                        finish();
                    }

                    @Override
                    public void onFailure(VerifyGesturePassTask.QueryParams queryParams,
                                          VerifyGesturePassTask.BodyJO bodyJO, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        showWrong(resJO.getMsg());
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        mPatternView.clearPattern();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void showWrong(String message) {
        mPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        mInfoTv.setText(message);
    }
}

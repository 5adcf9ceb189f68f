package cn.obnotra.iov.app.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.haibison.android.lockpattern.widget.LockPatternView;

import java.util.List;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ModifyGesturePassTask;

/**
 * 设置手势密码: the user draws a pattern of at least 4 dots, draws it again to confirm, and the
 * confirmed pattern is saved on the server as the gesture password that guards his tracks.
 */
public class CreatePatternActivity extends BaseActivity implements LockPatternView.OnPatternListener {

    static final int MIN_DOTS = 4;

    private TextView mInfoTv;
    private LockPatternView mPatternView;
    private Button mConfirmBtn;
    /** The pattern drawn last, and the first one once the user went on to confirm it. */
    private String mDrawnPattern;
    private String mFirstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alp_42447968_lock_pattern_activity);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.setting_gesturepwd);
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
        mInfoTv = (TextView) findViewById(R.id.alp_42447968_textview_info);
        mInfoTv.setText(R.string.alp_42447968_msg_draw_an_unlock_pattern);
        mPatternView = (LockPatternView) findViewById(R.id.alp_42447968_view_lock_pattern);
        mPatternView.setOnPatternListener(this);
        mConfirmBtn = (Button) findViewById(R.id.alp_42447968_button_confirm);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        findViewById(R.id.alp_42447968_button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The pattern as the server takes it: each dot 1 to 9, row by row, in the order drawn.
     */
    static String patternText(List<LockPatternView.Cell> pattern) {
        StringBuilder text = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            text.append(cell.getRow() * 3 + cell.getColumn() + 1);
        }
        return text.toString();
    }

    @Override
    public void onPatternStart() {
        mConfirmBtn.setEnabled(false);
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
        String drawn = patternText(pattern);
        if (mFirstPattern == null && pattern.size() < MIN_DOTS) {
            mPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            mInfoTv.setText(R.string.alp_42447968_msg_connect_4dots);
        } else if (mFirstPattern == null) {
            mDrawnPattern = drawn;
            mInfoTv.setText(R.string.alp_42447968_msg_pattern_recorded);
            mConfirmBtn.setEnabled(true);
        } else if (mFirstPattern.equals(drawn)) {
            mInfoTv.setText(R.string.alp_42447968_msg_your_new_unlock_pattern);
            mConfirmBtn.setEnabled(true);
        } else {
            mPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            mInfoTv.setText(R.string.alp_42447968_msg_redraw_pattern_error);
        }
    }

    /**
     * First 继续 (draw the pattern again), then 确认 saves it.
     */
    private void onConfirm() {
        if (mFirstPattern == null) {
            mFirstPattern = mDrawnPattern;
            mPatternView.clearPattern();
            mInfoTv.setText(R.string.alp_42447968_msg_redraw_pattern_to_confirm);
            mConfirmBtn.setText(R.string.alp_42447968_cmd_confirm);
            mConfirmBtn.setEnabled(false);
            return;
        }
        mBlockDialog.show();
        CarWebService.getInstance().modifyGesturePassword(true, mFirstPattern,
                new MyAppServerTaskCallback<ModifyGesturePassTask.QueryParams, ModifyGesturePassTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(ModifyGesturePassTask.QueryParams queryParams,
                                          ModifyGesturePassTask.BodyJO bodyJO, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, getString(R.string.save_success));
                        finish();
                    }

                    @Override
                    public void onFailure(ModifyGesturePassTask.QueryParams queryParams,
                                          ModifyGesturePassTask.BodyJO bodyJO, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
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

/*
 * Shows the gesture-password setting screen for the current account. The lock-pattern status read
 * from the launching intent decides whether the switch is drawn on or off and whether the modify
 * row is shown. Both click handlers forward that same status to the create, clear or compare
 * pattern screens. While building the view, the screen also looks up any stored trace password for
 * the account, shows an alert if one was set, and then deletes it.
 */
package cn.obnotra.iov.app.setting;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.TracePassword;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

public class GesturePasswordActivity extends BaseActivity {
    public static final int VALUE_STATUS_TYPE_NORMAL = 0;//没有锁屏
    public static final int VALUE_STATUS_TYPE_NOT_SET = 1;//没有设置密码

    @InjectView(R.id.privacy_gesture_pwd_switch)
    ImageView mGesturePwdSwitch;
    @InjectView(R.id.update_layout)
    ViewGroup mUpdateView;

    /**
     * Read once in onCreate from the intent. It is only ever compared with
     * VALUE_STATUS_TYPE_NOT_SET, so NORMAL and FREEZE are both handled as a password being set.
     */
    private int mGesturePwdStatus;
    public static final int VALUE_STATUS_TYPE_FREEZE = 2;//已经冻结了，不能再次设置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_privacy_gesturepwd);
        ButterKnife.inject(this);

        // Must be read before init(), because setView() and both click handlers branch on it.
        mGesturePwdStatus = IntentExtra.getLockPatternStatus(getIntent());

        init();
    }

    private void init() {
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.setting_privacy_privacy_track_title));
        setPageInfoStatic();

        setView();
    }

    private void setView() {
        // Not-set hides the modify row and draws the switch off. Any other value, freeze included,
        // draws it on and shows the row.
        if (VALUE_STATUS_TYPE_NOT_SET == mGesturePwdStatus) {
            ViewUtils.gone(mUpdateView);
            mGesturePwdSwitch.setImageResource(R.drawable.off_btn_bg);
        } else {
            ViewUtils.visible(mUpdateView);
            mGesturePwdSwitch.setImageResource(R.drawable.on_btn_bg);
        }

        //版本更新后，删除原来的轨迹密码，提示用户
        TracePassword tp = AppHelper.getInstance().getUserInfoData().getTracePassword(getAccountUserId());
        // The check has to come before the delete below, since the alert depends on the password
        // still being stored. The message tells the user the security feature was upgraded and
        // asks them to set a gesture password again.
        if (tp != null && tp.isPasswordSetted()) {
            DialogUtils.showAlertDialog(this, mResources.getString(R.string.tip), "安全保障功能升级啦！请重新设置手势密码，全方位保护你的轨迹信息。",
                    mResources.getString(R.string.know), null);
        }
        // Runs unconditionally for the account, whether or not the alert was shown.
        AppHelper.getInstance().getUserInfoData().deleteTracePassword(getAccountUserId());
    }

    /**
     * 锁屏密码开关点击
     */
    @OnClick(R.id.iv_gesture_pwd_open_close)
    void setGesturePwdSwitchClick() {
        StatisticsUtils.onEvent(mActivity, "user_set_secret_protect");
        KartorStatsCommonAgent.onEvent(mActivity, "180206");//「设置」-点击【隐私保护】-点击【设置手势密码】
        //点击开关之后，判断是否已经有锁屏密码，分别跳到不同的界面
        if (VALUE_STATUS_TYPE_NOT_SET == mGesturePwdStatus) {
            ActivityNav.common().startCreatePattern(mActivity, mPageInfo);
        } else {
            // Both normal and freeze reach this branch, and the status is passed on unchanged to
            // the clear screen.
            ActivityNav.common().startClearPattern(mActivity, mGesturePwdStatus, mPageInfo);
        }
    }

    /**
     * 修改锁屏密码
     */
    @OnClick(R.id.update_layout)
    public void onModifyGesturePwd() {
        // The row that triggers this is visible only when the status is not NOT_SET, and the
        // current status is forwarded to the compare screen.
        ActivityNav.common().startComparePattern(mActivity, mGesturePwdStatus, mPageInfo);
    }

}

package cn.obnotra.iov.app.setting;

import android.os.Bundle;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.mitenix.kartor3.R;

public class KPlaySettingActivity extends BaseActivity {

    @InjectView(R.id.check_wifi_switch)
    CheckBox mCheckIsWifi;
    @InjectView(R.id.check_auto_switch)
    CheckBox mCheckIsPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kplay_setting);
        ButterKnife.inject(this);

        init();
    }

    void init() {
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.setting_kplay_setting));
        setPageInfoStatic();
        setSwitchView();
    }

    /**
     * 设置当前控件的状态
     */
    private void setSwitchView() {
        // Only the exact string "0" means off. "1", null or any other stored value shows the box
        // checked, so a setting that was never stored appears as on.
        if ("0".equals(DbHelperKPlayerConfig.queryKMusicSetWIFISwitch(getAccountUserId()))) {
            mCheckIsWifi.setChecked(false);
        } else {
            mCheckIsWifi.setChecked(true);
        }
        if ("0".equals(DbHelperKPlayerConfig.queryKMusicSetAutoSwitch(getAccountUserId()))) {
            mCheckIsPlay.setChecked(false);
        } else {
            mCheckIsPlay.setChecked(true);
        }
    }


    /**
     * 设置Wi-Fi直接播放开关
     */
    @OnClick(R.id.check_wifi_switch)
    void setCheckIsWifi() {
        // A CheckBox toggles itself before its click listener runs, so isChecked already holds the
        // new state. Checked is saved as "1" and unchecked as "0".
        int value = mCheckIsWifi.isChecked() ? 1 : 0;
        DbHelperKPlayerConfig.saveKMusicSetWIFISwitch(getAccountUserId(), String.valueOf(value));
    }

    /**
     * 设置自动播放开关
     */
    @OnClick(R.id.check_auto_switch)
    void setCheckIsPlay() {
        // Same rule as the Wi-Fi switch: the state after the toggle is stored as "1" or "0" for
        // the account.
        int value = mCheckIsPlay.isChecked() ? 1 : 0;
        DbHelperKPlayerConfig.saveKMusicSetAutoSwitch(getAccountUserId(), String.valueOf(value));
    }

    /**
     * 打开版权声明页
     */
    @OnClick(R.id.text_copyright)
    void startCopyRight() {
        ActivityNav.user().startCopyrightStatement(mActivity, getPageInfo());
    }

}

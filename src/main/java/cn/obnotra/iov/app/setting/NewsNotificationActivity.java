/*
 * Shows and changes the new-message notification settings. onCreate finds the views, fills them
 * from stored values with showSettings, then wires three paths. The push-type sheet and the
 * do-not-disturb box send a request whose Saving callback stores the value only after the server
 * accepts it, while the sound and vibrate boxes are stored at once with no request. Stored values
 * are keyed by the account user id, and every server reply ends in showSettings, so the screen
 * always shows what is stored.
 */
package cn.obnotra.iov.app.setting;

import static cn.obnotra.iov.app.util.SharedPreferencesUtils.SETTING_DISTURB;
import static cn.obnotra.iov.app.util.SharedPreferencesUtils.SETTING_PUSH;
import static cn.obnotra.iov.app.util.SharedPreferencesUtils.SETTING_SOUND;
import static cn.obnotra.iov.app.util.SharedPreferencesUtils.SETTING_VIBRATE;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;

/**
 * 新消息通知: whether new messages are pushed at all and the do-not-disturb mode, both set on the
 * server (SET_PUSH_TYPE, SET_DISTURB_MODE), and whether a pushed message sounds and vibrates, kept on
 * the phone and read by KartorNotificationManager. Each setting as last saved is kept per user.
 */
public class NewsNotificationActivity extends BaseActivity {

    private TextView mStateTv;
    private CheckBox mDisturbCb;
    private CheckBox mSoundCb;
    private CheckBox mVibrateCb;
    /**
     * Created once in onCreate, opened by tapping the state row, and dismissed by setPushType
     * before its request goes out.
     */
    private ActionSheetDialog mOptionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_news_notification);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.setting_news_notification_all_title);
        setPageInfoStatic();
        mStateTv = (TextView) findViewById(R.id.setting_news_notification_state);
        mDisturbCb = (CheckBox) findViewById(R.id.setting_news_notification_disturb);
        mSoundCb = (CheckBox) findViewById(R.id.setting_news_notification_switch_sound);
        mVibrateCb = (CheckBox) findViewById(R.id.setting_news_notification_switch_vibrate);
        // Must come after the four findViewById calls, since showSettings writes to all of those
        // views.
        showSettings();

        View options = getLayoutInflater().inflate(R.layout.setting_news_notification_option, null);
        mOptionDialog = new ActionSheetDialog(mActivity);
        mOptionDialog.setContentView(options);
        options.findViewById(R.id.setting_news_option_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPushType(true);
            }
        });
        options.findViewById(R.id.setting_news_option_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPushType(false);
            }
        });
        findViewById(R.id.setting_news_notification_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOptionDialog.show();
            }
        });
        mDisturbCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check box has already toggled itself when this runs, so isChecked is the new
                // wish. It stays shown until Saving either stores it or showSettings puts back the
                // stored value.
                boolean on = mDisturbCb.isChecked();
                UserWebService.getInstance().setDisturbMode(true, on ? 1 : 0, new Saving<>(SETTING_DISTURB, on));
            }
        });
        View.OnClickListener localSwitch = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any view other than mSoundCb is taken as the vibrate box, so this listener must
                // only be attached to those two check boxes.
                SharedPreferencesUtils.setNotifySetting(mActivity, getAccountUserId(),
                        v == mSoundCb ? SETTING_SOUND : SETTING_VIBRATE, ((CheckBox) v).isChecked());
            }
        };
        mSoundCb.setOnClickListener(localSwitch);
        mVibrateCb.setOnClickListener(localSwitch);
    }

    /**
     * defaultOn is returned when nothing is stored yet for this user and key.
     */
    private boolean isOn(String setting, boolean defaultOn) {
        return SharedPreferencesUtils.isNotifySettingOn(mActivity, getAccountUserId(), setting, defaultOn);
    }

    private void showSettings() {
        // Defaults are push on, do-not-disturb off, and sound and vibrate on, so a user with
        // nothing stored sees everything enabled except do-not-disturb.
        mStateTv.setText(isOn(SETTING_PUSH, true) ? R.string.setting_news_notification_all
                : R.string.setting_news_notification_close);
        mDisturbCb.setChecked(isOn(SETTING_DISTURB, false));
        mSoundCb.setChecked(isOn(SETTING_SOUND, true));
        mVibrateCb.setChecked(isOn(SETTING_VIBRATE, true));
    }

    private void setPushType(boolean all) {
        mOptionDialog.dismiss();
        // mStateTv is not changed here; it changes only when onSuccess stores the choice and
        // reloads the screen.
        UserWebService.getInstance().setPushType(true, all ? 1 : 0, new Saving<>(SETTING_PUSH, all));
    }

    /**
     * Keeps a setting the server took; after a refusal the screen shows the settings as they were.
     */
    private class Saving<Q, B> extends MyAppServerTaskCallback<Q, B, AppServerResJO> {
        /**
         * The key and value to store on success, both fixed when the request is made.
         */
        private final String mSetting;
        private final boolean mOn;

        Saving(String setting, boolean on) {
            mSetting = setting;
            mOn = on;
        }

        @Override
        public void onSuccess(Q queryParams, B bodyJO, AppServerResJO resJO) {
            SharedPreferencesUtils.setNotifySetting(mActivity, getAccountUserId(), mSetting, mOn);
            showSettings();
            ToastUtils.show(mActivity, getString(R.string.save_success));
        }

        /**
         * Example: the disturb box was ticked but the server refuses. The stored value is still
         * off, so showSettings unticks the box again.
         */
        @Override
        public void onFailure(Q queryParams, B bodyJO, AppServerResJO resJO) {
            showSettings();
            ToastUtils.showFailure(mActivity, resJO);
        }

        @Override
        public void onError(Throwable error) {
            showSettings();
            ToastUtils.showError(mActivity);
        }

        @Override
        public boolean acceptResp() {
            return !isDestroyedCompat();
        }
    }
}

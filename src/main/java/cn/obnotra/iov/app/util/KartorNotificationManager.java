/*
 * A lazily made singleton that adjusts an outgoing Notification's sound and vibration from a
 * do-not-disturb flag and the signed-in user's stored settings.
 */
package cn.obnotra.iov.app.util;

import android.app.Notification;
import android.content.Context;

import cn.obnotra.iov.app.sys.AppHelper;

/**
 * How the app's notifications sound while the app is not on screen.
 */
public final class KartorNotificationManager {

    private static KartorNotificationManager sInstance;

    private final Context mContext;

    private KartorNotificationManager(Context context) {
        mContext = context;
    }

    public static synchronized KartorNotificationManager getInstance(Context context) {
        if (sInstance == null) {
            // Only the application context is kept, so the singleton holds no screen; contexts
            // passed to later calls are ignored.
            sInstance = new KartorNotificationManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * A notification without its own sound gets the system's sound and vibration (each only
     * while the user's new-message setting for it is on), or neither while the user does not
     * want to be disturbed.
     */
    public void handlerOutAppNotification(Notification notification, boolean isDisturb) {
        if (isDisturb) {
            // Clearing the default bits alone is not enough, since an explicit sound or vibrate
            // pattern would still play.
            notification.defaults &= ~(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            notification.sound = null;
            notification.vibrate = null;
        } else {
            String userId = AppHelper.getInstance().getUserId();
            // Settings are read per user id, and an unset one counts as on; bits are only ever
            // added here, so a bit already set stays set even when its setting is off.
            if (SharedPreferencesUtils.isNotifySettingOn(mContext, userId, SharedPreferencesUtils.SETTING_SOUND, true)) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
            if (SharedPreferencesUtils.isNotifySettingOn(mContext, userId, SharedPreferencesUtils.SETTING_VIBRATE, true)) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }
        }
    }
}

package cn.obnotra.iov.app.util;

import android.app.Notification;
import android.content.Context;

/**
 * How the app's notifications sound while the app is not on screen.
 */
public final class KartorNotificationManager {

    private static KartorNotificationManager sInstance;

    private KartorNotificationManager() {
    }

    public static synchronized KartorNotificationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new KartorNotificationManager();
        }
        return sInstance;
    }

    /**
     * A notification without its own sound gets the system's sound and vibration, or neither
     * while the user does not want to be disturbed.
     */
    public void handlerOutAppNotification(Notification notification, boolean isDisturb) {
        if (isDisturb) {
            notification.defaults &= ~(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            notification.sound = null;
            notification.vibrate = null;
        } else {
            notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        }
    }
}

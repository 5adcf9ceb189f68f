/*
 * Clears this app's status-bar notifications through the system NotificationManager.
 */
package cn.obnotra.iov.app.sys;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 状态栏通知
 */
public class NotificationController {

    private final Context mContext;

    NotificationController(Context context) {
        mContext = context;
    }

    /**
     * 回到前台时清掉本应用的全部通知
     */
    public void cancelAllNotifications() {
        NotificationManager nm = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes only notifications posted by this app.
        nm.cancelAll();
    }
}

/*
 * Shows an unread count on the app's launcher icon by sending a broadcast. Xiaomi devices go to
 * XiaomiBadge; all others get the generic badge-count broadcast. Both routes first look up the
 * app's launch activity through launcherComponent, and they send nothing when there is none.
 */
package cn.obnotra.iov.app.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标上的未读数
 */
public final class BadgeManager {

    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    private BadgeManager() {
    }

    /**
     * 设置桌面图标的未读数，0 清除
     */
    public static void setBadgeCount(Context context, int count) {
        // Returns after the Xiaomi broadcast, so a Xiaomi device never gets the generic broadcast
        // as well.
        if (XiaomiBadge.isXiaoMiDevice()) {
            new XiaomiBadge().setBadgeCount(context, count);
            return;
        }
        ComponentName launcher = launcherComponent(context);
        // With no launch activity there is no icon to name, so nothing is sent.
        if (launcher == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        // The launcher reads the count with the package and class of the launch activity to know
        // which icon carries it.
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", launcher.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(intent);
    }

    /**
     * @return 本应用的启动页面，没有时为null
     */
    static ComponentName launcherComponent(Context context) {
        // Asks the package manager for this package's launch intent; its component is the activity
        // whose icon shows the badge.
        Intent launch = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        return launch == null ? null : launch.getComponent();
    }
}

/*
 * Sets the unread count on the Xiaomi launcher by broadcasting an application-message update. The
 * broadcast names the app's launch activity and carries the count as text. It shares
 * BadgeManager's launch-activity lookup, and BadgeManager calls it only when isXiaoMiDevice is
 * true.
 */
package cn.obnotra.iov.app.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * 小米桌面的未读数（通知里设置不了时，用桌面的应用消息广播）
 */
public class XiaomiBadge {

    private static final String ACTION_APPLICATION_MESSAGE_UPDATE =
            "android.intent.action.APPLICATION_MESSAGE_UPDATE";
    private static final String EXTRA_COMPONENT_NAME =
            "android.intent.extra.update_application_component_name";
    private static final String EXTRA_MESSAGE_TEXT =
            "android.intent.extra.update_application_message_text";

    public static boolean isXiaoMiDevice() {
        // Compares the manufacturer without regard to case, so "xiaomi" and "XIAOMI" both match.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void setBadgeCount(Context context, int count) {
        ComponentName launcher = BadgeManager.launcherComponent(context);
        if (launcher == null) {
            return;
        }
        Intent intent = new Intent(ACTION_APPLICATION_MESSAGE_UPDATE);
        // Names the launch activity as "package/class" in a single string extra.
        intent.putExtra(EXTRA_COMPONENT_NAME, launcher.getPackageName() + "/"
                + launcher.getClassName());
        // A count of 0 sends empty text, which clears the badge; a count of 3 sends "3".
        intent.putExtra(EXTRA_MESSAGE_TEXT, count == 0 ? "" : String.valueOf(count));
        context.sendBroadcast(intent);
    }
}

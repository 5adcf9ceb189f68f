/*
 * Holds two static rules of the chat list. One decides whether a message is the viewer's own. The
 * other decides whether a row shows its send time. ChatAdapter uses both, and isSameSender is
 * public so that screens can share it. The class keeps no state.
 */
package cn.obnotra.iov.app.chat;

import android.text.TextUtils;

/**
 * Rules the chat list shares with its screens.
 */
public final class ChatAdapterHelper {
    /**
     * A row shows its send time when it is the first or more than five minutes (ms) after the
     * row before it.
     */
    private static final long DISPLAY_TIME_INTERVAL = 5 * 60 * 1000;

    private ChatAdapterHelper() {
    }

    /**
     * Whether a message came from the viewer: same id and same sender type (a null sender type
     * counts as a person, "1").
     */
    public static boolean isSameSender(String userId, String userType, String senderId, String senderType) {
        // An empty sender type is treated the same as a null one.
        String type = TextUtils.isEmpty(senderType) ? "1" : senderType;
        // A null user id never matches, so with no logged-in id every message counts as someone
        // else's.
        return userId != null && userId.equals(senderId) && type.equals(userType);
    }

    /**
     * Times are millisecond counts as strings. For example, 1000000 then 1300001 differ by 300001,
     * which is more than 300000, so the time shows. A gap of exactly 300000 hides it. A null,
     * empty or non-numeric time makes parseLong throw, so the time shows.
     */
    static boolean shouldDisplayTime(String sendTime, String previousSendTime) {
        if (previousSendTime == null) {
            return true;
        }
        try {
            return Long.parseLong(sendTime) - Long.parseLong(previousSendTime) > DISPLAY_TIME_INTERVAL;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}

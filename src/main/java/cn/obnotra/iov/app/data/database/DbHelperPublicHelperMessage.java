/*
 * Gives the public-account helper's chats the same picture-message lookup as other chats, since
 * their messages share the message table.
 */
package cn.obnotra.iov.app.data.database;

import java.util.Map;

/**
 * Messages of the public-account helper's chats, kept with the other chat messages.
 */
public class DbHelperPublicHelperMessage {

    /**
     * The chat's picture messages, as {@link DbHelperMessage#getGroupImageMessages}.
     */
    public static Map<String, Object> getImageMessageList(String userId, String groupId, String msgId) {
        return DbHelperMessage.getGroupImageMessages(userId, groupId, msgId);
    }
}

/*
 * Reads and changes the friend-request messages inside the shared message table, with every query
 * scoped by SELECTION to one user's rows that carry an add-friends status. The list comes through
 * DbHelperMessage.query, and the status, read and delete changes go straight to KartorDatabase.
 * Those changes return true only when at least one row changed.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;

import java.util.List;

import cn.obnotra.iov.app.data.content.Message;

/**
 * Friend requests, in table message: the messages that carry an add-friends state.
 */
public class DbHelperAddFriendsMessage {

    /**
     * Its one placeholder is the user id; clauses appended later add their arguments after it, in
     * order.
     */
    private static final String SELECTION = "user_id = ? AND add_friends_msg_status IS NOT NULL";

    /**
     * Latest first.
     */
    public static List<Message> getMessageList(String userId) {
        // Casts the millisecond text to INTEGER so that "999" sorts below "1000". Rows with equal
        // times fall back to the larger _id first.
        return DbHelperMessage.query(SELECTION, new String[]{userId},
                "CAST(msg_send_time AS INTEGER) DESC, _id DESC");
    }

    public static boolean setMessageAgreed(String userId, String msgId) {
        return setStatus(userId, msgId, Message.ADD_FRIENDS_STATUS_AGREED);
    }

    public static boolean setMessageRefused(String userId, String msgId) {
        return setStatus(userId, msgId, Message.ADD_FRIENDS_STATUS_REFUSED);
    }

    public static boolean setMessageOpened(String userId, String msgId) {
        return DbHelperMessage.setMessageOpened(userId, msgId, true);
    }

    public static boolean setAllMessageRead(String userId) {
        ContentValues v = new ContentValues();
        v.put("msg_read_status", Message.MSG_READ_STATUS_READ);
        // Returns false when nothing was unread, not only when the update fails.
        return KartorDatabase.get().update(DbHelperMessage.TABLE, v,
                SELECTION + " AND msg_read_status = ?",
                new String[]{userId, Message.MSG_READ_STATUS_UNREAD}) > 0;
    }

    public static boolean deleteMessage(String userId, String msgId) {
        // The SELECTION filter limits the delete to friend requests, so any other message of this
        // user with the same msgId stays.
        return KartorDatabase.get().delete(DbHelperMessage.TABLE, SELECTION + " AND msg_id = ?",
                new String[]{userId, msgId}) > 0;
    }

    private static boolean setStatus(String userId, String msgId, String status) {
        ContentValues v = new ContentValues();
        v.put("add_friends_msg_status", status);
        return KartorDatabase.get().update(DbHelperMessage.TABLE, v, SELECTION + " AND msg_id = ?",
                new String[]{userId, msgId}) > 0;
    }
}

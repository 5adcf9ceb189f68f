/*
 * Reads and changes notify messages of one msg_type for a user in the shared message table,
 * reusing DbHelperMessage.query for reads. Lists come newest first by numeric send time, paged by
 * offset and size.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;

import java.util.List;

import cn.obnotra.iov.app.data.content.Message;

/**
 * Notify messages of one type (server notices, car events, ...), in table message.
 */
public class DbHelperNotifyMessage {

    /**
     * size messages of the type from place start, latest first.
     */
    public static List<Message> getMessageList(String userId, String type, int start, int size) {
        // Example: start 20 and size 10 give the 21st to 30th newest messages of the type.
        return DbHelperMessage.query("user_id = ? AND msg_type = ?", new String[]{userId, type},
                "CAST(msg_send_time AS INTEGER) DESC, _id DESC LIMIT " + size + " OFFSET " + start);
    }

    /**
     * All messages of the type from place start, latest first.
     */
    public static List<Message> getMessageList(String userId, String type, int start) {
        // SQLite needs a LIMIT before OFFSET; LIMIT -1 means no limit, so every message from start
        // on is returned.
        return DbHelperMessage.query("user_id = ? AND msg_type = ?", new String[]{userId, type},
                "CAST(msg_send_time AS INTEGER) DESC, _id DESC LIMIT -1 OFFSET " + start);
    }

    public static boolean setAllMessageRead(String userId, String type) {
        ContentValues v = new ContentValues();
        v.put("msg_read_status", Message.MSG_READ_STATUS_READ);
        // Only unread rows are changed, so false means none of the type was unread.
        return KartorDatabase.get().update(DbHelperMessage.TABLE, v,
                "user_id = ? AND msg_type = ? AND msg_read_status = ?",
                new String[]{userId, type, Message.MSG_READ_STATUS_UNREAD}) > 0;
    }

    public static boolean deleteAllMessage(String userId, String type) {
        // Returns false when the type had no messages.
        return KartorDatabase.get().delete(DbHelperMessage.TABLE, "user_id = ? AND msg_type = ?",
                new String[]{userId, type}) > 0;
    }

    public static boolean deleteMessage(String userId, String type, String msgId) {
        return KartorDatabase.get().delete(DbHelperMessage.TABLE,
                "user_id = ? AND msg_type = ? AND msg_id = ?", new String[]{userId, type, msgId}) > 0;
    }

    public static boolean setMessagePromptStatus(String userId, String type, String msgId,
                                                 String status) {
        ContentValues v = new ContentValues();
        v.put("notify_prompt_status", status);
        // The prompt status is set only on the message of this type and id; false when there is
        // none.
        return KartorDatabase.get().update(DbHelperMessage.TABLE, v,
                "user_id = ? AND msg_type = ? AND msg_id = ?", new String[]{userId, type, msgId}) > 0;
    }
}

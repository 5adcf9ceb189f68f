/*
 * Records which push message ids each user has already handled. getMessage finds whether an id is
 * stored, and insertMessage stores it.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.PushMessage;

/**
 * Ids of the push messages already shown (table push_message), so a message that arrives twice
 * is shown once.
 */
public class DbHelperPushMessage {

    private static final String TABLE = "push_message";

    public static PushMessage getMessage(String userId, String messageId) {
        // Only message_id is selected, so the returned PushMessage carries its id and nothing
        // else.
        Cursor c = KartorDatabase.get().query(TABLE, new String[]{"message_id"},
                "user_id = ? AND message_id = ?", new String[]{userId, messageId}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                // Null means this id has not been stored for the user.
                return null;
            }
            PushMessage message = new PushMessage();
            message.messageId = c.getString(0);
            return message;
        } finally {
            c.close();
        }
    }

    public static void insertMessage(String userId, String messageId) {
        ContentValues v = new ContentValues();
        v.put("user_id", userId);
        v.put("message_id", messageId);
        // With CONFLICT_REPLACE, storing the same id again replaces the earlier row when the table
        // has a matching unique constraint.
        KartorDatabase.get().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }
}

/*
 * Builds the home list's notify cards: for each notify type it reads the newest message and counts
 * the unread ones. It adds one card per type to the given CardsData and adds each type's unread
 * count to its total.
 */
package cn.obnotra.iov.app.data.database;

import android.database.Cursor;

import java.util.List;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.card.data.NotifyCard;

/**
 * The home list's summary of the notify messages.
 */
public class DbHelperNotifySummary {

    /**
     * Adds a card per notify type that has messages (latest one and unread count) to data, and
     * their unread messages to its total.
     */
    public static void getNotifySumarys(CardsData data, String userId) {
        for (String type : Message.MSG_TYPES_NOTIFY) {
            // A page of size 1 from place 0 is the newest message; an empty list means the type
            // has no messages and gets no card.
            List<Message> latest = DbHelperNotifyMessage.getMessageList(userId, type, 0, 1);
            if (latest.isEmpty()) {
                continue;
            }
            int unread;
            Cursor c = KartorDatabase.get().rawQuery("SELECT COUNT(*) FROM " + DbHelperMessage.TABLE
                            + " WHERE user_id = ? AND msg_type = ? AND msg_read_status = ?",
                    new String[]{userId, type, Message.MSG_READ_STATUS_UNREAD});
            try {
                // COUNT(*) always returns exactly one row, so moveToFirst succeeds even when
                // nothing is unread.
                c.moveToFirst();
                unread = c.getInt(0);
            } finally {
                c.close();
            }
            Message last = latest.get(0);
            // A missing send time gives 0; Long.parseLong throws NumberFormatException when the
            // stored time is not a whole number.
            long time = last.msgSendTime != null ? Long.parseLong(last.msgSendTime) : 0;
            data.notifyCards.add(new NotifyCard(type, unread, last.msgBody, time));
            // Adds to the value already in data, so several calls on the same CardsData
            // accumulate.
            data.cardsTotalUnreadCount += unread;
        }
    }
}

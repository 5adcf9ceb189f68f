/*
 * Keeps one row per user and conversation in group_chat, holding the conversation's settings along
 * with its latest message, update time and unread count. Server info arrives through
 * saveGroupChat, which changes only the info columns of an existing row. Incoming messages arrive
 * through onNewMessage on a database handle the caller gives, which advances the latest message
 * and the unread count. getGroupChats turns each row, read through fromCursor, into a card in
 * CardsData. TABLE is package-visible so DbHelperContact can search circle names.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.Set;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.home.card.data.CarCard;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.card.data.CircleChatCard;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;

/**
 * The user's conversations (table group_chat).
 */
public class DbHelperGroupChat {

    static final String TABLE = "group_chat";

    /**
     * Stores a conversation's info (name, head, flags), keeping its latest message and unread
     * count.
     */
    public static void saveGroupChat(String userId, GroupChat chat) {
        ContentValues v = new ContentValues();
        v.put("group_type", chat.groupType);
        v.put("group_name", chat.groupName);
        v.put("group_head", chat.groupHead);
        v.put("pair_member_id", chat.pairMemberId);
        v.put("message_remind", chat.messageRemind);
        v.put("car_position_share", chat.carPositionShare);
        v.put("in_team", chat.inTeam);
        v.put("user_in_team", chat.userInTeam);
        SQLiteDatabase db = KartorDatabase.get();
        // Update first: for an existing row only the info columns change, so the message state
        // kept by onNewMessage is not overwritten. When no row matched, the same values plus user,
        // group and the chat's own message state and unread count are inserted.
        if (db.update(TABLE, v, "user_id = ? AND group_id = ?", new String[]{userId, chat.groupId}) == 0) {
            v.put("user_id", userId);
            v.put("group_id", chat.groupId);
            v.put("last_msg_type", chat.lastMsgType);
            v.put("last_msg_body", chat.lastMsgBody);
            v.put("last_update_time", chat.lastUpdateTime);
            v.put("unread_count", chat.unreadCount);
            db.insert(TABLE, null, v);
        }
    }

    public static GroupChat getGroupChat(String userId, String groupId) {
        Cursor c = KartorDatabase.get().query(TABLE, null, "user_id = ? AND group_id = ?",
                new String[]{userId, groupId}, null, null, null);
        try {
            return c.moveToFirst() ? fromCursor(c) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Puts the user's conversations into data, latest first: chats with his cars as CarCard,
     * circles as CircleChatCard. Chats with the pinned public accounts (stickPublicIds, may be
     * null) are left to their pinned cards. Nameless conversations are listed for syncing.
     */
    public static void getGroupChats(CardsData data, String userId, Set<String> stickPublicIds) {
        Cursor c = KartorDatabase.get().query(TABLE, null, "user_id = ?", new String[]{userId},
                null, null, "last_update_time DESC");
        try {
            while (c.moveToNext()) {
                GroupChat chat = fromCursor(c);
                // Pinned public chats are matched by pairMemberId and skipped entirely, so they
                // add nothing to the unread total either.
                if (stickPublicIds != null && stickPublicIds.contains(chat.pairMemberId)) {
                    continue;
                }
                GroupChatCard card;
                if (GroupChat.GROUP_TYPE_PERSON_TO_CAR.equals(chat.groupType)) {
                    // a chat not synced yet has no car: a plain card until the sync names it
                    CarInfo car = chat.pairMemberId == null ? null
                            : DbHelperCarInfo.getCarInfo(userId, chat.pairMemberId);
                    // A car chat whose car is not in the user's car list also gets a plain card.
                    card = car != null ? new CarCard(userId, chat, car) : new GroupChatCard(userId, chat);
                } else if (GroupChat.GROUP_TYPE_CIRCLE.equals(chat.groupType)) {
                    card = new CircleChatCard(userId, chat);
                } else {
                    card = new GroupChatCard(userId, chat);
                }
                // Keyed by group id, so a later row with the same group id replaces the earlier
                // card.
                data.groupIdToGroupChatCard.put(chat.groupId, card);
                if (TextUtils.isEmpty(chat.groupName)) {
                    data.groupIdsForNeedSync.add(chat.groupId);
                }
                // Every listed conversation counts toward the total, including those with
                // message_remind off.
                data.cardsTotalUnreadCount += chat.unreadCount;
            }
        } finally {
            c.close();
        }
    }

    /**
     * Makes message the latest one of its conversation, creating the conversation when new.
     */
    static void onNewMessage(SQLiteDatabase db, String userId, Message message) {
        // msgSendTime is text parsed as a long. Without a send time, the current time in
        // milliseconds is used.
        long time = message.msgSendTime != null ? Long.parseLong(message.msgSendTime) : System.currentTimeMillis();
        boolean unread = Message.MSG_READ_STATUS_UNREAD.equals(message.msgReadStatus);
        String[] args = {userId, message.groupId};
        Cursor c = db.query(TABLE, new String[]{"last_update_time"}, "user_id = ? AND group_id = ?",
                args, null, null, null);
        boolean exists;
        long lastTime = 0;
        try {
            // Reads whether the row exists and its last time, which decides between the insert and
            // the update below.
            exists = c.moveToFirst();
            if (exists) {
                lastTime = c.getLong(0);
            }
        } finally {
            c.close();
        }
        if (!exists) {
            ContentValues v = new ContentValues();
            v.put("user_id", userId);
            v.put("group_id", message.groupId);
            v.put("group_type", message.groupType);
            v.put("last_msg_type", message.msgType);
            v.put("last_msg_body", message.msgBody);
            v.put("last_update_time", time);
            // A new conversation starts with one unread when the message is unread and with
            // message_remind set to 1. Name and other info wait for saveGroupChat.
            v.put("unread_count", unread ? 1 : 0);
            v.put("message_remind", 1);
            db.insert(TABLE, null, v);
            return;
        }
        // Only a message at least as new as the stored one replaces the preview, so a late older
        // message does not move the conversation back. E.g. with a stored time of 2000, a message
        // at 1500 leaves the preview alone.
        if (time >= lastTime) {
            ContentValues v = new ContentValues();
            v.put("last_msg_type", message.msgType);
            v.put("last_msg_body", message.msgBody);
            v.put("last_update_time", time);
            db.update(TABLE, v, "user_id = ? AND group_id = ?", args);
        }
        // The unread count grows for every unread message, old or new, as one SQL increment rather
        // than a read-then-write.
        if (unread) {
            db.execSQL("UPDATE " + TABLE + " SET unread_count = unread_count + 1"
                    + " WHERE user_id = ? AND group_id = ?", args);
        }
    }

    private static GroupChat fromCursor(Cursor c) {
        GroupChat chat = new GroupChat();
        // Columns are looked up by name, which suits the full-row queries above; a cursor missing
        // any of these columns would throw.
        chat.groupId = c.getString(c.getColumnIndexOrThrow("group_id"));
        chat.groupType = c.getString(c.getColumnIndexOrThrow("group_type"));
        chat.groupName = c.getString(c.getColumnIndexOrThrow("group_name"));
        chat.groupHead = c.getString(c.getColumnIndexOrThrow("group_head"));
        chat.pairMemberId = c.getString(c.getColumnIndexOrThrow("pair_member_id"));
        chat.lastMsgType = c.getString(c.getColumnIndexOrThrow("last_msg_type"));
        chat.lastMsgBody = c.getString(c.getColumnIndexOrThrow("last_msg_body"));
        chat.lastUpdateTime = c.getLong(c.getColumnIndexOrThrow("last_update_time"));
        chat.unreadCount = c.getInt(c.getColumnIndexOrThrow("unread_count"));
        chat.messageRemind = c.getInt(c.getColumnIndexOrThrow("message_remind"));
        chat.carPositionShare = c.getInt(c.getColumnIndexOrThrow("car_position_share"));
        chat.inTeam = c.getInt(c.getColumnIndexOrThrow("in_team"));
        chat.userInTeam = c.getInt(c.getColumnIndexOrThrow("user_in_team"));
        return chat;
    }
}

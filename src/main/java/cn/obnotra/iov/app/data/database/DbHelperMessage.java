/*
 * Stores chat, notify and friend-request messages for each signed-in user, and keeps each
 * message's conversation row current. insertMessage writes a message and, for a message of a
 * group, updates its conversation through DbHelperGroupChat in the same transaction. Readers go
 * through the package-visible query, which maps every row with fromCursor; toValues is its mirror
 * for writes. The delete methods work from a single message up to whole conversations found by
 * their pair member. Every selection starts with user_id, so one account never sees another's
 * rows.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.Message;

/**
 * Chat messages (table message) and the conversations they belong to (table group_chat).
 * Notify and friend-request messages live in the same table without a group.
 */
public class DbHelperMessage {

    /**
     * Package-visible so DbHelperNotifyMessage and DbHelperNotifySummary read and write the same
     * table.
     */
    static final String TABLE = "message";

    /**
     * Stores a message; a message of a group also becomes its conversation's latest one, and
     * counts as unread when it is.
     */
    public static boolean insertMessage(String userId, Message message) {
        SQLiteDatabase db = KartorDatabase.get();
        // The message insert and the conversation update commit together; an exception in
        // onNewMessage ends the transaction without success and rolls the insert back.
        db.beginTransaction();
        try {
            // toValues sets no _id, so a REPLACE that removes an old row with the same unique key
            // gives the new row a fresh _id.
            long row = db.insertWithOnConflict(TABLE, null, toValues(userId, message),
                    SQLiteDatabase.CONFLICT_REPLACE);
            // insertWithOnConflict returns -1 on failure; returning here skips
            // setTransactionSuccessful, so nothing is committed.
            if (row < 0) {
                return false;
            }
            if (message.groupId != null) {
                DbHelperGroupChat.onNewMessage(db, userId, message);
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    public static Message getMessage(String userId, String msgId) {
        // msg_id is expected to identify one message per user; if several rows match, the first
        // returned is used.
        List<Message> list = query("user_id = ? AND msg_id = ?", new String[]{userId, msgId}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The latest limit messages of a group, oldest first.
     */
    public static List<Message> getGroupMessageList(String userId, String groupId, long limit) {
        // Send times are stored as text, so the cast makes them sort as numbers: as text "999"
        // would sort above "1000". _id breaks ties between equal times. Descending order plus
        // LIMIT keeps the newest limit rows.
        List<Message> list = query("user_id = ? AND group_id = ?", new String[]{userId, groupId},
                "CAST(msg_send_time AS INTEGER) DESC, _id DESC LIMIT " + limit);
        // The query yields newest first; reversing gives the oldest-first order the chat view
        // shows.
        Collections.reverse(list);
        return list;
    }

    /**
     * The group's picture messages, oldest first, under "list", and under "mid" the place of
     * the message msgId among them (0 when it is not one of them).
     */
    public static Map<String, Object> getGroupImageMessages(String userId, String groupId, String msgId) {
        // Ascending by numeric send time then _id, so the list is oldest first.
        ArrayList<Message> list = query("user_id = ? AND group_id = ? AND msg_type = ?",
                new String[]{userId, groupId, Message.MSG_TYPE_IMAGE}, "CAST(msg_send_time AS INTEGER), _id");
        // Stays 0 when msgId is not found, which looks the same as msgId being the first picture.
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            // Example: pictures a, b, c with msgId b give mid 1.
            if (list.get(i).msgId.equals(msgId)) {
                index = i;
                break;
            }
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("list", list);
        map.put("mid", index);
        return map;
    }

    /**
     * Stores how the sending of the user's message ended (msgLocalType) and its body as sent.
     */
    public static boolean setMessageSendResult(String userId, String msgId, String localType, String body) {
        ContentValues v = new ContentValues();
        v.put("msg_local_type", localType);
        v.put("msg_body", body);
        // update returns the number of rows changed, so false means no such message for this user.
        return KartorDatabase.get().update(TABLE, v, "user_id = ? AND msg_id = ?",
                new String[]{userId, msgId}) > 0;
    }

    public static boolean setMessageOpened(String userId, String msgId, boolean opened) {
        ContentValues v = new ContentValues();
        v.put("msg_opened", opened ? 1 : 0);
        return KartorDatabase.get().update(TABLE, v, "user_id = ? AND msg_id = ?",
                new String[]{userId, msgId}) > 0;
    }

    /**
     * Marks all messages of the group read and clears its unread count.
     */
    public static boolean setGroupMessageRead(String userId, String groupId) {
        SQLiteDatabase db = KartorDatabase.get();
        ContentValues v = new ContentValues();
        v.put("msg_read_status", Message.MSG_READ_STATUS_READ);
        // The count of messages updated is not used; the result reflects only whether the
        // conversation row existed.
        db.update(TABLE, v, "user_id = ? AND group_id = ?", new String[]{userId, groupId});
        ContentValues c = new ContentValues();
        c.put("unread_count", 0);
        return db.update(DbHelperGroupChat.TABLE, c, "user_id = ? AND group_id = ?",
                new String[]{userId, groupId}) > 0;
    }

    public static boolean deleteGroupMessage(String userId, String groupId, String msgId) {
        return KartorDatabase.get().delete(TABLE, "user_id = ? AND group_id = ? AND msg_id = ?",
                new String[]{userId, groupId, msgId}) > 0;
    }

    public static boolean deleteGroupAllMessage(String userId, String groupId) {
        // Returns true whether or not any message was deleted.
        KartorDatabase.get().delete(TABLE, "user_id = ? AND group_id = ?",
                new String[]{userId, groupId});
        return true;
    }

    /**
     * Deletes the conversation and all its messages.
     */
    public static boolean deleteGroupChat(String userId, String groupId) {
        // Messages go first, then the conversation row; the result tells only whether that row
        // existed.
        deleteGroupAllMessage(userId, groupId);
        return KartorDatabase.get().delete(DbHelperGroupChat.TABLE, "user_id = ? AND group_id = ?",
                new String[]{userId, groupId}) > 0;
    }

    public static boolean deletePersonToCarGroupChat(String userId, String carId) {
        return deletePairChat(userId, GroupChat.GROUP_TYPE_PERSON_TO_CAR, carId);
    }

    public static boolean deletePersonToPersonGroupChat(String userId, String friendId) {
        return deletePairChat(userId, GroupChat.GROUP_TYPE_PERSON_TO_PERSON, friendId);
    }

    private static boolean deletePairChat(String userId, String groupType, String pairMemberId) {
        // A person-to-car or person-to-person chat is found by its type and the other member's id,
        // which may match several conversations.
        Cursor c = KartorDatabase.get().query(DbHelperGroupChat.TABLE, new String[]{"group_id"},
                "user_id = ? AND group_type = ? AND pair_member_id = ?",
                new String[]{userId, groupType, pairMemberId}, null, null, null);
        List<String> groupIds = new ArrayList<String>();
        try {
            while (c.moveToNext()) {
                groupIds.add(c.getString(0));
            }
        } finally {
            // The ids are collected and the cursor closed before any delete, so the table is not
            // changed while it is being read.
            c.close();
        }
        for (String groupId : groupIds) {
            deleteGroupChat(userId, groupId);
        }
        // True when at least one conversation matched, whatever each delete returned.
        return !groupIds.isEmpty();
    }

    /**
     * A null projection reads every column, which fromCursor needs; orderBy may carry a LIMIT
     * clause, as callers append one.
     */
    static ArrayList<Message> query(String selection, String[] args, String orderBy) {
        ArrayList<Message> list = new ArrayList<Message>();
        Cursor c = KartorDatabase.get().query(TABLE, null, selection, args, null, null, orderBy);
        try {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so every
     * column read here must exist in the table.
     */
    private static Message fromCursor(Cursor c) {
        Message m = new Message();
        m.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
        m.msgId = c.getString(c.getColumnIndexOrThrow("msg_id"));
        m.msgType = c.getString(c.getColumnIndexOrThrow("msg_type"));
        m.msgBody = c.getString(c.getColumnIndexOrThrow("msg_body"));
        m.msgSendTime = c.getString(c.getColumnIndexOrThrow("msg_send_time"));
        m.msgSource = c.getString(c.getColumnIndexOrThrow("msg_source"));
        m.msgLocalType = c.getString(c.getColumnIndexOrThrow("msg_local_type"));
        m.msgReadStatus = c.getString(c.getColumnIndexOrThrow("msg_read_status"));
        m.msgExtraStatus = c.getString(c.getColumnIndexOrThrow("msg_extra_status"));
        m.msgExtraLocalUri = c.getString(c.getColumnIndexOrThrow("msg_extra_local_uri"));
        // msg_opened is stored as 1 or 0 by toValues and setMessageOpened.
        m.msgOpened = c.getInt(c.getColumnIndexOrThrow("msg_opened")) == 1;
        m.groupId = c.getString(c.getColumnIndexOrThrow("group_id"));
        m.groupType = c.getString(c.getColumnIndexOrThrow("group_type"));
        m.senderId = c.getString(c.getColumnIndexOrThrow("sender_id"));
        m.senderType = c.getString(c.getColumnIndexOrThrow("sender_type"));
        m.senderName = c.getString(c.getColumnIndexOrThrow("sender_name"));
        m.senderNickname = c.getString(c.getColumnIndexOrThrow("sender_nickname"));
        m.senderAvatarPath = c.getString(c.getColumnIndexOrThrow("sender_avatar_path"));
        m.notifyPromptStatus = c.getString(c.getColumnIndexOrThrow("notify_prompt_status"));
        m.addFriendsMsgStatus = c.getString(c.getColumnIndexOrThrow("add_friends_msg_status"));
        return m;
    }

    /**
     * user_id ties the row to the signed-in account; the other columns match those fromCursor
     * reads.
     */
    private static ContentValues toValues(String userId, Message m) {
        ContentValues v = new ContentValues();
        v.put("user_id", userId);
        v.put("msg_id", m.msgId);
        v.put("msg_type", m.msgType);
        v.put("msg_body", m.msgBody);
        v.put("msg_send_time", m.msgSendTime);
        v.put("msg_source", m.msgSource);
        v.put("msg_local_type", m.msgLocalType);
        v.put("msg_read_status", m.msgReadStatus);
        v.put("msg_extra_status", m.msgExtraStatus);
        v.put("msg_extra_local_uri", m.msgExtraLocalUri);
        v.put("msg_opened", m.msgOpened ? 1 : 0);
        v.put("group_id", m.groupId);
        v.put("group_type", m.groupType);
        v.put("sender_id", m.senderId);
        v.put("sender_type", m.senderType);
        v.put("sender_name", m.senderName);
        v.put("sender_nickname", m.senderNickname);
        v.put("sender_avatar_path", m.senderAvatarPath);
        v.put("notify_prompt_status", m.notifyPromptStatus);
        v.put("add_friends_msg_status", m.addFriendsMsgStatus);
        return v;
    }
}

/*
 * Maps one message row, with constants for the server's type, read, source, extra and
 * friend-request codes that callers compare the string fields against. The local row id stays
 * private behind a getter and setter, while the server-side fields are public.
 */
package cn.obnotra.iov.app.data.content;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A chat or notify message, as kept in the local database (table message). Codes are kept as
 * the strings the server sends.
 */
public class Message implements Serializable {

    /** Message types: text (body {"txt": ...}), voice, picture. */
    public static final String MSG_TYPE_TEXT = "1";
    public static final String MSG_TYPE_VOICE = "2";
    public static final String MSG_TYPE_IMAGE = "3";

    /** msgReadStatus values. */
    public static final String MSG_READ_STATUS_UNREAD = "10";
    /**
     * These are stored as strings, so queries match them with = against the same text, as
     * DbHelperAddFriendsMessage does.
     */
    public static final String MSG_READ_STATUS_READ = "20";

    /** msgSource of a message pulled from the server. */
    public static final String MSG_SOURCE_RECEIVED = "2";

    /** msgExtraStatus of a received voice message whose sound is fetched (into msgExtraLocalUri). */
    public static final String MSG_EXTRA_STATUS_FETCHED = "10";

    /** addFriendsMsgStatus values: waiting for an answer, agreed (added), refused (ignored). */
    public static final String ADD_FRIENDS_STATUS_WAITING = "1";
    /**
     * DbHelperAddFriendsMessage writes AGREED or REFUSED into add_friends_msg_status when the user
     * answers a request.
     */
    public static final String ADD_FRIENDS_STATUS_AGREED = "10";
    public static final String ADD_FRIENDS_STATUS_REFUSED = "20";

    /** Message types shown in the notify lists (server notices, car events, friend requests). */
    public static final Set<String> MSG_TYPES_NOTIFY =
            new HashSet<String>(Arrays.asList("89", "93", "98"));

    /** Row id in the local database. */
    private long id;

    public String msgId;
    public String msgType;
    public String msgBody;
    /** ms. */
    public String msgSendTime;
    public String msgSource;
    public String msgLocalType;
    /** "10" unread. */
    public String msgReadStatus;
    public String msgExtraStatus;
    /** True once the user opened the message (played the voice, viewed the card). */
    public boolean msgOpened;
    public String msgExtraLocalUri;
    public String groupId;
    public String groupType;
    public String senderId;
    public String senderType;
    public String senderName;
    public String senderNickname;
    public String senderAvatarPath;
    public String notifyPromptStatus;
    public String addFriendsMsgStatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * True for a null or empty msgBody; no other field is looked at.
     */
    public boolean isEmptyContent() {
        return TextUtils.isEmpty(msgBody);
    }
}

/*
 * Wraps a GroupChat and derives the row's texts from it. update() swaps in a fresh copy from the
 * database, and every getter reads whichever GroupChat is current, so call update() before reading
 * to see new messages. Subclasses override the view type, the name and the avatar.
 */
package cn.obnotra.iov.app.home.card.data.base;

import org.json.JSONException;
import org.json.JSONObject;

import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.util.TimeUtils;

/**
 * The card of one conversation. It shows the conversation as last read by {@link #update()}.
 */
public class GroupChatCard extends Card {

    /** Message type of a text message, whose body holds the text under "txt". */
    private static final String MSG_TYPE_TEXT = "1";

    private final String mUserId;
    private GroupChat mGroupChat;

    public GroupChatCard(String userId, GroupChat groupChat) {
        mUserId = userId;
        mGroupChat = groupChat;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_CHAT;
    }

    /**
     * Reads the conversation again from the database, so the card shows its latest message.
     * A conversation deleted meanwhile keeps the last state read.
     */
    public void update() {
        // Looks up by the user id given at construction and the group id of the chat currently
        // held.
        GroupChat chat = DbHelperGroupChat.getGroupChat(mUserId, mGroupChat.groupId);
        if (chat != null) {
            mGroupChat = chat;
        }
    }

    public GroupChat getGroupChat() {
        return mGroupChat;
    }

    public String getGroupId() {
        return mGroupChat.groupId;
    }

    public String getName() {
        return mGroupChat.groupName;
    }

    public String getAvatarPath() {
        return mGroupChat.groupHead;
    }

    public String getTimeString() {
        // A time of 0 or less counts as none and gives an empty string rather than a formatted
        // time.
        return mGroupChat.lastUpdateTime > 0
                ? TimeUtils.getChatDisplayTime(String.valueOf(mGroupChat.lastUpdateTime)) : "";
    }

    public boolean isMessageRemindOn() {
        // Any value other than 1 counts as off.
        return mGroupChat.messageRemind == 1;
    }

    /**
     * The latest message as one line: a text message's text, "[新消息]" for other kinds.
     */
    public String getContent() {
        String body = mGroupChat.lastMsgBody;
        if (body == null) {
            return "";
        }
        // Only text messages are parsed. A text body that is not JSON shows as it is, and one
        // without "txt" gives an empty string.
        if (MSG_TYPE_TEXT.equals(mGroupChat.lastMsgType)) {
            try {
                return new JSONObject(body).optString("txt");
            } catch (JSONException e) {
                return body;
            }
        }
        return "[新消息]";
    }
}

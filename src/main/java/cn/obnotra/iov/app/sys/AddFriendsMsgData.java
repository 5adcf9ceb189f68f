/*
 * Wraps the local store of friend-request messages. Each change is delegated to
 * DbHelperAddFriendsMessage, and an AddFriendsMsgBaseEvent is posted on the global bus only when
 * the store reports success. Listeners therefore re-read through getMessageList whenever a change
 * has actually been made. The event carries no data, so a listener cannot tell which message or
 * which kind of change caused it.
 */
package cn.obnotra.iov.app.sys;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AddFriendsMsgBaseEvent;
import java.util.List;
import cn.obnotra.iov.app.data.database.DbHelperAddFriendsMessage;

/**
 * 好友请求消息；有变化时发 AddFriendsMsgBaseEvent（存在本地数据库，经 DbHelperAddFriendsMessage 读写）
 */
public class AddFriendsMsgData {

    public List<Message> getMessageList(String userId) {
        // Only reads the store and posts no event.
        return DbHelperAddFriendsMessage.getMessageList(userId);
    }

    public boolean setMessageAgreed(String userId, String msgId) {
        // When the store returns false, nothing is posted, so screens do not reload after a failed
        // or no-op update; the same rule holds in every mutator below.
        boolean result = DbHelperAddFriendsMessage.setMessageAgreed(userId, msgId);
        if (result) {
            EventBusManager.global().post(new AddFriendsMsgBaseEvent());
        }
        return result;
    }

    public boolean setMessageRefused(String userId, String msgId) {
        boolean result = DbHelperAddFriendsMessage.setMessageRefused(userId, msgId);
        if (result) {
            EventBusManager.global().post(new AddFriendsMsgBaseEvent());
        }
        return result;
    }

    public boolean setMessageOpened(String userId, String msgId) {
        boolean result = DbHelperAddFriendsMessage.setMessageOpened(userId, msgId);
        if (result) {
            EventBusManager.global().post(new AddFriendsMsgBaseEvent());
        }
        return result;
    }

    public boolean setAllMessageRead(String userId) {
        // Marks every message of the user as read in one call, which posts at most one event.
        boolean result = DbHelperAddFriendsMessage.setAllMessageRead(userId);
        if (result) {
            EventBusManager.global().post(new AddFriendsMsgBaseEvent());
        }
        return result;
    }

    public boolean deleteMessage(String userId, String msgId) {
        // A successful delete also posts the event, so list screens drop the message on their next
        // read.
        boolean result = DbHelperAddFriendsMessage.deleteMessage(userId, msgId);
        if (result) {
            EventBusManager.global().post(new AddFriendsMsgBaseEvent());
        }
        return result;
    }
}

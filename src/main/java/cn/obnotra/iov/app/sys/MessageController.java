package cn.obnotra.iov.app.sys;

import java.util.Collections;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageSendEvent;

/**
 * 聊天消息的写操作：写本地数据库（DbHelperMessage）并发出相应的事件
 */
public class MessageController {

    private final MessageData mMessageData;

    MessageController(MessageData messageData) {
        mMessageData = messageData;
    }

    /**
     * 保存一条待发送的消息（由拉取/发送服务发到服务器）
     */
    public boolean sendMessage(String userId, Message message) {
        boolean result = DbHelperMessage.insertMessage(userId, message);
        if (result) {
            EventBusManager.global().post(new MessageSendEvent(
                    Collections.singletonMap(message.msgId, message.groupId)));
        }
        return result;
    }

    public boolean setMessageOpened(String userId, String msgId, boolean opened) {
        boolean result = DbHelperMessage.setMessageOpened(userId, msgId, opened);
        if (result) {
            EventBusManager.global().post(new MessageChangeEvent(
                    mMessageData.getMessage(userId, msgId)));
        }
        return result;
    }

    public boolean setGroupMessageRead(String userId, String groupId) {
        return DbHelperMessage.setGroupMessageRead(userId, groupId);
    }

    public boolean deleteGroupMessage(String userId, String groupId, String msgId) {
        return deleted(groupId, DbHelperMessage.deleteGroupMessage(userId, groupId, msgId));
    }

    public boolean deleteGroupAllMessage(String userId, String groupId) {
        return deleted(groupId, DbHelperMessage.deleteGroupAllMessage(userId, groupId));
    }

    /**
     * 删除会话（含其全部消息）
     */
    public boolean deleteGroupChat(String userId, String groupId) {
        return deleted(groupId, DbHelperMessage.deleteGroupChat(userId, groupId));
    }

    /**
     * 删除与某辆车的会话
     */
    public boolean deletePersonToCarGroupChat(String userId, String carId) {
        return deleted(null, DbHelperMessage.deletePersonToCarGroupChat(userId, carId));
    }

    /**
     * 删除与某个好友的会话
     */
    public boolean deletePersonToPersonGroupChat(String userId, String friendId) {
        return deleted(null, DbHelperMessage.deletePersonToPersonGroupChat(userId, friendId));
    }

    private boolean deleted(String groupId, boolean result) {
        if (result) {
            EventBusManager.global().post(new MessageDeleteEvent(groupId));
        }
        return result;
    }
}

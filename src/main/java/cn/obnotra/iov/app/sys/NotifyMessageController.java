/*
 * Reads and changes notification messages, grouped by type, through DbHelperNotifyMessage. Each
 * change the database reports as done posts an event that carries only the type, so views of that
 * type can reload: NotifyMsgChangeEvent for read or prompt state, NotifyMsgDeleteEvent for
 * removals. Reads post nothing, and the class holds no state.
 */
package cn.obnotra.iov.app.sys;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgDeleteEvent;
import java.util.List;
import cn.obnotra.iov.app.data.database.DbHelperNotifyMessage;

/**
 * 通知消息（按类型）；有变化时发通知事件（存在本地数据库，经 DbHelperNotifyMessage 读写）
 */
public class NotifyMessageController {

    /**
     * notifyPromptStatus of a message the user has looked at.
     */
    public static final String PROMPT_STATUS_UNNEED = "0";

    /**
     * Pages by start offset and page size.
     */
    public List<Message> getMessageList(String userId, String type, int start, int size) {
        return DbHelperNotifyMessage.getMessageList(userId, type, start, size);
    }

    /**
     * Same query without a size; any limit is left to DbHelperNotifyMessage.
     */
    public List<Message> getMessageList(String userId, String type, int start) {
        return DbHelperNotifyMessage.getMessageList(userId, type, start);
    }

    public boolean setAllMessageRead(String userId, String type) {
        boolean result = DbHelperNotifyMessage.setAllMessageRead(userId, type);
        // On failure false is returned and no event is posted.
        if (result) {
            EventBusManager.global().post(new NotifyMsgChangeEvent(type));
        }
        return result;
    }

    public boolean deleteAllMessage(String userId, String type) {
        boolean result = DbHelperNotifyMessage.deleteAllMessage(userId, type);
        if (result) {
            EventBusManager.global().post(new NotifyMsgDeleteEvent(type));
        }
        return result;
    }

    public boolean deleteMessage(String userId, String type, String msgId) {
        boolean result = DbHelperNotifyMessage.deleteMessage(userId, type, msgId);
        if (result) {
            // A single delete posts the same type-wide event as deleteAllMessage, so listeners
            // cannot tell which message went.
            EventBusManager.global().post(new NotifyMsgDeleteEvent(type));
        }
        return result;
    }

    /**
     * Marks one message as looked at, so it no longer asks for attention.
     */
    public boolean setMessageUnneedPrompt(String userId, String msgId, String type) {
        // The helper takes type before msgId, while this method takes msgId before type.
        boolean result = DbHelperNotifyMessage.setMessagePromptStatus(userId, type, msgId,
                PROMPT_STATUS_UNNEED);
        if (result) {
            EventBusManager.global().post(new NotifyMsgChangeEvent(type));
        }
        return result;
    }
}

/*
 * Immutable event wrapping the changed Message. The reference is stored, not copied, so later
 * edits to that Message show through getMessage.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import cn.obnotra.iov.app.data.content.Message;

/**
 * 一条聊天消息有变化（已读、已打开、发送状态等）
 */
public class MessageChangeEvent {
    private final Message mMessage;

    public MessageChangeEvent(Message message) {
        mMessage = message;
    }

    public Message getMessage() {
        return mMessage;
    }
}

/*
 * Immutable event naming, by group id string, the conversation whose messages were removed.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 某个会话的消息被删除
 */
public class MessageDeleteEvent {
    private final String mGroupId;

    public MessageDeleteEvent(String groupId) {
        mGroupId = groupId;
    }

    public String getGroupId() {
        return mGroupId;
    }
}

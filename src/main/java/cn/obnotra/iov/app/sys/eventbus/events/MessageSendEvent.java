/*
 * Event carrying a message-id to group-id map for sent messages; the caller's map is kept by
 * reference.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 发出了聊天消息：消息id到会话id的对应
 */
public class MessageSendEvent {
    private final Map<String, String> mMsgIdToGroupId;

    public MessageSendEvent(Map<String, String> msgIdToGroupId) {
        mMsgIdToGroupId = msgIdToGroupId;
    }

    public Map<String, String> getMsgIdToGroupId() {
        return mMsgIdToGroupId;
    }

    /**
     * @return 涉及的会话id
     */
    public Set<String> getGroupIds() {
        // A fresh HashSet is built on every call and duplicates merge: {a→g1, b→g1} gives {g1}. An
        // empty map gives an empty set.
        return new HashSet<String>(mMsgIdToGroupId.values());
    }
}

/*
 * Event carrying a message-id to group-id map; the map is stored by reference and never copied.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 收到了新的聊天消息：消息id到会话id的对应
 */
public class MessageReceiverEvent {
    private final Map<String, String> mMsgIdToGroupId;

    public MessageReceiverEvent(Map<String, String> msgIdToGroupId) {
        mMsgIdToGroupId = msgIdToGroupId;
    }

    public Map<String, String> getMsgIdToGroupId() {
        return mMsgIdToGroupId;
    }

    /**
     * @return 涉及的会话id
     */
    public Set<String> getGroupIds() {
        // A new set is built on each call, so duplicates collapse: {m1→g1, m2→g1, m3→g2} yields
        // {g1, g2}. A null map throws NullPointerException.
        return new HashSet<String>(mMsgIdToGroupId.values());
    }
}

/*
 * Immutable event holding the set of message types. The set is kept by reference, not copied.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Set;

/**
 * 收到了新的通知消息，带收到的消息类型
 */
public class NotifyMsgAddEvent {
    private final Set<String> mTypes;

    public NotifyMsgAddEvent(Set<String> types) {
        mTypes = types;
    }

    public Set<String> getTypes() {
        return mTypes;
    }
}

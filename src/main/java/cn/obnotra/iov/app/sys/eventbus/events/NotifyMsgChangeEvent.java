/*
 * Immutable event holding one type string, fixed at construction and returned unchanged by
 * getType.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 某类通知消息有变化
 */
public class NotifyMsgChangeEvent {
    private final String mType;

    public NotifyMsgChangeEvent(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }
}

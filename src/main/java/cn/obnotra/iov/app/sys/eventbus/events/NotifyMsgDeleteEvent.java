/*
 * Same shape as NotifyMsgChangeEvent: one final type string, set by the constructor and read
 * through getType.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 某类通知消息被删除
 */
public class NotifyMsgDeleteEvent {
    private final String mType;

    public NotifyMsgDeleteEvent(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }
}

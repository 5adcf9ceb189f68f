/*
 * Funnels eight bus event types into one callback. Each onEventMainThread overload ignores the
 * event's contents and calls onCardsChanged on the listener, so a burst of messages triggers one
 * rebuild per event. The greenrobot EventBus naming convention has the bus deliver these methods
 * on the Android main thread, so the listener may touch views. An instance gets nothing until it
 * is registered on a bus; this class never registers itself.
 */
package cn.obnotra.iov.app.sys.eventbus.subscribers;

import cn.obnotra.iov.app.sys.eventbus.events.AddFriendsMsgBaseEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageReceiverEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageSendEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgDeleteEvent;

/**
 * 首页卡片订阅者：聊天消息、通知消息、好友请求有变化时通知首页重建卡片列表
 */
public class HomeCardsSubscriber {

    public interface EventsListener {
        void onCardsChanged();
    }

    private final EventsListener mListener;

    /**
     * The listener is stored without a null check. A null listener makes every handler throw
     * NullPointerException on the first delivered event.
     */
    public HomeCardsSubscriber(EventsListener listener) {
        mListener = listener;
    }

    public void onEventMainThread(MessageReceiverEvent event) {
        mListener.onCardsChanged();
    }

    public void onEventMainThread(MessageSendEvent event) {
        mListener.onCardsChanged();
    }

    public void onEventMainThread(MessageChangeEvent event) {
        mListener.onCardsChanged();
    }

    public void onEventMainThread(MessageDeleteEvent event) {
        mListener.onCardsChanged();
    }

    public void onEventMainThread(NotifyMsgAddEvent event) {
        mListener.onCardsChanged();
    }

    public void onEventMainThread(NotifyMsgChangeEvent event) {
        mListener.onCardsChanged();
    }

    public void onEventMainThread(NotifyMsgDeleteEvent event) {
        mListener.onCardsChanged();
    }

    public void onEventMainThread(AddFriendsMsgBaseEvent event) {
        mListener.onCardsChanged();
    }
}

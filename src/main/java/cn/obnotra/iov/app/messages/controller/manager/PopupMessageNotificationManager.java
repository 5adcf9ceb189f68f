/*
 * A single shared hub that passes pop-up message events to registered listeners on the main
 * thread. Registration and the listener snapshot are synchronized on the instance. Each notify
 * call copies the list at call time and posts one Runnable to the main looper, so it can be called
 * from any thread. A listener added or removed after that call does not change who receives that
 * event.
 */
package cn.obnotra.iov.app.messages.controller.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 弹出式消息的变化通知：收到新的弹窗消息、某条弹窗消息已读时，在主线程通知登记的页面
 */
public final class PopupMessageNotificationManager {

    public interface PopupMessageChangeListener {
        void onPopupMessageRead(String msgId);

        void onPopupMessageNew(Set<String> msgId);
    }

    private static PopupMessageNotificationManager sInstance;

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whatever thread calls
     * notify.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<PopupMessageChangeListener> mListeners =
            new ArrayList<PopupMessageChangeListener>();

    private PopupMessageNotificationManager() {
    }

    /**
     * The context argument is not used. The first call creates the instance, and synchronized
     * keeps two threads from each creating one.
     */
    public static synchronized PopupMessageNotificationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PopupMessageNotificationManager();
        }
        return sInstance;
    }

    public synchronized void registerMessageChangeListener(PopupMessageChangeListener listener) {
        // Each listener is kept once, so registering twice does not double its callbacks.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void unregisterMessageChangeListener(PopupMessageChangeListener listener) {
        mListeners.remove(listener);
    }

    /**
     * 收到了新的弹窗消息
     */
    public void notifyPopupMessageNew(final Set<String> msgIds) {
        // The copy is taken now, so a listener unregistered before the post runs still receives
        // this event.
        final List<PopupMessageChangeListener> listeners = listeners();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PopupMessageChangeListener listener : listeners) {
                    // Every listener gets the same set object the caller passed in, so any later
                    // change the caller makes to it is visible to them.
                    listener.onPopupMessageNew(msgIds);
                }
            }
        });
    }

    /**
     * 某条弹窗消息已读
     */
    public void notifyPopupMessageRead(final String msgId) {
        final List<PopupMessageChangeListener> listeners = listeners();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PopupMessageChangeListener listener : listeners) {
                    listener.onPopupMessageRead(msgId);
                }
            }
        });
    }

    private synchronized List<PopupMessageChangeListener> listeners() {
        // The copy is made under the lock, so iterating it on the main thread cannot clash with a
        // register or unregister running at the same time.
        return new ArrayList<PopupMessageChangeListener>(mListeners);
    }
}

/*
 * Wraps a single EventBus reference captured when the class loads. The private constructor blocks
 * instances, and global() returns that same reference on every call, so it cannot be swapped at
 * run time.
 */
package cn.obnotra.iov.app.sys.eventbus;

import de.greenrobot.event.EventBus;

/**
 * 应用内事件总线: the default bus, on which the screens that call EventBus.getDefault() post and
 * subscribe too.
 */
public final class EventBusManager {

    private static final EventBus GLOBAL = EventBus.getDefault();

    private EventBusManager() {
    }

    /**
     * @return 全局事件总线
     */
    public static EventBus global() {
        return GLOBAL;
    }
}

package cn.obnotra.iov.app.sys.eventbus;

import de.greenrobot.event.EventBus;

/**
 * 应用内事件总线
 */
public final class EventBusManager {

    private static final EventBus GLOBAL = EventBus.builder()
            .logNoSubscriberMessages(false)
            .sendNoSubscriberEvent(false)
            .build();

    private EventBusManager() {
    }

    /**
     * @return 全局事件总线
     */
    public static EventBus global() {
        return GLOBAL;
    }
}

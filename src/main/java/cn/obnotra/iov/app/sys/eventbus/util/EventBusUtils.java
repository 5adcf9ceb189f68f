/*
 * Turns an event into a short log label: the class's simple name, or the text "null" for a null
 * event. For example, a MessageSendEvent instance gives "MessageSendEvent".
 */
package cn.obnotra.iov.app.sys.eventbus.util;

/**
 * 事件总线工具
 */
public final class EventBusUtils {

    private EventBusUtils() {
    }

    /**
     * @return 事件的类名，用于日志
     */
    public static String getEventName(Object event) {
        return event == null ? "null" : event.getClass().getSimpleName();
    }
}

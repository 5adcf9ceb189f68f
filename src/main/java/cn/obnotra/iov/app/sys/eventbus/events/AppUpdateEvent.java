package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 检查到新版本
 */
public class AppUpdateEvent {
}

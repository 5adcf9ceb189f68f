package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 生活页筛选条件变化
 */
public class LifeFilterEvent {
}

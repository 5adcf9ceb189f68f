/*
 * Immutable event carrying an unread total fixed at construction; nothing here checks its range or
 * sign.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 首页卡片未读总数刷新
 */
public class HomeCardsUnreadRefreshEvent {
    private final int mUnreadCount;

    public HomeCardsUnreadRefreshEvent(int unreadCount) {
        mUnreadCount = unreadCount;
    }
}

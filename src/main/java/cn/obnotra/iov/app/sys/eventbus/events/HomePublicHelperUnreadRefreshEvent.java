/*
 * Immutable event carrying one unread count, fixed at construction; negative or very large values
 * are not rejected.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 首页公众号助手未读数刷新
 */
public class HomePublicHelperUnreadRefreshEvent {
    private final int mUnreadCount;

    public HomePublicHelperUnreadRefreshEvent(int unreadCount) {
        mUnreadCount = unreadCount;
    }
}

/*
 * Immutable event carrying one boolean flag, set at construction and read back through
 * isRefreshable.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 需要刷新数据
 */
public class RefreshDataEvent {
    private final boolean mRefreshable;

    public RefreshDataEvent(boolean refreshable) {
        mRefreshable = refreshable;
    }

    public boolean isRefreshable() {
        return mRefreshable;
    }
}

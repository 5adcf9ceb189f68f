/*
 * Immutable event carrying the list position of the tapped item, fixed at construction and
 * returned as is by getPosition.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 点击了收藏活动条目的置顶箭头
 */
public class EventTopArrowEvent {
    private final int mPosition;

    public EventTopArrowEvent(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }
}

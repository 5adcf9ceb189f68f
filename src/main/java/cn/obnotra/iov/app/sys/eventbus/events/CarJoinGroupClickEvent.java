/*
 * Immutable event holding the tapped item's list position, fixed at construction.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 点击了车辆加入群的条目
 */
public class CarJoinGroupClickEvent {
    private final int mPosition;

    public CarJoinGroupClickEvent(int position) {
        mPosition = position;
    }
}

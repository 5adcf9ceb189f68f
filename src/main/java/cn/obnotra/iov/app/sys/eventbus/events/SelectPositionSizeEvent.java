/*
 * Immutable event carrying the current selected-track count as an int, returned unchanged by
 * getSize.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 选择轨迹页面：已选轨迹数变化
 */
public class SelectPositionSizeEvent {

    private final int mSize;

    public SelectPositionSizeEvent(int size) {
        mSize = size;
    }

    public int getSize() {
        return mSize;
    }
}

package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 已选的位置个数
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

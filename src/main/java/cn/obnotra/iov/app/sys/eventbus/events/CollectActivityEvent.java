/*
 * Immutable event pairing a collected or uncollected flag with an activity id, both final and
 * fixed by the constructor.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 活动收藏/取消收藏
 */
public class CollectActivityEvent {
    private final boolean mCollection;
    private final long mActivityId;

    public CollectActivityEvent(boolean collection, long activityId) {
        mCollection = collection;
        mActivityId = activityId;
    }

    public boolean isCollection() {
        return mCollection;
    }
}

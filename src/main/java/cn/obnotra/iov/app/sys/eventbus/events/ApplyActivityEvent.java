/*
 * Immutable event pairing an activity id with an action code. Both are final and set only by the
 * constructor, which does not check the code, so any int passes through unchanged.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 活动报名/取消报名（actType：0取消，1报名）
 */
public class ApplyActivityEvent {
    private final long mActivityId;
    private final int mActType;

    public ApplyActivityEvent(long activityId, int actType) {
        mActivityId = activityId;
        mActType = actType;
    }

    public long getActivityId() {
        return mActivityId;
    }

    public int getActType() {
        return mActType;
    }
}

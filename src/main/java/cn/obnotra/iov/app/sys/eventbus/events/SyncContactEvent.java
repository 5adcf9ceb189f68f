/*
 * Immutable event carrying one sync result code; values outside the documented codes are not
 * rejected.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 通讯录同步结果（0成功，1失败，2无权限）
 */
public class SyncContactEvent {
    private final int mStatus;

    public SyncContactEvent(int status) {
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }
}

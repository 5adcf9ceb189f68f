/*
 * Immutable event carrying one int status code, fixed at construction and returned unchanged by
 * getStatus.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 命令通道状态变化
 */
public class CmdChannelStatusChangeEvent {
    private final int mStatus;

    public CmdChannelStatusChangeEvent(int status) {
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }
}

/*
 * Immutable status report for one audio id; in the in-progress download list, status 6 makes the
 * adapter drop the row, while other codes only redraw it.
 */
package cn.obnotra.iov.app.kplay.events;

/**
 * Posted when a download's status changes (6: finished).
 */
public class UpdateDownloadStatusEvent {

    private final String mAudioId;
    private final int mStatus;

    public UpdateDownloadStatusEvent(String audioId, int status) {
        mAudioId = audioId;
        mStatus = status;
    }

    public String getAudioId() {
        return mAudioId;
    }

    public int getStatus() {
        return mStatus;
    }
}

/*
 * Immutable snapshot of one download's progress, with all three values fixed at construction; a
 * percentage follows as current × 100 / count, so 512 of 2048 gives 25.
 */
package cn.obnotra.iov.app.kplay.events;

/**
 * Posted as a download advances: bytes done (current) of the whole (count).
 */
public class UpdateDownloadProgressEvent {

    private final String mAudioId;
    private final long mCount;
    private final long mCurrent;

    public UpdateDownloadProgressEvent(String audioId, long count, long current) {
        mAudioId = audioId;
        mCount = count;
        mCurrent = current;
    }

    public String getAudioId() {
        return mAudioId;
    }

    public long getCount() {
        return mCount;
    }

    public long getCurrent() {
        return mCurrent;
    }
}

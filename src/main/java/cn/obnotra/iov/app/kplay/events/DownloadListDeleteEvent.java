/*
 * Immutable carrier of one removed track's audio id, set once in the constructor and only read
 * afterwards.
 */
package cn.obnotra.iov.app.kplay.events;

/**
 * Posted when a track was removed from the download list.
 */
public class DownloadListDeleteEvent {

    private final String mAudioId;

    public DownloadListDeleteEvent(String audioId) {
        mAudioId = audioId;
    }

    public String getAudioId() {
        return mAudioId;
    }
}

/*
 * Immutable pair of a track and the player's state code, fixed at construction; the track may be
 * null, so readers such as the collection adapter check it before reading adid.
 */
package cn.obnotra.iov.app.kplay;

import cn.obnotra.iov.app.kplay.model.MusicInfo;

/**
 * Posted by the music player when its track or play state changes; state 1 is playing.
 */
public class KplayStateEvent {

    private final MusicInfo mMusicInfo;
    private final int mPlayState;

    public KplayStateEvent(MusicInfo musicInfo, int playState) {
        mMusicInfo = musicInfo;
        mPlayState = playState;
    }

    public MusicInfo getMusicInfo() {
        return mMusicInfo;
    }

    public int getPlayState() {
        return mPlayState;
    }
}

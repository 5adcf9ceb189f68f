package cn.obnotra.iov.app.kplay;

import cn.obnotra.iov.app.kplay.model.MusicInfo;

/**
 * The app-wide music player: holds the current track and whether it is playing.
 */
public class KMusicPlayer {

    private static final KMusicPlayer sInstance = new KMusicPlayer();

    private MusicInfo mCurrentPlay;
    private boolean mPlaying;

    public static KMusicPlayer getInstance() {
        return sInstance;
    }

    public MusicInfo getCurrentPlay() {
        return mCurrentPlay;
    }

    public boolean isPlaying() {
        return mPlaying;
    }
}

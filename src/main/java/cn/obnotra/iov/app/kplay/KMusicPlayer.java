/*
 * play() releases any previous MediaPlayer, creates a new one and prepares it asynchronously. Its
 * listeners then start playback, mark the track stopped on completion or error, and report the
 * play to the server. mPrepared and mPlaying gate pause() and resume(), so each acts only in a
 * state where MediaPlayer accepts the call. Every change goes out as a KplayStateEvent through
 * EventBus.
 */
package cn.obnotra.iov.app.kplay;

import android.media.MediaPlayer;

import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.webapi.KPlayWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.KPlayPlayCountTask;

import java.io.File;
import java.io.IOException;

/**
 * The app-wide music player: plays a track through MediaPlayer (its downloaded file when there is
 * one, else its stream), holds the current track and whether it is playing, and tells each change
 * with a KplayStateEvent (1 playing, 2 paused, 0 stopped). A started track counts as a play of the
 * collection it is played in.
 */
public class KMusicPlayer {

    public static final int STATE_STOPPED = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;

    private static final KMusicPlayer sInstance = new KMusicPlayer();

    /**
     * Null before the first play, and after an error or a failed setup.
     */
    private MediaPlayer mMediaPlayer;
    private MusicInfo mCurrentPlay;
    /**
     * True once the current player has finished preparing; release() clears it.
     */
    private boolean mPrepared;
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

    /**
     * Plays the track of collection from its start; it becomes the current track at once and plays
     * when ready.
     */
    public void play(final KMusicLst.Collection collection, final MusicInfo musicInfo) {
        // A released player fires no more listeners, so the old track cannot report into the new
        // one.
        release();
        mPlaying = false;
        // mCurrentPlay stays set even when preparing fails, so state events and getCurrentPlay()
        // still name this track.
        mCurrentPlay = musicInfo;
        final MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                mp.start();
                setPlaying(true, STATE_PLAYING);
                // The play is counted only once preparation succeeded; a track that fails to load
                // counts nothing.
                countPlay(collection, musicInfo);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // mPrepared stays true after completion, so resume() starts the track again.
                setPlaying(false, STATE_STOPPED);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                setPlaying(false, STATE_STOPPED);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            File file = KMDownloadUtil.getInstance().getDownloadedFile(musicInfo.adid);
            // A downloaded file is used before the stream address adurl.
            player.setDataSource(file != null ? file.getPath() : musicInfo.adurl);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            release();
            setPlaying(false, STATE_STOPPED);
        }
    }

    public void pause() {
        // Does nothing before preparation has finished, because mPlaying is still false then.
        if (mMediaPlayer != null && mPlaying) {
            mMediaPlayer.pause();
            setPlaying(false, STATE_PAUSED);
        }
    }

    /**
     * Goes on with the current track where it was paused.
     */
    public void resume() {
        // mPrepared keeps resume() from starting a player that is still preparing.
        if (mMediaPlayer != null && mPrepared && !mPlaying) {
            mMediaPlayer.start();
            setPlaying(true, STATE_PLAYING);
        }
    }

    private void setPlaying(boolean playing, int state) {
        mPlaying = playing;
        // The event carries the current track, so listeners need not ask the player for it.
        EventBusManager.global().post(new KplayStateEvent(mCurrentPlay, state));
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }

    private static void countPlay(final KMusicLst.Collection collection, MusicInfo musicInfo) {
        KPlayWebService.getInstance().countPlay(true, collection.playid, musicInfo.adid,
                new MyAppServerTaskCallback<KPlayPlayCountTask.QueryParams, KPlayPlayCountTask.BodyJO, KPlayPlayCountTask.ResJO>() {
                    @Override
                    public void onSuccess(KPlayPlayCountTask.QueryParams queryParams, KPlayPlayCountTask.BodyJO bodyJO,
                                          KPlayPlayCountTask.ResJO resJO) {
                        if (resJO.result != null) {
                            // Writes the server's new play count into the collection the caller
                            // passed, which is the shared source object when it came from
                            // KMSourceUtil.
                            collection.pnum = resJO.result.pnum;
                        }
                    }

                    @Override
                    public void onFailure(KPlayPlayCountTask.QueryParams queryParams, KPlayPlayCountTask.BodyJO bodyJO,
                                          KPlayPlayCountTask.ResJO resJO) {
                    }

                    @Override
                    public void onError(Throwable error) {
                    }
                });
    }
}

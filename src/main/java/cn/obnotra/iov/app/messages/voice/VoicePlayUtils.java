/*
 * Two fixed players, one tagged with media usage and one with voice-communication usage, so the
 * system routes each to the matching output and volume. Each instance holds at most one
 * MediaPlayer. play always stops the current one first, and stopPlay releases the player and tells
 * the callbacks which key ended. The callback list is copied before each round of calls, so a
 * callback may register or unregister itself during the call.
 */
package cn.obnotra.iov.app.messages.voice;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放语音消息：一个从扬声器（媒体音量）播放，一个从听筒（通话音量）播放；
 * 同一时间每个只播一条，key 标识正在播的消息
 */
public final class VoicePlayUtils {

    /**
     * 播放开始、结束（播完、停止或出错）
     */
    public interface VoicePlayCallback {
        void onPlayStart(int key);

        void onPlayStop(int key);
    }

    /**
     * Both instances are created when the class loads and live as long as it does.
     */
    private static final VoicePlayUtils MUSIC = new VoicePlayUtils(AudioAttributes.USAGE_MEDIA);
    private static final VoicePlayUtils CALL =
            new VoicePlayUtils(AudioAttributes.USAGE_VOICE_COMMUNICATION);

    private final int mUsage;
    private final List<VoicePlayCallback> mCallbacks = new ArrayList<VoicePlayCallback>();
    private MediaPlayer mPlayer;
    /**
     * The key of the current message. It is still read in stopPlay after mPlayer is cleared, so
     * onPlayStop reports the right key.
     */
    private int mPlayingKey;

    private VoicePlayUtils(int usage) {
        mUsage = usage;
    }

    public static VoicePlayUtils getInstanceForMusic() {
        return MUSIC;
    }

    public static VoicePlayUtils getInstanceForCall() {
        return CALL;
    }

    public boolean isMusciType() {
        return this == MUSIC;
    }

    public boolean isCallType() {
        return this == CALL;
    }

    public void registerCallback(VoicePlayCallback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void unregisterCallback(VoicePlayCallback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * 播放本地的语音文件；正在播的先停止
     *
     * @param key 标识这条语音，回调时带回
     */
    public void play(Context context, String localUri, int key) {
        // The old player is stopped before it is replaced, so the previous key gets onPlayStop
        // before the new key gets onPlayStart.
        stopPlay();
        MediaPlayer player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(mUsage).build());
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion goes through stopPlay, so the player is released and onPlayStop fires
                // exactly as on a manual stop.
                stopPlay();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlay();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        // The player is set before prepare so the failure path's stopPlay finds and releases it. A
        // failed prepare still reports onPlayStop for the key, with no onPlayStart before it.
        mPlayer = player;
        mPlayingKey = key;
        try {
            player.setDataSource(context, Uri.parse(localUri));
            // prepare is synchronous and blocks the calling thread until the file is ready.
            player.prepare();
        } catch (IOException e) {
            stopPlay();
            return;
        }
        player.start();
        // Callbacks hear of the start only after start has been called successfully.
        for (VoicePlayCallback callback : new ArrayList<VoicePlayCallback>(mCallbacks)) {
            callback.onPlayStart(key);
        }
    }

    /**
     * 停止播放；没在播时什么也不做
     */
    public void stopPlay() {
        if (mPlayer == null) {
            return;
        }
        MediaPlayer player = mPlayer;
        // The field is cleared before release and the callbacks, so a callback that calls stopPlay
        // again returns at once, and one that calls play starts a fresh player.
        mPlayer = null;
        player.release();
        for (VoicePlayCallback callback : new ArrayList<VoicePlayCallback>(mCallbacks)) {
            callback.onPlayStop(mPlayingKey);
        }
    }
}

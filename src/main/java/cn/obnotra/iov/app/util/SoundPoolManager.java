/*
 * Plays a team's two short prompt sounds from one process-wide SoundPool. The first call to
 * getInstance builds the pool and starts loading both raw sounds; playSound then maps a prompt
 * type to the loaded sound id and plays it once. Any type other than the two known ones makes no
 * sound.
 */
package cn.obnotra.iov.app.util;

import android.media.AudioAttributes;
import android.media.SoundPool;

import cn.obnotra.iov.app.KartorApplication;
import cn.mitenix.kartor3.R;

/**
 * The short prompt sounds of a team, loaded once and played on demand.
 */
public final class SoundPoolManager {

    /** Someone joined the team. */
    private static final int SOUND_JOIN = 1;
    /** A car came near. */
    private static final int SOUND_NEAR = 2;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static SoundPoolManager sInstance;

    private final SoundPool mSoundPool;
    private final int mJoinSoundId;
    private final int mNearSoundId;

    /**
     * Private, so the pool and its two sounds exist only once, through getInstance.
     */
    private SoundPoolManager() {
        // Two streams let a join sound and a near sound play at the same time.
        mSoundPool = new SoundPool.Builder()
                .setMaxStreams(2)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        // Uses the application instance, so loading works without a caller's Context.
        KartorApplication context = KartorApplication.getInstance();
        // load returns at once and decodes in the background; a play before it finishes may be
        // silent.
        mJoinSoundId = mSoundPool.load(context, R.raw.sdn_jiaru, 1);
        mNearSoundId = mSoundPool.load(context, R.raw.sdn_xiangyu, 1);
    }

    /**
     * Synchronized so two threads calling at once cannot build two pools.
     */
    public static synchronized SoundPoolManager getInstance() {
        if (sInstance == null) {
            sInstance = new SoundPoolManager();
        }
        return sInstance;
    }

    /** Plays the sound of the prompt: 1 someone joined, 2 a car came near; others are ignored. */
    public void playSound(int type) {
        int soundId;
        if (type == SOUND_JOIN) {
            soundId = mJoinSoundId;
        } else if (type == SOUND_NEAR) {
            soundId = mNearSoundId;
        } else {
            return;
        }
        // Full volume on both channels, priority 1, no loop, normal speed.
        mSoundPool.play(soundId, 1f, 1f, 1, 0, 1f);
    }
}

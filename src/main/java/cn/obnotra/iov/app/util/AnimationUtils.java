/*
 * Runs the collect and uncollect heart animations on views the caller passes in, each lasting
 * DURATION, 600 ms. Each one sets the button's selected state at once, shows the heart views and
 * plays an AnimatorSet. When the set ends, its listener hides the hearts and enables the button.
 */
package cn.obnotra.iov.app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * The heart animations of collecting an activity. Each marks the button (selected when
 * collected) and enables it again when the animation ends.
 */
public final class AnimationUtils {

    private static final long DURATION = 600;

    private AnimationUtils() {
    }

    /** A heart pops up over the button and fades away. */
    public static void collectAnim(Context context, final ImageView heartIv,
            final ImageButton collectionIb) {
        // The selected state changes before the animation starts, so the button shows its new
        // state at once.
        collectionIb.setSelected(true);
        ViewUtils.visible(heartIv);
        AnimatorSet set = new AnimatorSet();
        // Three keyframes are spread evenly: at 300 ms the heart is 1.5 times its size and still
        // opaque, and at 600 ms it is back to size 1 and fully transparent.
        set.playTogether(
                ObjectAnimator.ofFloat(heartIv, View.SCALE_X, 0f, 1.5f, 1f),
                ObjectAnimator.ofFloat(heartIv, View.SCALE_Y, 0f, 1.5f, 1f),
                ObjectAnimator.ofFloat(heartIv, View.ALPHA, 1f, 1f, 0f));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtils.gone(heartIv);
                // The button is enabled only here, so a button disabled before the call stays off
                // until the animation has run.
                collectionIb.setEnabled(true);
            }
        });
        set.start();
    }

    /** The heart breaks: its two halves fall apart and fade away. */
    public static void cancelCollectedAnim(Context context, final ImageView leftHeartIv,
            final ImageView rightHeartIv, final ImageButton collectionIb) {
        collectionIb.setSelected(false);
        ViewUtils.visible(leftHeartIv, rightHeartIv);
        // Both halves drop by the same distance, ViewUtils.dip2px(context, 20), while turning 30
        // degrees to opposite sides.
        float fall = ViewUtils.dip2px(context, 20);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(leftHeartIv, View.ROTATION, 0f, -30f),
                ObjectAnimator.ofFloat(leftHeartIv, View.TRANSLATION_Y, 0f, fall),
                ObjectAnimator.ofFloat(leftHeartIv, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(rightHeartIv, View.ROTATION, 0f, 30f),
                ObjectAnimator.ofFloat(rightHeartIv, View.TRANSLATION_Y, 0f, fall),
                ObjectAnimator.ofFloat(rightHeartIv, View.ALPHA, 1f, 0f));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (View half : new View[]{leftHeartIv, rightHeartIv}) {
                    ViewUtils.gone(half);
                    // Undoing rotation, translation and alpha leaves the halves whole and in place
                    // for the next time they are shown.
                    half.setRotation(0f);
                    half.setTranslationY(0f);
                    half.setAlpha(1f);
                }
                collectionIb.setEnabled(true);
            }
        });
        set.start();
    }
}

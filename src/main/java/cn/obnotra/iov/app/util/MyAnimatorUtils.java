/*
 * Toggles a view by animating TRANSLATION_X between 0 and an off-screen offset, choosing the
 * direction from the view's current visibility.
 */
package cn.obnotra.iov.app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Animations of views.
 */
public final class MyAnimatorUtils {

    private MyAnimatorUtils() {
    }

    /**
     * Slides a shown view out to the left and hides it, or slides a hidden view in from the left,
     * in duration milliseconds.
     */
    public static void showOrHideViewByXChange(final View view, long duration) {
        // Minus the right edge moves the view fully past its parent's left side: left 20 and right
        // 220 give -220, so the view spans -200 to 0.
        float outX = -(view.getRight());
        if (ViewUtils.isVisible(view)) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, outX);
            animator.setDuration(duration);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Invisible, not gone, so the layout keeps the view's space while it is
                    // hidden.
                    ViewUtils.invisible(view);
                }
            });
            animator.start();
        } else {
            // Shown first so the slide-in can be seen; it starts from outX.
            ViewUtils.visible(view);
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, outX, 0);
            animator.setDuration(duration);
            animator.start();
        }
    }
}

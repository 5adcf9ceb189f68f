/*
 * Stateless check on a fling's two endpoint events and its vertical velocity; only upward swipes
 * are recognised.
 */
package cn.obnotra.iov.app.ui.gesture;

import android.view.MotionEvent;

/**
 * Tells a fling's direction from its start and end events.
 */
public class SwipeDetector {

    /** Least distance of a swipe, in px. */
    private static final int SWIPE_MIN_DISTANCE = 120;
    /** Least speed of a swipe, in px per second. */
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    /**
     * True for a fling that went up far and fast enough, and more up than sideways.
     */
    public boolean isSwipeUp(MotionEvent e1, MotionEvent e2, float velocityY) {
        // Positive when the finger moved up, because screen y grows downward; from y 500 to y 300
        // gives 200, which passes the 120 px minimum.
        float dy = e1.getY() - e2.getY();
        return dy > SWIPE_MIN_DISTANCE
                && dy > Math.abs(e2.getX() - e1.getX())
                && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY;
    }
}

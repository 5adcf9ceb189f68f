/*
 * The thresholds are kept in dp and scaled by the screen density on each fling, so the gesture
 * needs the same finger travel on any screen; the detector acts only on the touch events its owner
 * passes to onTouchEvent.
 */
package cn.obnotra.iov.app;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.mitenix.kartor3.R;

/**
 * Swipe-to-close: a fling to the right that starts at the left edge of the screen finishes the
 * activity, as the back button does. Flings starting elsewhere, mostly vertical ones and short
 * or slow ones are left alone.
 */
public class CloseGestureDetector extends GestureDetector {

    /** Width of the left edge a closing fling must start in, in dp. */
    private static final int EDGE_WIDTH_DP = 30;
    /** Least distance a closing fling covers to the right, in dp. */
    private static final int MIN_DISTANCE_DP = 80;
    /** Least horizontal speed of a closing fling, in dp per second. */
    private static final int MIN_VELOCITY_DP = 200;

    public CloseGestureDetector(final Activity activity) {
        super(activity, new SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // With no recorded down event there is nothing to measure from, so the fling is
                // not handled.
                if (e1 == null) {
                    return false;
                }
                // Example: at density 3 the fling must start within 90 px of the left edge, cover
                // 240 px and reach 600 px/s.
                float density = activity.getResources().getDisplayMetrics().density;
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Comparing dy with dx keeps the fling mostly horizontal: dx 300 with dy -200
                // passes, dy 310 fails.
                if (e1.getX() <= EDGE_WIDTH_DP * density
                        && dx >= MIN_DISTANCE_DP * density
                        && Math.abs(dy) < dx
                        && velocityX >= MIN_VELOCITY_DP * density) {
                    activity.finish();
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    return true;
                }
                return false;
            }
        });
    }
}

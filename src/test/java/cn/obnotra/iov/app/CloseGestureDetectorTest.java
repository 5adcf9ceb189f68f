/*
 * Checks that the swipe-to-close detector finishes its activity only for a fast rightward swipe
 * that starts near the left edge. The drag helper builds a synthetic down, ten moves and an up
 * with made-up timestamps and feeds them straight to the detector. No view dispatch is involved.
 * Each test then reads isFinishing on a real Robolectric activity.
 */
package cn.obnotra.iov.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Swipe-to-close: only a quick rightward fling that starts at the left edge finishes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CloseGestureDetectorTest {

    /** Feeds a straight 100 ms drag from (x1, y1) to (x2, y2) in 10 steps, as px. */
    private static void drag(CloseGestureDetector detector, float x1, float y1, float x2, float y2) {
        // All event times count from this down time. Moves come 10 ms apart, so a drag always
        // lasts 100 ms. For drag(5, 400, 300, 410), step 5 is at (152.5, 405) at down + 50.
        long down = SystemClock.uptimeMillis();
        detector.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            detector.onTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        // The up repeats the end point, so the gesture ends exactly where the last move left it.
        detector.onTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    private static Activity newActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void flingRightFromLeftEdgeFinishes() {
        Activity activity = newActivity();
        // Starts 5 px from the edge and moves 295 px right but only 10 px down.
        drag(new CloseGestureDetector(activity), 5, 400, 300, 410);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void flingRightFromMiddleDoesNotFinish() {
        Activity activity = newActivity();
        // A similar rightward move, but it starts at x = 200, away from the edge.
        drag(new CloseGestureDetector(activity), 200, 400, 480, 410);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void flingLeftOrDownFromEdgeDoesNotFinish() {
        Activity activity = newActivity();
        CloseGestureDetector detector = new CloseGestureDetector(activity);
        // The same detector takes both drags, so the test also checks that state left by the first
        // drag doesn't make the second one count.
        drag(detector, 300, 400, 5, 400);
        // Starts at the edge, but it is mostly downward: 600 px down against 55 px right.
        drag(detector, 5, 100, 60, 700);
        assertFalse(activity.isFinishing());
    }
}

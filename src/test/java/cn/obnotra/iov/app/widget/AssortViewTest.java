/*
 * Drives the index bar with made-up touches and checks what it reports, then checks how getAssort
 * builds a letter list. The first test lays out a 20 by 400 bar with four letters and sends a
 * down, two moves and an up, collecting every callback in one list, so the order of letters and
 * the release can be compared in a single assertion.
 */
package cn.obnotra.iov.app.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The index bar reports the letter under the finger once per letter, and the end of the touch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AssortViewTest {

    @Test
    public void reportsEachLetterTouchedOnceAndTheRelease() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AssortView view = new AssortView(activity, null);
        view.setAlphabetIndex(new String[]{"☆", "A", "B", "#"});
        // The expected list matches an even split of the 400 pixels into four 100-pixel bands: y
        // 150 and y 190 both fall in the second band ("A"), so "A" appears once, and y 350 falls
        // in the fourth ("#").
        view.layout(0, 0, 20, 400);
        final List<String> events = new ArrayList<>();
        view.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            @Override
            public void onTouchAssortListener(String letter) {
                events.add(letter);
            }

            @Override
            public void onTouchAssortUP() {
                events.add("up");
            }
        });

        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; x 10 lies
        // inside the 20-pixel width.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 150, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 10, 190, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_MOVE, 10, 350, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 3, MotionEvent.ACTION_UP, 10, 350, 0));

        List<String> expected = new ArrayList<>();
        expected.add("A");
        expected.add("#");
        expected.add("up");
        assertEquals(expected, events);
    }

    @Test
    public void assortWithHeadPutsTheHeadBeforeTheDefaultLetters() {
        String[] assort = AssortView.getAssort("☆");
        assertEquals("☆", assort[0]);
        assertEquals("A", assort[1]);
        assertEquals("#", assort[assort.length - 1]);
        // One more than assortDefault means the head was added and no default letter was dropped.
        assertEquals(AssortView.assortDefault.length + 1, assort.length);
    }
}

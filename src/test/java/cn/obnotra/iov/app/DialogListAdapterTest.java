/*
 * Checks that the choose dialog's adapter reports each tapped row through its CallBack, both for a
 * normal row and for a recycled view rebound to another row. The adapter inflates real rows under
 * a FrameLayout parent, and performClick drives the row's click handling.
 */
package cn.obnotra.iov.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A tap on a row of the choose dialog reports that row, also when it is marked isNotClick, so the
 * caller can say why it can't be chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogListAdapterTest {

    @Test
    public void tapReportsRowPositionAndItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<DialogListAdapter.Item> data = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            DialogListAdapter.Item item = new DialogListAdapter.Item();
            item.des = "car " + i;
            // Only the last row (i = 2) is marked isNotClick.
            item.isNotClick = i == 2;
            data.add(item);
        }
        // Each tap appends two entries, its position and then its item, so the list reads as
        // pairs.
        final List<Object> taps = new ArrayList<>();
        DialogListAdapter adapter = new DialogListAdapter(activity, data, new DialogListAdapter.CallBack() {
            @Override
            public void onItemClick(int posion, DialogListAdapter.Item item) {
                taps.add(posion);
                taps.add(item);
            }
        });
        FrameLayout parent = new FrameLayout(activity);
        View row1 = adapter.getView(1, null, parent);
        row1.performClick();
        // Row 1's view is passed back as convertView for position 2. The tap must report 2 and the
        // item at index 2, not the values the view was first bound to, even though row 2 is
        // isNotClick.
        adapter.getView(2, row1, parent).performClick();

        // Four entries mean exactly two taps were reported, in the order they happened.
        assertEquals(4, taps.size());
        assertEquals(1, taps.get(0));
        assertSame(data.get(1), taps.get(1));
        assertEquals(2, taps.get(2));
        // assertSame checks that the callback gets the adapter's own Item object, not a copy.
        assertSame(data.get(2), taps.get(3));
    }
}

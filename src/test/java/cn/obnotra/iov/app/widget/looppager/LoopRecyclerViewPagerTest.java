/*
 * Puts a horizontal looping pager with three items into an activity, records each page change as
 * newPosition minus oldPosition and then moves it twice by smooth scroll and once by plain scroll.
 * getCurrentPosition gives positions in the pager's longer run, so the item shown is that position
 * modulo 3 and every check is made relative to the first position.
 */
package cn.obnotra.iov.app.widget.looppager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The loop pager takes item indexes, goes the short way round to them and reports run positions
 * that give the item modulo the item count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoopRecyclerViewPagerTest {

    /**
     * Every item view fills the pager, so each page holds exactly one item; the text only labels
     * the adapter position.
     */
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> adapter(final int count) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("item " + position);
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }

    @Test
    public void pagesLoopBothWaysAndReportRunPositions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoopRecyclerViewPager pager = new LoopRecyclerViewPager(activity, null);
        pager.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        activity.setContentView(pager);
        pager.setAdapter(adapter(3));
        final List<Integer> changes = new ArrayList<>();
        pager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void onPageChanged(boolean isOnGlobal, int oldPosition, int newPosition) {
                // Storing the difference keeps the checks independent of where in the run the
                // pager starts.
                changes.add(newPosition - oldPosition);
            }
        });
        // The start need not be 0; only the item it shows, start % 3, must be 0.
        int start = pager.getCurrentPosition();
        assertEquals(0, start % 3);

        // From item 0, item 2 is one page back, not two ahead.
        pager.smoothScrollToPosition(2);
        // Of three items, 2 is one step back from 0 but two steps ahead, so the shorter way lands
        // on start − 1 and records −1.
        assertEquals(start - 1, pager.getCurrentPosition());
        assertEquals(2, pager.getCurrentPosition() % 3);

        // From item 2, item 0 is one page ahead.
        pager.smoothScrollToPosition(0);
        // From start − 1, which shows item 2, one step ahead reaches start, item 0, and records
        // +1.
        assertEquals(start, pager.getCurrentPosition());

        // scrollToPosition also takes an item index and also reports a change, the third entry;
        // only its item is checked, not its direction.
        pager.scrollToPosition(1);
        assertEquals(1, pager.getCurrentPosition() % 3);
        assertEquals(3, changes.size());
        assertEquals(Integer.valueOf(-1), changes.get(0));
        assertEquals(Integer.valueOf(1), changes.get(1));
    }
}

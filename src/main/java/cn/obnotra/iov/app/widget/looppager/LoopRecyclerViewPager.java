/*
 * setAdapter wraps the caller's adapter in a LoopAdapter that reports LOOP_COUNT items and maps
 * each position back to an item with modulo. It then jumps near the middle of the run, leaving
 * room to scroll both ways. The two scroll overrides turn an item index into a run position and
 * pass it to the base pager's scrollToPage or smoothScrollToPage. The base class's fling and drag
 * handling works on run positions directly.
 */
package cn.obnotra.iov.app.widget.looppager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A RecyclerViewPager whose pages repeat without end in both directions. The adapter's items are
 * shown over a very long run of positions (item = position % item count); the pager starts in the
 * middle of that run. getCurrentPosition and the page-change listeners give these run positions,
 * so callers take them modulo their item count; scrollToPosition and smoothScrollToPosition take
 * item indexes and go to the nearest page showing that item.
 */
public class LoopRecyclerViewPager extends RecyclerViewPager {

    /**
     * Half of Integer.MAX_VALUE, so adding an item index to the middle position cannot overflow an
     * int.
     */
    private static final int LOOP_COUNT = Integer.MAX_VALUE / 2;

    private LoopAdapter mLoopAdapter;

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        mLoopAdapter = new LoopAdapter(adapter);
        super.setAdapter(mLoopAdapter);
        // Puts the pager on item 0 near the middle of the run rather than at run position 0, which
        // would have nothing to its left.
        scrollToPosition(0);
    }

    private int itemCount() {
        return mLoopAdapter.mAdapter.getItemCount();
    }

    /** Jumps to the page of item index in the middle of the run. */
    @Override
    public void scrollToPosition(int position) {
        int count = itemCount();
        if (count == 0) {
            scrollToPage(0);
            return;
        }
        int middle = LOOP_COUNT / 2;
        // Rounds the middle down to a multiple of count, so adding the index lands on that item.
        // With 3 items, the middle 536870911 becomes 536870910, and item 2 is run page 536870912.
        scrollToPage(middle - middle % count + position);
    }

    /** Scrolls to the nearest page (either way) showing item index. */
    @Override
    public void smoothScrollToPosition(int position) {
        int count = itemCount();
        int current = getCurrentPosition();
        // Takes the target from the current page's own cycle, then moves it one cycle back or
        // forward when that is closer. With 5 items at run page 13 (item 3), item 0 first gives
        // 10; that is three pages back, more than half of 5, so 15 is chosen instead.
        int target = current - current % count + position;
        if (target - current > count / 2) {
            target -= count;
        } else if (current - target > count / 2) {
            target += count;
        }
        smoothScrollToPage(target);
    }

    /** Shows the wrapped adapter's items over the whole run. */
    private static class LoopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        final RecyclerView.Adapter mAdapter;

        LoopAdapter(RecyclerView.Adapter adapter) {
            mAdapter = adapter;
            // Any change in the wrapped adapter is passed on as a full refresh, because one item
            // corresponds to many run positions.
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // An empty wrapped adapter must report 0, since the modulo in the methods below would
            // otherwise divide by zero.
            return mAdapter.getItemCount() == 0 ? 0 : LOOP_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position % mAdapter.getItemCount());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types come from the wrapped adapter, so it creates its own holders and
            // RecyclerView reuses them across run positions.
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            mAdapter.onBindViewHolder(holder, position % mAdapter.getItemCount());
        }
    }
}

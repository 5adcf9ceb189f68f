/*
 * Replaces the grid's measure step: it measures only item 0 at one column's width and multiplies
 * that height by the number of rows. With vertical scrolling off, all rows are laid out in that
 * height.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A GridLayoutManager for a grid inside a scrolling page: it measures the grid as tall as all its
 * rows (rows as tall as the first item) and never scrolls itself.
 */
public class FixedGridLayoutManager extends GridLayoutManager {

    public FixedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
            int widthSpec, int heightSpec) {
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            // With no items to measure, the default measure applies.
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthSpec);
        View first = recycler.getViewForPosition(0);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) first.getLayoutParams();
        first.measure(
                View.MeasureSpec.makeMeasureSpec(width / getSpanCount(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int rowHeight = first.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        // The view taken for measuring is handed back so that layout can reuse it.
        recycler.recycleView(first);
        // Ceiling division: 10 items in 4 spans give 3 rows, so the height is 3 times rowHeight
        // plus the vertical padding.
        int rows = (itemCount + getSpanCount() - 1) / getSpanCount();
        setMeasuredDimension(width, rows * rowHeight + getPaddingTop() + getPaddingBottom());
    }
}

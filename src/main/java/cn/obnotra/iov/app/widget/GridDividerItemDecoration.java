/*
 * getItemOffsets and onDraw use the same position tests, so the space reserved and the space
 * painted match. Both take every item as one span wide, since column and row come from the
 * position modulo and divided by spanCount.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps between the cells of a GridLayoutManager grid, as wide and tall as the given drawable:
 * right of every cell but the last column, under every row but the last. With drawDivider the
 * drawable is drawn in the gaps (lines); without, the gaps stay empty (spacing).
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final boolean mDrawDivider;

    public GridDividerItemDecoration(Context context, int dividerRes, boolean drawDivider) {
        // The drawable's intrinsic width is the gap between columns, and its intrinsic height the
        // gap between rows.
        mDivider = context.getResources().getDrawable(dividerRes);
        mDrawDivider = drawDivider;
    }

    private static int spanCount(RecyclerView parent) {
        return ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
    }

    private boolean isLastColumn(int position, int spanCount) {
        // Position 5 in 3 columns gives (5+1) % 3 == 0, so it is in the last column.
        return (position + 1) % spanCount == 0;
    }

    private boolean isLastRow(int position, int spanCount, int itemCount) {
        // With 7 items in 3 columns the last row is (7-1)/3 = 2, so only position 6 gets no gap
        // below, while positions 3, 4 and 5 do.
        return position / spanCount == (itemCount - 1) / spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = spanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0,
                isLastColumn(position, spanCount) ? 0 : mDivider.getIntrinsicWidth(),
                isLastRow(position, spanCount, state.getItemCount()) ? 0 : mDivider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!mDrawDivider) {
            return;
        }
        int spanCount = spanCount(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!isLastColumn(position, spanCount)) {
                // Vertical line in the right-hand gap, as tall as the cell.
                mDivider.setBounds(child.getRight(), child.getTop(),
                        child.getRight() + mDivider.getIntrinsicWidth(), child.getBottom());
                mDivider.draw(c);
            }
            if (!isLastRow(position, spanCount, state.getItemCount())) {
                // Horizontal line under the cell, stretched by the gap width so that it also fills
                // the crossing with the vertical gap.
                mDivider.setBounds(child.getLeft(), child.getBottom(),
                        child.getRight() + mDivider.getIntrinsicWidth(),
                        child.getBottom() + mDivider.getIntrinsicHeight());
                mDivider.draw(c);
            }
        }
    }
}

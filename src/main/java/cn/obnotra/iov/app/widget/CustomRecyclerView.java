/*
 * Computes a fixed height from item count, column count and width. A GridLayoutManager and layout
 * params must be in place before the call, since the method casts the one and edits the other.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A picture grid of square cells inside a scrolling page. setRecyclerViewHeight makes it exactly
 * as tall as the rows its items fill (at least one), so the page scrolls instead of the grid.
 */
public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sizes the grid for this many items of its GridLayoutManager's columns. */
    public void setRecyclerViewHeight(int itemCount) {
        int columns = ((GridLayoutManager) getLayoutManager()).getSpanCount();
        // Before the first layout getWidth() is 0, so the display width is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // Ceiling division: 7 items in 3 columns give (7+2)/3 = 3 rows, and 0 items still give 1
        // row.
        int rows = Math.max(1, (itemCount + columns - 1) / columns);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Cells are square, each row as tall as one column is wide: 1080/3 = 360 px, so 3 rows
        // make 1080 px.
        params.height = rows * (width / columns);
        setLayoutParams(params);
    }
}

/*
 * Gives every item the same right and bottom offset and none on the left or top, so neighbouring
 * cells are split by one gap.
 */
package cn.obnotra.iov.app.albumpicker.albumwidget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given size on the right and bottom of every grid cell.
 */
public class AlbumGridItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;

    public AlbumGridItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The value is applied as pixels. For example, space 4 puts 4 px after each cell and none
        // at the grid's left and top edges.
        outRect.set(0, 0, mSpace, mSpace);
    }
}

/*
 * Overrides only the height spec passed to ListView's own measure.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView inside a scrolling page: it takes the full height of its rows, so it never scrolls
 * on its own.
 */
public class ListViewNoVScroll extends ListView {

    public ListViewNoVScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits the 30 bits a MeasureSpec size holds, and AT_MOST makes
        // ListView measure all its rows rather than fill the spec.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

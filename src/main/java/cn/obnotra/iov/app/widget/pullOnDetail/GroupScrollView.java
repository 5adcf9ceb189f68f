/*
 * Adds nothing to ScrollView beyond the two-argument constructor that layout inflation calls, so
 * the class can be named in XML.
 */
package cn.obnotra.iov.app.widget.pullOnDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling content of a GroupPullHeadLayout on a detail page.
 */
public class GroupScrollView extends ScrollView {

    public GroupScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

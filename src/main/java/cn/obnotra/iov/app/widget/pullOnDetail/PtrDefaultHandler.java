/*
 * Static helpers only; the private constructor prevents instances. Each helper asks the content
 * View whether it can scroll vertically in one direction, where 1 is downward and -1 is upward, so
 * a PtrHandler can delegate to them.
 */
package cn.obnotra.iov.app.widget.pullOnDetail;

import android.view.View;

/**
 * The usual answers for a PtrHandler: a scrolling content may be pulled at the end it cannot
 * scroll further towards.
 */
public class PtrDefaultHandler {

    private PtrDefaultHandler() {
    }

    /** True when the content cannot scroll further down. */
    public static boolean checkContentCanBePulledUp(GroupPullHeadLayout frame, View content) {
        return !content.canScrollVertically(1);
    }

    /** True when the content cannot scroll further up. */
    public static boolean checkCanDoRefreshDown(GroupPullHeadLayout frame, View content) {
        return !content.canScrollVertically(-1);
    }
}

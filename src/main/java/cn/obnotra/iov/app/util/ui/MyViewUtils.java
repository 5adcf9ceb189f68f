/*
 * Static view lookup that hands back the found descendant already cast to the caller's type.
 */
package cn.obnotra.iov.app.util.ui;

import android.view.View;

/**
 * Lookups of views.
 */
public final class MyViewUtils {

    private MyViewUtils() {
    }

    /** The descendant of the view with this id, typed as the caller wants it; null if none. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(View view, int id) {
        // The cast is unchecked. A wrong T only fails with ClassCastException where the caller
        // stores or uses the result, not inside this method.
        return (T) view.findViewById(id);
    }
}

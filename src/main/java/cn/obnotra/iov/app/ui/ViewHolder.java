/*
 * Keeps a SparseArray of child views in the row's tag; the first get for an id searches the row,
 * and later calls read the cache.
 */
package cn.obnotra.iov.app.ui;

import android.util.SparseArray;
import android.view.View;

/**
 * View lookup cache for list adapters: the views of a row are found once and kept in the row's
 * tag, so a recycled row is not searched again.
 */
public class ViewHolder {

    /**
     * The child of the row with this id, taken from the row's cache when it was found before.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The tag must hold nothing else: any other object there makes this cast throw
        // ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            // An id not in the row caches null, so the row is searched again next time.
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}

/*
 * Keeps its own copy of the rows and serves them to a list, reusing one inflated layout across
 * positions. Subclasses override getView, take the row from super.getView and fill it from
 * getItem.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows all use one layout. Subclasses bind a row in getView after calling
 * super.getView, which gives the (possibly recycled) row view.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final int mLayoutId;
    private final List<T> mData = new ArrayList<T>();

    /**
     * @param data the first rows, or null for none
     */
    public CommonAdapter(Context context, int layoutId, List<T> data) {
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        if (data != null) {
            mData.addAll(data);
        }
    }

    /** Replaces the rows with those of the list, which the adapter copies. */
    public void addAll(List<T> data) {
        // Despite the name it replaces rather than appends: rows [a, b] followed by addAll([c])
        // leave only [c].
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /** True for the last row. */
    public boolean itemIsEnd(int position) {
        // On an empty list size - 1 is -1, so no position counts as the last.
        return position == mData.size() - 1;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is returned as it is, still showing its previous row until the
        // subclass binds it.
        if (convertView == null) {
            convertView = mInflater.inflate(mLayoutId, parent, false);
        }
        return convertView;
    }
}

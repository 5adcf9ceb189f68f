/*
 * Stand-in for antistatic.spinnerwheel.adapters.ArrayWheelAdapter (the spinner-wheel library,
 * which no registry serves): the items of a wheel from an array, one text row each.
 */
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Makes a row per array item from the item layout, showing the item's text in the layout's text
 * view (or in the row itself when no text view id is set).
 */
public class ArrayWheelAdapter<T> {

    private final Context mContext;
    private final T[] mItems;
    private int mItemResourceId;
    private int mItemTextResourceId;

    public ArrayWheelAdapter(Context context, T[] items) {
        mContext = context;
        mItems = items;
    }

    public void setItemResource(int itemResourceId) {
        mItemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        mItemTextResourceId = itemTextResourceId;
    }

    public int getItemsCount() {
        return mItems.length;
    }

    /** The row of the item at index, reusing convertView when given. */
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(mItemResourceId, parent, false);
        TextView text = mItemTextResourceId != 0
                ? (TextView) view.findViewById(mItemTextResourceId) : (TextView) view;
        // An index outside the items throws here. The library's getItem returns null for it.
        text.setText(String.valueOf(mItems[index]));
        return view;
    }
}

/*
 * Stand-in for antistatic.spinnerwheel.AbstractWheel (the spinner-wheel library, which no registry
 * serves): the state of a wheel, its items, current item and listeners.
 */
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

/**
 * A wheel of items with one current item. Subclasses lay the items out and turn touches into
 * setCurrentItem and item clicks.
 */
public abstract class AbstractWheel extends LinearLayout {

    protected ArrayWheelAdapter<?> mViewAdapter;
    protected int mCurrentItem;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<>();

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the adapter's items; the current item index is kept. */
    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        // This takes only an ArrayWheelAdapter and watches no data changes. The library's method
        // takes any WheelViewAdapter and registers a data-set observer on it, so later changes
        // redraw the wheel.
        mViewAdapter = viewAdapter;
        rebuildItems();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Selects the item at index and tells the changing listeners; an index outside the items is
     * ignored. The change is shown at once, animated or not.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (mViewAdapter == null || index < 0 || index >= mViewAdapter.getItemsCount()
                || index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, old, mCurrentItem);
        }
        rebuildItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    protected void notifyClickListenersAboutClick(int item) {
        for (OnWheelClickedListener listener : new ArrayList<>(mClickingListeners)) {
            listener.onItemClicked(this, item);
        }
    }

    /** Lays out the rows for the adapter's items around the current item. */
    protected abstract void rebuildItems();
}

/*
 * Stand-in for antistatic.spinnerwheel.WheelVerticalView (the spinner-wheel library, which no
 * registry serves): the vertical wheel that layouts place.
 */
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows five rows with the current item in the middle. Dragging up or down by a row's height moves
 * the current item by one; a tap on a row tells the clicking listeners its item.
 */
public class WheelVerticalView extends AbstractWheel {

    /**
     * The row count is fixed at five. The library's wheel sets it with setVisibleItems and scrolls
     * with a fling, while here a drag moves whole rows only.
     */
    private static final int VISIBLE_ITEMS = 5;

    private float mLastY;
    private boolean mMoved;

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void rebuildItems() {
        removeAllViews();
        int count = mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        for (int i = mCurrentItem - VISIBLE_ITEMS / 2; i <= mCurrentItem + VISIBLE_ITEMS / 2; i++) {
            boolean inRange = i >= 0 && i < count;
            // Slots past either end hold an invisible row, so every slot keeps a row's height.
            View row = mViewAdapter.getItem(inRange ? i : 0, null, this);
            row.setVisibility(inRange ? VISIBLE : INVISIBLE);
            row.setSelected(i == mCurrentItem);
            addView(row);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rowHeight = (float) getHeight() / VISIBLE_ITEMS;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int steps = (int) ((event.getY() - mLastY) / rowHeight);
                if (steps != 0) {
                    // Dragging down brings the earlier items into the middle.
                    int count = mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
                    setCurrentItem(Math.max(0, Math.min(count - 1, mCurrentItem - steps)));
                    mLastY += steps * rowHeight;
                    mMoved = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved && mViewAdapter != null) {
                    int item = mCurrentItem + (int) (event.getY() / rowHeight) - VISIBLE_ITEMS / 2;
                    if (item >= 0 && item < mViewAdapter.getItemsCount()) {
                        notifyClickListenersAboutClick(item);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

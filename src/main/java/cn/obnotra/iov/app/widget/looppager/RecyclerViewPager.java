/*
 * mCurrentPosition is the pager's notion of the current page. It is set as soon as a jump or
 * smooth scroll starts, not when the scroll ends, and changePage tells listeners only when the
 * value actually changes. The fling and scroll-state callbacks are overridden so that every
 * gesture ends in smoothScrollToPage, whose scroller aligns the target page's start with the
 * list's start. A layout manager and an adapter must be set before any scrolling, because the
 * helpers read both directly.
 */
package cn.obnotra.iov.app.widget.looppager;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView of full-size pages that always comes to rest on a page. A drag moves on to the
 * next or previous page once it passes the trigger offset (a share of the page size); a fling
 * moves by its velocity times the fling factor, at least one page. Listeners hear of each change
 * of the current page.
 */
public class RecyclerViewPager extends RecyclerView {

    private final List<OnPageChangedListener> mOnPageChangedListeners = new ArrayList<>();
    /**
     * By default, a drag must pass a quarter of a page to move to the next page.
     */
    private float mTriggerOffset = 0.25f;
    private float mFlingFactor = 0.15f;
    private int mCurrentPosition;
    /**
     * Set when a drag begins and cleared by fling or by the idle handling, so an idle state that
     * follows a fling is not handled as a released drag.
     */
    private boolean mDragging;

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Share of a page (0 to 1) a drag must pass to move to the neighbouring page. */
    public void setTriggerOffset(float triggerOffset) {
        mTriggerOffset = triggerOffset;
    }

    /** Pages moved per page size of fling velocity (px per second). */
    public void setFlingFactor(float flingFactor) {
        mFlingFactor = flingFactor;
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        mOnPageChangedListeners.add(listener);
    }

    /** Adapter position of the current page. */
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        scrollToPage(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        smoothScrollToPage(position);
    }

    /** Jumps to the page at this adapter position. */
    protected void scrollToPage(int position) {
        // Performs the plain RecyclerView jump, then tells listeners with isOnGlobal true.
        super.scrollToPosition(position);
        changePage(position, true);
    }

    /** Scrolls to the page at this adapter position and aligns it. */
    protected void smoothScrollToPage(int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getHorizontalSnapPreference() {
                // Snapping to start makes the target page's leading edge meet the list's edge,
                // which for full-size pages shows exactly that page.
                return SNAP_TO_START;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(scroller);
        // The page counts as current from here on, before the scroll has finished.
        changePage(position, false);
    }

    private void changePage(int position, boolean isOnGlobal) {
        int old = mCurrentPosition;
        mCurrentPosition = position;
        if (old != position) {
            // Iterates over a copy, so a listener may add listeners while it is being notified.
            for (OnPageChangedListener listener : new ArrayList<>(mOnPageChangedListeners)) {
                listener.onPageChanged(isOnGlobal, old, position);
            }
        }
    }

    private boolean isHorizontal() {
        return getLayoutManager().canScrollHorizontally();
    }

    private int lastPosition() {
        // With no items this is -1, and the clamps in fling and the idle handling then give
        // position 0.
        return getAdapter().getItemCount() - 1;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        mDragging = false;
        int velocity = isHorizontal() ? velocityX : velocityY;
        int pageSize = isHorizontal() ? getWidth() : getHeight();
        if (velocity == 0 || pageSize == 0) {
            // With no velocity or no page size yet (not laid out), nothing moves, and false
            // reports the fling as not handled.
            return false;
        }
        // Example with factor 0.15 and a 1080-px page: a 9000 px/s fling gives 9000*0.15/1080 =
        // 1.25, truncated to 1 page. A 20000 px/s fling gives 2.78, so 2 pages, and a slow fling
        // still moves 1 page.
        int pages = Math.max(1, (int) (Math.abs(velocity) * mFlingFactor / pageSize));
        int target = mCurrentPosition + (velocity > 0 ? pages : -pages);
        smoothScrollToPage(Math.max(0, Math.min(lastPosition(), target)));
        // RecyclerView's own fling is never called from here; smoothScrollToPage does the moving
        // instead.
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            mDragging = true;
        } else if (state == SCROLL_STATE_IDLE && mDragging) {
            // A drag let go without a fling: settle on the page it was dragged to.
            mDragging = false;
            // After a long drag the current page's view may be detached; findViewByPosition then
            // gives null and the pager returns to the current page.
            View current = getLayoutManager().findViewByPosition(mCurrentPosition);
            int target = mCurrentPosition;
            if (current != null) {
                int offset = isHorizontal() ? current.getLeft() : current.getTop();
                int pageSize = isHorizontal() ? getWidth() : getHeight();
                // A negative offset means the page was dragged towards its start, bringing the
                // next page in. With a 1000-px page and 0.25, a left edge below -250 moves on one
                // page, and above 250 moves back one.
                if (offset < -mTriggerOffset * pageSize) {
                    target++;
                } else if (offset > mTriggerOffset * pageSize) {
                    target--;
                }
            }
            // Settles even when the target is unchanged, pulling a partly dragged page back into
            // line.
            smoothScrollToPage(Math.max(0, Math.min(lastPosition(), target)));
        }
    }

    public interface OnPageChangedListener {
        /**
         * @param isOnGlobal true for a jump (scrollToPosition), false for a scroll to the page
         */
        void onPageChanged(boolean isOnGlobal, int oldPosition, int newPosition);
    }
}

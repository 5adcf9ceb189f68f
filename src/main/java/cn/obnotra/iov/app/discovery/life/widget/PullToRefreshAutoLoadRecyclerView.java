/*
 * Adds a single scroll listener, in the constructor, that does two jobs on every scroll-state
 * change. It pauses or resumes the ImageLoader given to setOnPauseParams, and when scrolling stops
 * on the last row it starts a pull-from-end refresh itself. The image settings are read at each
 * change, so they can be set or changed at any time after construction; until they are set, no
 * image work is done.
 */
package cn.obnotra.iov.app.discovery.life.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A pull-to-refresh list that loads the next page by itself once its last row comes into view
 * (when pull-up is on), and that can pause image loading while the list scrolls or flings.
 */
public class PullToRefreshAutoLoadRecyclerView extends PullToRefreshRecyclerView {

    private ImageLoader mImageLoader;
    private boolean mPauseOnScroll;
    private boolean mPauseOnFling;

    public PullToRefreshAutoLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                pauseImages(newState);
                // The isRefreshing check stops a second page load from starting while one is still
                // running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isLastRowVisible(recyclerView)
                        && getMode().showFooterLoadingLayout() && !isRefreshing()) {
                    // The mode is set to pull-from-end before setRefreshing, so the refresh runs
                    // as if the list had been pulled up from its end.
                    setCurrentMode(Mode.PULL_FROM_END);
                    setRefreshing();
                }
            }
        });
    }

    /**
     * Image loading is paused while the list is dragged (pauseOnScroll) or flings (pauseOnFling)
     * and resumed when it stops.
     */
    public void setOnPauseParams(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        mImageLoader = imageLoader;
        mPauseOnScroll = pauseOnScroll;
        mPauseOnFling = pauseOnFling;
    }

    private void pauseImages(int scrollState) {
        if (mImageLoader == null) {
            return;
        }
        // Idle always resumes, whether or not anything was paused.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            mImageLoader.resume();
        } else if ((scrollState == RecyclerView.SCROLL_STATE_DRAGGING && mPauseOnScroll)
                || (scrollState == RecyclerView.SCROLL_STATE_SETTLING && mPauseOnFling)) {
            mImageLoader.pause();
        }
    }

    private static boolean isLastRowVisible(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Only LinearLayoutManager and its subclasses can be checked, and an empty or missing
        // adapter counts as not visible. Example: with 20 items the result is true only when the
        // last visible position is 19.
        return manager instanceof LinearLayoutManager && adapter != null && adapter.getItemCount() > 0
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() == adapter.getItemCount() - 1;
    }
}

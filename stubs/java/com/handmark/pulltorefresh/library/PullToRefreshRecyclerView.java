/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshRecyclerView, a RecyclerView flavour
 * of the pull-to-refresh library that no registry serves. It is built on the served
 * PullToRefreshBase of the pulltorefresh 2.1.1 apklib.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.lang.reflect.Field;

/**
 * Pull-to-refresh wrapper around a vertical RecyclerView; the list calls are handed on to it.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context, attrs);
    }

    /** Ready when the list cannot scroll further up. */
    @Override
    public boolean isReadyForPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    /** Ready when the list cannot scroll further down. */
    @Override
    protected boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    /**
     * Sets the end the next refresh shows at (the base keeps it private, set only by gestures and
     * by setMode).
     */
    public void setCurrentMode(Mode mode) {
        try {
            Field field = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
            field.setAccessible(true);
            field.set(this, mode);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRefreshableView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRefreshableView.addItemDecoration(decoration);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRefreshableView.addOnScrollListener(listener);
    }

    public void scrollToPosition(int position) {
        mRefreshableView.scrollToPosition(position);
    }
}

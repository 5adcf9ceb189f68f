/*
 * onInterceptTouchEvent watches moves and takes the gesture from the children once checkPull
 * decides a pull has begun. onTouchEvent then shifts every child by translationY and animates them
 * back on release. The direction is fixed when the pull starts and kept until the finger lifts.
 */
package cn.obnotra.iov.app.widget.pullOnDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Frame around a detail page's content that can be pulled down at the top (showing more of the
 * head behind it) or up at the end, and springs back on release. The handler says when a pull
 * may start; the content moves half the finger's distance.
 */
public class GroupPullHeadLayout extends FrameLayout {

    /**
     * The content moves 0.5 px per px of finger travel, so a 200-px drag shifts it 100 px.
     */
    private static final float RESISTANCE = 0.5f;
    private static final int BACK_DURATION_MS = 200;

    private final int mTouchSlop;
    private PtrHandler mHandler;
    private float mDownY;
    private boolean mPulling;
    /** 1 while pulling down, -1 while pulling up. */
    private int mPullDirection;

    public GroupPullHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHandler(PtrHandler handler) {
        mHandler = handler;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // A new gesture starts unpulled, so the last pull's state does not carry over.
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkPull(ev);
                break;
        }
        // Returning true hands the rest of the gesture to onTouchEvent.
        return mPulling;
    }

    /** Starts a pull once the finger has moved past the slop towards an end the handler allows. */
    private void checkPull(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        // Once mPulling is true it is not checked again. If the handler refuses, the check repeats
        // on each later move beyond the slop, possibly in the other direction.
        if (!mPulling && mHandler != null && Math.abs(dy) > mTouchSlop) {
            mPulling = dy > 0 ? mHandler.checkCanDoPullDown(this) : mHandler.checkCanDoPullUp(this);
            // The direction is recorded even when the handler refuses; the next move beyond the
            // slop sets it again.
            mPullDirection = dy > 0 ? 1 : -1;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Claims the gesture when no child took the down event, so the moves keep arriving
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                checkPull(ev);
                if (mPulling) {
                    // A pull never passes back beyond its start into the other direction.
                    float offset = (ev.getY() - mDownY) * RESISTANCE;
                    // For a downward pull (direction 1), a finger back above the start gives a
                    // negative offset, and the content stays at 0.
                    setContentOffset(offset * mPullDirection > 0 ? offset : 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the pull; the children glide back from wherever they are over
                // BACK_DURATION_MS.
                mPulling = false;
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).animate().translationY(0).setDuration(BACK_DURATION_MS).start();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void setContentOffset(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }
}

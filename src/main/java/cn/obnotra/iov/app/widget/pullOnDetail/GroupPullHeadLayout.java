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

    private static final float RESISTANCE = 0.5f;
    private static final int BACK_DURATION_MS = 200;

    private final int mTouchSlop;
    private PtrHandler mHandler;
    private float mDownY;
    private boolean mPulling;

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
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mHandler != null && Math.abs(dy) > mTouchSlop) {
                    mPulling = dy > 0 ? mHandler.checkCanDoPullDown(this)
                            : mHandler.checkCanDoPullUp(this);
                }
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPulling) {
                    setContentOffset((ev.getY() - mDownY) * RESISTANCE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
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

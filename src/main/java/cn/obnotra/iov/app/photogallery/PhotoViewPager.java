/*
 * Stores the page's claim once per gesture in mInterceptType and the down position in mDownX, then
 * compares each move's X with mDownX. A claimed move returns false without calling the base class,
 * so the pager starts no drag and the event goes on to the page. Every other event goes to
 * ViewPager as usual.
 */
package cn.obnotra.iov.app.photogallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager over photo pages that gives a swipe to the page instead of turning it while the
 * photo there is zoomed and can still be moved in the swipe's direction. At each touch down it
 * asks its {@link OnInterceptTouchListener} which directions the page claims.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * The directions a page claims: LEFT takes finger moves to the right (showing more of the
     * photo's left part), RIGHT takes finger moves to the left, BOTH takes every move.
     */
    public enum InterceptType {
        NONE, LEFT, RIGHT, BOTH
    }

    /**
     * Asked at each touch down which directions the current page keeps for itself.
     */
    public interface OnInterceptTouchListener {
        InterceptType onTouchIntercept(float origX, float origY);
    }

    private OnInterceptTouchListener mListener;
    private InterceptType mInterceptType = InterceptType.NONE;
    private float mDownX;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                // A null listener means NONE, so the pager then behaves as a plain ViewPager.
                mInterceptType = mListener != null
                        ? mListener.onTouchIntercept(ev.getX(), ev.getY()) : InterceptType.NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example with LEFT and a touch down at x = 100: a move to 140 is rightward and
                // stays with the page, while a move to 60 goes to the pager and can turn it.
                // Direction comes from the total offset since the touch down, not from the last
                // step.
                if (mInterceptType == InterceptType.BOTH
                        || (mInterceptType == InterceptType.LEFT && ev.getX() > mDownX)
                        || (mInterceptType == InterceptType.RIGHT && ev.getX() < mDownX)) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

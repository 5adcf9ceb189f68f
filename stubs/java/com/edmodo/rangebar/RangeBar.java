/*
 * Stand-in for the app's modified copy of com.edmodo.rangebar.RangeBar (its own changes: a
 * MyCallBack told when a thumb is released, addMyCallBack and setContext), which no registry
 * serves: a horizontal bar of tickCount ticks with a left and a right thumb, each dragged to the
 * nearest tick and never past the other.
 */
package com.edmodo.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RangeBar extends View {

    /**
     * Told when the user lifts a thumb, after it has settled on its tick.
     */
    public interface MyCallBack {
        void onRangeBarActionUp();
    }

    private static final int DEFAULT_TICK_COUNT = 3;
    private static final float THUMB_RADIUS_DP = 12;
    private static final float BAR_WEIGHT_DP = 2;
    private static final float HEIGHT_DP = 48;

    private Context mContext;
    private final List<MyCallBack> mCallBacks = new ArrayList<MyCallBack>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTickCount = DEFAULT_TICK_COUNT;
    private int mLeftIndex = 0;
    private int mRightIndex = DEFAULT_TICK_COUNT - 1;
    /**
     * The thumb being dragged: -1 none, 0 left, 1 right.
     */
    private int mPressedThumb = -1;

    /**
     * Only View reads attrs here, so tick count, colours and sizes set in a layout have no effect;
     * the library's RangeBar reads them from its own XML attributes.
     */
    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * The context whose display metrics size the bar and thumbs.
     */
    public void setContext(Context context) {
        mContext = context;
        invalidate();
    }

    /**
     * Sets the number of ticks and puts the thumbs on the first and last one.
     */
    public void setTickCount(int tickCount) {
        // Any count is taken here, even below 2; the library's setTickCount throws
        // IllegalArgumentException for fewer than 2 ticks.
        mTickCount = tickCount;
        mLeftIndex = 0;
        mRightIndex = tickCount - 1;
        invalidate();
    }

    public void addMyCallBack(MyCallBack callBack) {
        mCallBacks.add(callBack);
    }

    /**
     * The indices are taken unchecked here; the library's setThumbIndices throws
     * IllegalArgumentException for indices outside the ticks.
     */
    public void setThumbIndices(int leftIndex, int rightIndex) {
        mLeftIndex = leftIndex;
        mRightIndex = rightIndex;
        invalidate();
    }

    public int getLeftIndex() {
        return mLeftIndex;
    }

    public int getRightIndex() {
        return mRightIndex;
    }

    private float dp(float value) {
        return value * mContext.getResources().getDisplayMetrics().density;
    }

    private float barLeft() {
        return getPaddingLeft() + dp(THUMB_RADIUS_DP);
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - dp(THUMB_RADIUS_DP);
    }

    private float tickX(int index) {
        if (mTickCount < 2) {
            return barLeft();
        }
        return barLeft() + (barRight() - barLeft()) * index / (mTickCount - 1);
    }

    private int nearestTick(float x) {
        if (mTickCount < 2 || barRight() <= barLeft()) {
            return 0;
        }
        int index = Math.round((x - barLeft()) / (barRight() - barLeft()) * (mTickCount - 1));
        return Math.max(0, Math.min(mTickCount - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize((int) dp(HEIGHT_DP), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Only the bar, the span between the thumbs and the thumbs are drawn; the library's bar also
     * draws a mark at each tick.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        mPaint.setStrokeWidth(dp(BAR_WEIGHT_DP));
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(barLeft(), y, barRight(), y, mPaint);
        mPaint.setColor(Color.rgb(0x33, 0xB5, 0xE5));
        canvas.drawLine(tickX(mLeftIndex), y, tickX(mRightIndex), y, mPaint);
        canvas.drawCircle(tickX(mLeftIndex), y, dp(THUMB_RADIUS_DP), mPaint);
        canvas.drawCircle(tickX(mRightIndex), y, dp(THUMB_RADIUS_DP), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; on a tie the left one, unless the touch is right of it.
                float toLeft = Math.abs(x - tickX(mLeftIndex));
                float toRight = Math.abs(x - tickX(mRightIndex));
                mPressedThumb = toLeft < toRight || (toLeft == toRight && x < tickX(mLeftIndex)) ? 0 : 1;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
                moveThumb(x);
                mPressedThumb = -1;
                for (MyCallBack callBack : new ArrayList<MyCallBack>(mCallBacks)) {
                    callBack.onRangeBarActionUp();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPressedThumb = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        int index = nearestTick(x);
        if (mPressedThumb == 0) {
            mLeftIndex = Math.min(index, mRightIndex);
        } else if (mPressedThumb == 1) {
            mRightIndex = Math.max(index, mLeftIndex);
        }
        invalidate();
    }
}

/*
 * Maps knob angle to minutes by linear interpolation between the marks, and back again. Touches,
 * setInitMinute and its animation all go through setAngle, which clamps the angle, recomputes the
 * minute and redraws. The listener hears only changes of the whole-minute value.
 * setInitCircularTimer must run before anything shows, because onDraw draws nothing until the
 * drawables are set.
 */
package cn.obnotra.iov.app.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round time picker: a knob dragged around a ring. The ring is marked by two parallel lists, the
 * minutes and the angles (degrees clockwise from the top) where they sit; between two marks the
 * minutes grow evenly with the angle, and the knob stays between the first and the last mark.
 * The part of the ring before the knob shows the "up" background over the "down" one.
 */
public class CircularTimeSelector extends View {

    /**
     * The kinds of ring this picker draws.
     */
    public enum circleType {
        SHARE_CIRCLE
    }

    /**
     * Told each time the chosen minutes change.
     */
    public interface OnSeekChangeListener {
        void onProgressChange(CircularTimeSelector view, int newProgress);
    }

    /**
     * One-mark default lists keep the conversions in range before setInitCircularTimer; with them
     * every angle clamps to 0 and maps to minute 0.
     */
    private int[] mMinutes = {0};
    private int[] mAngles = {0};
    private Drawable mDragBtn;
    private Drawable mDownBg;
    private Drawable mUpBg;
    private float mAngle;
    /**
     * Last minute reported. It starts at 0, so a first move to minute 0 reports nothing.
     */
    private int mMinute;
    private OnSeekChangeListener mListener;
    private final Path mArcPath = new Path();
    private final RectF mArcRect = new RectF();

    public CircularTimeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the marks (parallel lists of minutes and angles, both growing) and the pictures of the
     * knob and of the ring's two states.
     */
    public void setInitCircularTimer(int[] minutes, int[] angles, int dragBtnResId, int downBgResId,
                                     int upBgResId, circleType type) {
        // The arrays are kept, not copied, and must have equal, non-zero length. mAngle and
        // mMinute are not recomputed here, so the knob keeps its old angle until setAngle runs
        // again.
        mMinutes = minutes;
        mAngles = angles;
        mDragBtn = getResources().getDrawable(dragBtnResId);
        mDownBg = getResources().getDrawable(downBgResId);
        mUpBg = getResources().getDrawable(upBgResId);
        invalidate();
    }

    public void setSeekBarChangeListener(OnSeekChangeListener listener) {
        mListener = listener;
    }

    /**
     * Moves the knob to the given minutes, turning it there when isAnim is true.
     */
    public void setInitMinute(int minute, boolean isAnim) {
        float angle = minuteToAngle(minute);
        if (isAnim) {
            // Every animated frame goes through setAngle, so the listener may hear each minute
            // passed on the way, not only the final one.
            ValueAnimator animator = ValueAnimator.ofFloat(mAngle, angle);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setAngle((Float) animation.getAnimatedValue());
                }
            });
            animator.start();
        } else {
            setAngle(angle);
        }
    }

    /**
     * The chosen time in seconds.
     */
    public int getNowSeconds() {
        // Whole minutes only, because angleToMinute rounds; for example, 25 minutes gives 1500.
        return mMinute * 60;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                // atan2(dx, -dy), with y growing downward, gives 0 at the top and grows clockwise:
                // right of centre gives 90, below gives 180, and left gives -90, which the next
                // line turns into 270.
                double degrees = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f,
                        getHeight() / 2f - event.getY()));
                setAngle((float) (degrees < 0 ? degrees + 360 : degrees));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void setAngle(float angle) {
        // Clamps rather than wraps, relying on mAngles growing; dragging past the last mark holds
        // the knob there.
        mAngle = Math.max(mAngles[0], Math.min(mAngles[mAngles.length - 1], angle));
        int minute = angleToMinute(mAngle);
        // Redraws even when the minute is unchanged, because the knob moves with every angle.
        invalidate();
        if (minute != mMinute) {
            mMinute = minute;
            if (mListener != null) {
                mListener.onProgressChange(this, mMinute);
            }
        }
    }

    private int angleToMinute(float angle) {
        // Finds the first mark at or past the angle and interpolates in the span before it. With
        // angles {0, 180, 300} and minutes {0, 60, 120}: angle 90 gives part 0.5 and minute 30,
        // and angle 240 gives part 0.5 of the second span and minute 90.
        for (int i = 1; i < mAngles.length; i++) {
            if (angle <= mAngles[i]) {
                float part = (angle - mAngles[i - 1]) / (mAngles[i] - mAngles[i - 1]);
                return Math.round(mMinutes[i - 1] + part * (mMinutes[i] - mMinutes[i - 1]));
            }
        }
        // Reached only with a single mark, since setAngle has already clamped the angle to the
        // last mark.
        return mMinutes[mMinutes.length - 1];
    }

    private float minuteToAngle(int minute) {
        if (minute <= mMinutes[0]) {
            return mAngles[0];
        }
        for (int i = 1; i < mMinutes.length; i++) {
            if (minute <= mMinutes[i]) {
                // The float cast avoids integer division; minute 90 between marks 60 and 120 gives
                // part 0.5 and, with angles 180 and 300, angle 240.
                float part = (minute - mMinutes[i - 1]) / (float) (mMinutes[i] - mMinutes[i - 1]);
                return mAngles[i - 1] + part * (mAngles[i] - mAngles[i - 1]);
            }
        }
        return mAngles[mAngles.length - 1];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDragBtn == null) {
            return;
        }
        // Draws in the centred square of the shorter side; a 300x200 view uses a 200x200 square at
        // left 50, top 0.
        int size = Math.min(getWidth(), getHeight());
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        mDownBg.setBounds(left, top, left + size, top + size);
        mDownBg.draw(canvas);

        mArcRect.set(left, top, left + size, top + size);
        mArcPath.reset();
        // Pie slice from the centre. Canvas angles put 0 at the right, so -90 starts the arc at
        // the top, it sweeps mAngle degrees clockwise, and close returns to the centre.
        mArcPath.moveTo(getWidth() / 2f, getHeight() / 2f);
        mArcPath.arcTo(mArcRect, -90, mAngle);
        mArcPath.close();
        canvas.save();
        // The clip limits the up background to the slice; save and restore keep the clip off the
        // knob drawn next.
        canvas.clipPath(mArcPath);
        mUpBg.setBounds(left, top, left + size, top + size);
        mUpBg.draw(canvas);
        canvas.restore();

        int btnW = mDragBtn.getIntrinsicWidth();
        int btnH = mDragBtn.getIntrinsicHeight();
        // The knob's centre runs half its larger side in from the edge, so the whole knob stays
        // inside the square.
        double radius = (size - Math.max(btnW, btnH)) / 2.0;
        double rad = Math.toRadians(mAngle);
        int cx = (int) (getWidth() / 2f + radius * Math.sin(rad));
        int cy = (int) (getHeight() / 2f - radius * Math.cos(rad));
        mDragBtn.setBounds(cx - btnW / 2, cy - btnH / 2, cx + btnW / 2, cy + btnH / 2);
        mDragBtn.draw(canvas);
    }
}

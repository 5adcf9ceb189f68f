/*
 * Displays a bitmap through an image matrix that this class owns. fit() resets the matrix to a
 * centred fit, and the zoom and drag gestures compose scale and translation onto it, each followed
 * by keepInView, which re-centres the photo or pins it to the view edges. mScale tracks zoom
 * relative to the fitted size, so the limits apply to the total rather than to each gesture step.
 * Touch events always reach the gesture detector and reach the scale detector only with transforms
 * enabled; interceptMoveLeft and interceptMoveRight let a containing view ask whether a horizontal
 * drag still belongs to the photo.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows one photo fitted into the view. With image transforms enabled, the photo can be zoomed
 * by pinching (1x to 4x) or double tapping (1x / 2x) and moved while zoomed. A single tap is a
 * click, so setOnClickListener works either way.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix mMatrix = new Matrix();
    /**
     * Scratch rectangle reused by fit, keepInView and mapPhotoRect; its contents are only
     * meaningful right after one of them fills it.
     */
    private final RectF mRect = new RectF();
    private boolean mTransformsEnabled;
    /**
     * Zoom relative to the fitted size, kept between 1 and MAX_SCALE by zoom.
     */
    private float mScale = 1f;

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw through the matrix given to setImageMatrix
        // instead of scaling by itself.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // getScaleFactor is the change since the previous event, so zoom
                        // multiplies it onto mScale.
                        zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is needed for GestureDetector to report later taps,
                // double taps and scrolls of the same gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Confirmed only once no second tap follows, so a double tap is not also a click.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!mTransformsEnabled) {
                    return false;
                }
                // Toggles from any zoom above 1 back to 1, and otherwise to 2; the factor is
                // relative, so at scale 3 it passes 1/3 and zoom lands at exactly 1.
                zoom((mScale > 1f ? 1f : DOUBLE_TAP_SCALE) / mScale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At the fitted size nothing is hidden, so drags are left unhandled.
                if (!mTransformsEnabled || mScale <= 1f) {
                    return false;
                }
                // distanceX and distanceY are the old position minus the new one, hence the
                // negation so the photo follows the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                keepInView();
                return true;
            }
        });
    }

    /**
     * Shows the photo, fitted into the view and not zoomed.
     */
    public void bindPhoto(Bitmap bitmap) {
        setImageBitmap(bitmap);
        // Fitting here drops any zoom left from the previous photo; if the view has no size yet,
        // onSizeChanged fits again later.
        fit();
    }

    /**
     * Allows or stops zooming and moving the photo; stopping returns it to the fitted size.
     */
    public void enableImageTransforms(boolean enable) {
        mTransformsEnabled = enable;
        if (!enable) {
            fit();
        }
    }

    /**
     * Lets go of the photo.
     */
    public void clear() {
        setImageDrawable(null);
        mMatrix.reset();
        // Resets mScale so a later photo does not start under the old zoom.
        mScale = 1f;
    }

    /** Returns a zoomed photo to the fitted size. */
    public void resetTransformations() {
        fit();
    }

    /** True when part of the zoomed photo is hidden past the left edge, so it can still move right. */
    public boolean interceptMoveLeft() {
        // Half a pixel of tolerance absorbs rounding, so a photo pinned to the edge does not count
        // as hidden.
        return mTransformsEnabled && mapPhotoRect() && mRect.left < -0.5f;
    }

    /** True when part of the zoomed photo is hidden past the right edge, so it can still move left. */
    public boolean interceptMoveRight() {
        return mTransformsEnabled && mapPhotoRect() && mRect.right > getWidth() + 0.5f;
    }

    /** Puts the photo's bounds on screen into mRect; false when there is no photo. */
    private boolean mapPhotoRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return false;
        }
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the intrinsic bounds through the current matrix to get on-screen coordinates.
        mMatrix.mapRect(mRect);
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so any resize discards the zoom and fits again.
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTransformsEnabled) {
            mScaleDetector.onTouchEvent(event);
        }
        mGestureDetector.onTouchEvent(event);
        // Always consumes the event, so the view keeps receiving the rest of each gesture.
        return true;
    }

    /** Scales the photo to fit the view and centres it. */
    private void fit() {
        Drawable d = getDrawable();
        mScale = 1f;
        mMatrix.reset();
        // With no drawable, or before layout when the size is zero, the matrix stays the identity.
        if (d != null && getWidth() > 0 && getHeight() > 0) {
            mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // CENTER scales uniformly to fit inside the view and centres the result: a 400x200
            // photo in a 200x200 view becomes 200x100, with a 50-pixel gap above and below.
            mMatrix.setRectToRect(mRect, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(mMatrix);
    }

    private void zoom(float factor, float focusX, float focusY) {
        // Clamps the resulting total, then recomputes the factor actually applied: at scale 3.5 a
        // pinch factor of 2 would reach 7, so the scale becomes 4 and the applied factor 4 / 3.5.
        float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        factor = scale / mScale;
        mScale = scale;
        // Scaling about the gesture focus keeps the point under the fingers still.
        mMatrix.postScale(factor, factor, focusX, focusY);
        keepInView();
    }

    /** Keeps the zoomed photo covering the view, or centred where it is smaller. */
    private void keepInView() {
        Drawable d = getDrawable();
        if (d != null) {
            mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mMatrix.mapRect(mRect);
            // Smaller than the view, the photo is centred; larger, it moves only by the gap at one
            // edge, so a left edge at 30 gives -30 and a right edge 20 short of the width gives
            // +20.
            float dx = mRect.width() <= getWidth() ? getWidth() / 2f - mRect.centerX()
                    : Math.min(0, -mRect.left) + Math.max(0, getWidth() - mRect.right);
            float dy = mRect.height() <= getHeight() ? getHeight() / 2f - mRect.centerY()
                    : Math.min(0, -mRect.top) + Math.max(0, getHeight() - mRect.bottom);
            mMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(mMatrix);
    }
}

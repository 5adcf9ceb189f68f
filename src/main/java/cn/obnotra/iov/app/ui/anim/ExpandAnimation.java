/*
 * Changes the layout height on each frame instead of scaling the view, so the parent lays out
 * again around it.
 */
package cn.obnotra.iov.app.ui.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows or shrinks a view's height from one value to another over the animation's duration, so
 * the views around it move with it.
 */
public class ExpandAnimation extends Animation {

    private final View mView;
    private final int mFromHeight;
    private final int mToHeight;

    public ExpandAnimation(View view, int fromHeight, int toHeight) {
        mView = view;
        mFromHeight = fromHeight;
        mToHeight = toHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear in interpolated time and truncated to int; from 0 to 200 at 0.25 gives 50.
        // requestLayout is what makes the new height take effect.
        mView.getLayoutParams().height =
                (int) (mFromHeight + (mToHeight - mFromHeight) * interpolatedTime);
        mView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the animation system that the view's bounds change during the run.
        return true;
    }
}

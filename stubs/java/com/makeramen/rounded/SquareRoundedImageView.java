/*
 * Stand-in for com.makeramen.rounded.SquareRoundedImageView, which no registry serves: a
 * RoundedImageView (served com.makeramen.RoundedImageView underneath) kept as tall as it is wide.
 */
package com.makeramen.rounded;

import android.content.Context;
import android.util.AttributeSet;

public class SquareRoundedImageView extends RoundedImageView {

    public SquareRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}

/*
 * Only setAdjustViewBounds(true) is set here, in the inflation constructor. The grey colour filter
 * is applied from outside, so the view itself holds no offline state.
 */
package com.cst.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A small car picture in a row: the view keeps the picture's proportions (adjusting its bounds to
 * it), and is shown in grey through a colour filter when the car is offline (see
 * ImageLoaderHelper.displayCarModel).
 */
public class AdjustBoundsImageGrayView extends ImageView {

    public AdjustBoundsImageGrayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
    }
}

/*
 * Stand-in for com.makeramen.rounded.RoundedImageView, the older package name of the rounded image
 * view that no registry serves; it hands on to the served com.makeramen.RoundedImageView of
 * roundedimageview 1.5.0.
 */
package com.makeramen.rounded;

import android.content.Context;
import android.util.AttributeSet;

public class RoundedImageView extends com.makeramen.RoundedImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

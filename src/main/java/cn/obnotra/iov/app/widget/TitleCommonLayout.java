/*
 * Adds nothing to RelativeLayout beyond the two-argument constructor that layout inflation calls,
 * so the class can be named in XML.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The common title bar of a screen; screens hide it while their search covers the page.
 */
public class TitleCommonLayout extends RelativeLayout {

    public TitleCommonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

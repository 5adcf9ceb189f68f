/*
 * Stand-in for uk.co.chrisjenx.paralloid.views.ParallaxScrollView (a parallax-scrolling library no
 * registry serves): a ScrollView that shifts the views given to parallaxViewBy as it scrolls.
 */
package uk.co.chrisjenx.paralloid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import java.util.LinkedHashMap;
import java.util.Map;

import uk.co.chrisjenx.paralloid.Parallaxor;

public class ParallaxScrollView extends ScrollView implements Parallaxor {

    /** Each parallaxed view with its factor; a second call for a view replaces its factor. */
    private final Map<View, Float> mParallaxViews = new LinkedHashMap<>();

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void parallaxViewBy(View view, float multiplier) {
        mParallaxViews.put(view, multiplier);
        view.setTranslationY(getScrollY() * multiplier);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (Map.Entry<View, Float> entry : mParallaxViews.entrySet()) {
            entry.getKey().setTranslationY(t * entry.getValue());
        }
    }
}

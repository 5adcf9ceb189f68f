/*
 * Stand-in for uk.co.chrisjenx.paralloid.Parallaxor (a parallax-scrolling library no registry
 * serves): a scrolling view that moves other views along with its scroll at a factor.
 */
package uk.co.chrisjenx.paralloid;

import android.view.View;

public interface Parallaxor {

    /**
     * Moves the view by the scroll times the factor each time this view scrolls (0.5f: half the
     * speed of the content).
     */
    void parallaxViewBy(View view, float multiplier);
}

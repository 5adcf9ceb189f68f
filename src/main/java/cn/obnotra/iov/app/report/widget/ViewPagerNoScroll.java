/*
 * A ViewPager that ignores every touch: both overrides return false, so swipes never turn the page
 * and it moves only through calls such as setCurrentItem.
 */
package cn.obnotra.iov.app.report.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The report pager: the pages change only from code (the day/month/year tabs), never by a swipe.
 */
public class ViewPagerNoScroll extends ViewPager {

    public ViewPagerNoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Not intercepting leaves touch events to the page's child views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}

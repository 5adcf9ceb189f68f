/*
 * Builds a two-page ViewPager with an inline adapter, puts it and the tab layout into the
 * activity, links them with setViewPager and then checks the tabs before and after tapping the
 * second one. Selected state, the pager's current item and the page list filled by the listener
 * are read after the tap.
 */
package cn.obnotra.iov.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab row has a tab per page titled by the adapter; a tapped tab shows its page, marks itself
 * and tells the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlidingTabLayoutTest {

    @Test
    public void tappedTabShowsItsPageAndTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] titles = {"life", "loopers"};
        ViewPager pager = new ViewPager(activity);
        // The pages are bare Views; the tabs depend on getCount and getPageTitle, and the
        // remaining methods only let ViewPager add and remove the pages.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // ViewPager matches pages to the objects instantiateItem returned; since that is
                // the view itself, identity is enough.
                return view == object;
            }
        });
        SlidingTabLayout tabs = new SlidingTabLayout(activity, null);
        LinearLayout root = new LinearLayout(activity);
        root.addView(tabs);
        root.addView(pager);
        // Tabs and pager sit in one root that is the activity's content, so the tap and page
        // switch below act on views in a window.
        activity.setContentView(root);
        tabs.setViewPager(pager);
        final List<Integer> pages = new ArrayList<>();
        // The listener is set after setViewPager, so anything reported during setup is not counted
        // and pages holds only what the tap caused.
        tabs.setOnPageChangedListener(new SlidingTabLayout.OnPageChangedListener() {
            @Override
            public void onPageChanged(int position) {
                pages.add(position);
            }
        });

        // One child per adapter page, each a TextView carrying the page title.
        assertEquals(2, tabs.getChildCount());
        assertEquals("loopers", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Before any tap the pager shows item 0, so the first tab is the selected one.
        assertTrue(tabs.getChildAt(0).isSelected());

        tabs.getChildAt(1).performClick();

        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        // The tap reports exactly one change, to position 1.
        assertEquals(1, pages.size());
        assertEquals(Integer.valueOf(1), pages.get(0));
    }
}

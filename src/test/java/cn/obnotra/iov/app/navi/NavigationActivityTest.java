package cn.obnotra.iov.app.navi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Navigation from the home's car functions: a searched place comes up in the result pager.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    /** The screen as the home's car-function row opens it. */
    private static NavigationActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.car().starNavigation(from, new PageInfo());
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
    }

    @Test
    public void aSearchedPlaceIsShownInTheResultPager() throws Exception {
        NavigationActivity screen = open();
        ((EditText) screen.findViewById(R.id.search_input)).setText("外滩");
        screen.findViewById(R.id.qr_scan_btn).performClick();
        RecyclerView pager = (RecyclerView) screen.findViewById(R.id.poi_pager);
        SignedInApp.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0
                && pager.getChildCount() > 0);
        List<String> shown = SignedInApp.shownTexts(pager);
        assertTrue(shown.toString(), shown.toString().contains("外滩"));
    }

    @Test
    public void aPlaceThatCannotBeFoundIsReported() throws Exception {
        NavigationActivity screen = open();
        ((EditText) screen.findViewById(R.id.search_input)).setText("无此地名");
        screen.findViewById(R.id.qr_scan_btn).performClick();
        SignedInApp.idleUntil(() -> screen.getString(R.string.no_search_recult)
                .equals(ShadowToast.getTextOfLatestToast()));
    }
}

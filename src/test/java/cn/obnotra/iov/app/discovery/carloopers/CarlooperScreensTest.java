package cn.obnotra.iov.app.discovery.carloopers;

import static cn.obnotra.iov.app.testsupport.SignedInApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.discovery.carloopers.search.SearchAllActivity;
import cn.obnotra.iov.app.discovery.carloopers.search.SearchKartorActivity;
import cn.obnotra.iov.app.discovery.group.GroupActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.appserver.stub.AppServerStub;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The car-friend and life screens of the discovery area against the replacement, as u1001.
 */
@RunWith(RobolectricTestRunner.class)
public class CarlooperScreensTest {

    private AppServerStub mStub;
    private Activity mFrom;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
        mFrom = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    /** The discovery tab of the main screen on the given page (0 life, 1 car friends). */
    private static View discoveryPage(int page) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.main_tab_discovery_bar));
        ViewPager pager = (ViewPager) main.findViewById(R.id.find_pager);
        SignedInApp.idleUntil(() -> pager.getAdapter() != null);
        pager.setCurrentItem(page);
        return pager;
    }

    @Test
    public void theCarFriendsTabListsOthersWithHowLongAgoTheyWereSeen() throws Exception {
        SharedPreferencesUtils.saveLastLoc(RuntimeEnvironment.getApplication(), 29.56, 106.55, 0);
        View pager = discoveryPage(1);
        long days = (System.currentTimeMillis() - 1765700000000L) / (24 * 3600 * 1000L);
        // The life page beside it shows Zhou too: wait for the car friend's row itself.
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(pager).stream().anyMatch(t -> t.endsWith(" | " + days + "天前")));
    }

    @Test
    public void theGroupFilterListsPublicGroupsWhoseTagOpensTheGroupList() throws Exception {
        CarLooperFilter filter = new CarLooperFilter();
        filter.mType = CarLooperFilter.CarlooperSearchType.GROUP;
        SharedPreferencesUtils.saveCarLooperFilter(RuntimeEnvironment.getApplication(), filter);
        View pager = discoveryPage(1);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(pager).contains("Weekend drivers"));
        assertFalse(SignedInApp.shownTexts(pager).contains("City commuters"));

        click(pager.findViewById(R.id.group_tag_icon));
        Intent groups = shadowOf((Activity) pager.getContext()).getNextStartedActivity();
        assertEquals(GroupActivity.class.getName(), groups.getComponent().getClassName());
    }

    @Test
    public void theLifeTabShowsTheFeed() throws Exception {
        View pager = discoveryPage(0);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(pager).containsAll(
                java.util.Arrays.asList("Zhou", "Lake loop drive")));
    }

    @Test
    public void theFilterScreenSavesWomenOnly() throws Exception {
        CarlooperFilterActivity filter = Robolectric.buildActivity(CarlooperFilterActivity.class,
                new Intent(mFrom, CarlooperFilterActivity.class)).setup().get();
        click(filter.findViewById(R.id.woman_filter_layout));
        click(filter.findViewById(R.id.header_right_text));
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        CarLooperFilter saved = SharedPreferencesUtils.getCarLooperFilter(filter);
        assertEquals(CarLooperFilter.CarlooperSearchType.MORE, saved.mType);
        assertEquals(2, saved.mValue.sex);
    }

    @Test
    public void aLabelsListShowsTheCarFriendsUnderItsTitle() throws Exception {
        ActivityNav.discovery().startCarlooperListActivity(mFrom, "14", null, null);
        CarlooperListActivity list = Robolectric.buildActivity(CarlooperListActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        View rows = list.findViewById(R.id.id_recycler);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(rows).contains("Zhou"));
        assertTrue(SignedInApp.shownTexts(list.getWindow().getDecorView())
                .contains(list.getString(R.string.carlooper_near)));
    }

    @Test
    public void searchAllFindsCarFriendsGroupsAndActivitiesAndIgnoresEmptyText() throws Exception {
        SearchAllActivity search = Robolectric.buildActivity(SearchAllActivity.class,
                new Intent(mFrom, SearchAllActivity.class)).setup().get();
        View rows = search.findViewById(R.id.id_recycler);
        click(search.findViewById(R.id.header_right_text));
        assertTrue(search.findViewById(R.id.search_empty_layout).isShown());
        ((EditText) search.findViewById(R.id.search_edit)).setText("lake");
        click(search.findViewById(R.id.header_right_text));
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(rows).containsAll(
                java.util.Arrays.asList("Lake loop", "Lake loop drive")));
        assertFalse(SignedInApp.shownTexts(rows).contains("Night riders"));
    }

    @Test
    public void searchKartorListsTheCarFriendsOfTheFilter() throws Exception {
        SearchKartorActivity search = Robolectric.buildActivity(SearchKartorActivity.class,
                SearchKartorActivity.newIntent(mFrom, "wang", null)).setup().get();
        View rows = search.findViewById(R.id.id_recycler);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(rows).contains("Wang"));
        assertFalse(SignedInApp.shownTexts(rows).contains("Zhou"));
    }
}

package cn.obnotra.iov.app.discovery.carloopers;

import static cn.obnotra.iov.app.testsupport.SignedInApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.carloopers.search.SearchAllActivity;
import cn.obnotra.iov.app.discovery.carloopers.search.SearchKartorActivity;
import cn.obnotra.iov.app.discovery.group.GroupActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.user.FriendHomeActivity;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.obnotra.iov.appserver.stub.AppServerStub;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;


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
    public void theLifeTabShowsTheFeedWithTheActivitysSignUps() throws Exception {
        // a second sign-up for the lake loop drive (501) as the sign-up keeps it
        mStub.state().array("activities").get(0).getAsJsonObject().getAsJsonArray("applicants").add("u1005");
        View pager = discoveryPage(0);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(pager).containsAll(
                java.util.Arrays.asList("Zhou", "Lake loop drive", "已有2人报名参加")));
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
    public void aLabelsListShowsItsCarFriendsUnderItsTitleAndOneOpensHisHome() throws Exception {
        View pager = discoveryPage(1);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(pager).contains("附近"));
        Activity main = (Activity) pager.getContext();
        assertTrue(SignedInApp.tap(pager, "附近"));
        CarlooperListActivity list = SignedInApp.open(main, CarlooperListActivity.class);
        View rows = list.findViewById(R.id.id_recycler);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(rows).containsAll(java.util.Arrays.asList("Zhou", "Chen")));
        assertFalse(SignedInApp.shownTexts(rows).contains("Wang"));
        assertTrue(SignedInApp.shownTexts(list.getWindow().getDecorView()).contains("附近"));

        assertTrue(SignedInApp.tap(rows, "Chen"));
        FriendHomeActivity home = SignedInApp.open(list, FriendHomeActivity.class);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(home.getWindow().getDecorView()).contains("k1004"));
    }

    @Test
    public void aReusedCarFriendRowDropsTheLabelsOfTheUserItShowedBefore() throws Exception {
        CarlooperListAdapter adapter = new CarlooperListAdapter(Robolectric.buildActivity(
                CarlooperFilterActivity.class, new Intent(mFrom, CarlooperFilterActivity.class)).setup().get());
        CarlooperInfo labelled = new CarlooperInfo();
        labelled.labels = new java.util.ArrayList<>();
        labelled.labels.add(new LabelResJo());
        adapter.setDataList(java.util.Arrays.<Object>asList(labelled, new CarlooperInfo()));
        VHForCarlooper row = (VHForCarlooper) adapter.onCreateViewHolder(new FrameLayout(mFrom), adapter.getItemViewType(1));
        adapter.onBindViewHolder(row, 1);
        assertEquals(1, row.labelLayout.getChildCount());
        adapter.onBindViewHolder(row, 2);
        assertEquals(0, row.labelLayout.getChildCount());
    }

    /** The car friends page's rows under the full filter of the given fields. */
    private static View filtered(int sex, int age, int order, int typeOrBrand) throws Exception {
        CarLooperFilter filter = new CarLooperFilter();
        filter.mType = CarLooperFilter.CarlooperSearchType.MORE;
        filter.mValue = new CarLooperFilter.FilterValue();
        filter.mValue.sex = sex;
        filter.mValue.age = age;
        filter.mValue.order = order;
        filter.mValue.typeorbrand = typeOrBrand;
        SharedPreferencesUtils.saveCarLooperFilter(RuntimeEnvironment.getApplication(), filter);
        return discoveryPage(1);
    }

    @Test
    public void theFullFilterNarrowsByAgeAndCarAndOrdersByLastSeen() throws Exception {
        mStub.state().object("profiles").getAsJsonObject("u1004")
                .addProperty("birthday", java.time.LocalDate.now().minusYears(40).toString());
        View sameCarInHisForties = filtered(0, 3, 0, 1);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(sameCarInHisForties).contains("Chen"));
        assertFalse(SignedInApp.shownTexts(sameCarInHisForties).contains("Wang"));

        View womenLastSeenFirst = filtered(2, 0, 2, 0);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(womenLastSeenFirst).containsAll(java.util.Arrays.asList("Liu", "Wang")));
        List<String> shown = SignedInApp.shownTexts(womenLastSeenFirst);
        assertTrue(shown.indexOf("Liu") < shown.indexOf("Wang"));
    }

    @Test
    public void anotherCarTypePickedFromBrandAndSeriesFiltersByItsId() throws Exception {
        CarlooperFilterActivity filter = Robolectric.buildActivity(CarlooperFilterActivity.class,
                new Intent(mFrom, CarlooperFilterActivity.class)).setup().get();
        click(filter.findViewById(R.id.choose_car));
        assertTrue(SignedInApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "其他车型"));
        Intent asked = shadowOf(filter).getNextStartedActivityForResult().intent;
        FilterCarBrandOrTypeActivity picker = Robolectric.buildActivity(FilterCarBrandOrTypeActivity.class,
                asked).setup().get();
        SignedInApp.pick(picker, "Lotus");
        SignedInApp.pick(picker, "L3");
        SignedInApp.returnResult(filter, asked, picker);
        assertTrue(SignedInApp.shownTexts(filter.getWindow().getDecorView()).contains("Lotus L3"));
        click(filter.findViewById(R.id.header_right_text));

        View pager = discoveryPage(1);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(pager).contains("Wang"));
        assertFalse(SignedInApp.shownTexts(pager).contains("Chen"));
    }

    @Test
    public void theCachedCarFriendsShowWhenTheServerFails() throws Exception {
        discoveryPage(1);
        SignedInApp.idleUntil(() -> !RuntimeEnvironment.getApplication()
                .getSharedPreferences("carlooper_cache", 0).getAll().isEmpty());
        mStub.state().object("app").remove("pageSize");
        View pager = discoveryPage(1);
        long days = (System.currentTimeMillis() - 1765700000000L) / (24 * 3600 * 1000L);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(pager).stream().anyMatch(t -> t.endsWith(" | " + days + "天前")));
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

    @Test
    public void theCarFriendsSearchBarFindsPublicAccounts() throws Exception {
        View pager = discoveryPage(1);
        Activity main = (Activity) pager.getContext();
        RecyclerView list = ((PullToRefreshRecyclerView) pager.findViewById(R.id.id_recycler)).getRefreshableView();
        SignedInApp.idleUntil(() -> list.getAdapter() != null);
        RecyclerView.ViewHolder bar = list.getAdapter().onCreateViewHolder(list, list.getAdapter().getItemViewType(0));
        click(bar.itemView);
        SearchKartorActivity search = SignedInApp.open(main, SearchKartorActivity.class);
        // the screen's first search (of the empty box) answers before the typed one
        SignedInApp.idleUntilAnswered();
        ((EditText) search.findViewById(R.id.search_edit)).setText("road");
        click(search.findViewById(R.id.header_right_text));
        View rows = search.findViewById(R.id.id_recycler);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(rows).contains("Road Helper"));
    }

    @Test
    public void searchAllFindsTopicsByTheirText() throws Exception {
        SearchAllActivity search = Robolectric.buildActivity(SearchAllActivity.class,
                new Intent(mFrom, SearchAllActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("hills");
        click(search.findViewById(R.id.header_right_text));
        View rows = search.findViewById(R.id.id_recycler);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(rows).contains("Which road to the hills?"));
    }
}

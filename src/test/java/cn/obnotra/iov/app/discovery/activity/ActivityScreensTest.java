/*
 * Runs the discovery area's activity screens in Robolectric against an AppServerStub started by
 * SignedInApp; its state is JSON that tests edit before opening a screen. Each test builds
 * screens, clicks or taps views, and polls with SignedInApp.idleUntil until shown texts or adapter
 * counts reach the expected state. idleUntilAnswered drains pending requests so that a late reload
 * cannot overwrite what a later assertion reads. A screen opened for a result is built from the
 * intent taken off its caller's shadow, and its result intent is fed back through receiveResult.
 */
package cn.obnotra.iov.app.discovery.activity;

import static cn.obnotra.iov.app.testsupport.SignedInApp.click;
import static cn.obnotra.iov.app.testsupport.SignedInApp.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.chat.CircleChatActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.widget.CityAddrChooseBar;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity screens of the discovery area against the app-server replacement, as u1001.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityScreensTest {

    /**
     * Server state that tests edit through state() before opening a screen; it is started in setUp
     * and stopped in tearDown around every test.
     */
    private AppServerStub mStub;
    /**
     * Bare activity used as the starting context for newIntent and navigation calls; the intents
     * it starts are read back from its shadow.
     */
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

    /**
     * Linear search of the stub's activities array by actid. It returns the live JsonObject, so
     * addProperty on it changes what the server answers. It returns null when nothing matches,
     * which would make a caller's addProperty throw.
     */
    private JsonObject activity(int actid) {
        for (JsonElement e : mStub.state().array("activities")) {
            if (e.getAsJsonObject().get("actid").getAsInt() == actid) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void theListShowsTheCitysActivitiesAndTheFilterNarrowsItToATag() throws Exception {
        ActivitiesActivity list = Robolectric.buildActivity(ActivitiesActivity.class,
                ActivitiesActivity.newIntent(mFrom, null)).setup().get();
        View rows = list.findViewById(R.id.activities_list);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(rows).contains("Mountain picnic"));
        assertTrue(SignedInApp.shownTexts(rows).contains("Lake loop drive"));
        // Lets the list's outstanding loads finish before the filter screen sends requests of its
        // own.
        SignedInApp.idleUntilAnswered();

        click(list.findViewById(R.id.header_right_text));
        // The header's right text starts FilterActivity for a result; that one intent both builds
        // the filter screen and, later, routes its result back to the list.
        Intent filterIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, filterIntent).setup().get();
        View types = filter.findViewById(R.id.gv_activity_type);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(types).contains("Outdoor"));
        SignedInApp.idleUntilAnswered(); // the list's reload for the city the filter stored
        assertTrue(tap(types, "Outdoor"));
        click(filter.findViewById(R.id.header_right_text));
        assertTrue(filter.isFinishing());
        Intent result = shadowOf(filter).getResultIntent();
        // The tapped Outdoor tag comes back as type 2; the default 0 would mean the extra was
        // never set.
        assertEquals(2, result.getIntExtra("type", 0));

        // Delivering the result makes the list reload, and polling until Lake loop drive
        // disappears keeps the next assertion off the stale rows.
        shadowOf(list).receiveResult(filterIntent, Activity.RESULT_OK, result);
        SignedInApp.idleUntil(() -> !SignedInApp.shownTexts(rows).contains("Lake loop drive"));
        assertTrue(SignedInApp.shownTexts(rows).contains("Mountain picnic"));
    }

    @Test
    public void theFilterTimeAndSortNarrowAndOrderTheList() throws Exception {
        // A page size of 10 lets one page hold every activity, so the adapter count reflects the
        // whole set; without it the first page holds three, as the load-more test shows.
        mStub.state().object("app").addProperty("pageSize", 10);
        // Times are in seconds: 501 runs one to two hours from now and 502 two days from now, so
        // both fall inside a one-week window.
        long now = System.currentTimeMillis() / 1000;
        activity(501).addProperty("stime", now + 3600);
        activity(501).addProperty("etime", now + 7200);
        activity(502).addProperty("stime", now + 2 * 86400);
        activity(502).addProperty("etime", now + 2 * 86400 + 3600);
        ActivitiesActivity list = Robolectric.buildActivity(ActivitiesActivity.class,
                ActivitiesActivity.newIntent(mFrom, null)).setup().get();
        View rows = list.findViewById(R.id.activities_list);
        // The adapter is read once and polled, because its item count changes as loads arrive,
        // while findViewById texts would also include header rows.
        RecyclerView.Adapter<?> shown = ((PullToRefreshRecyclerView) rows).getRefreshableView().getAdapter();
        SignedInApp.idleUntil(() -> shown.getItemCount() == 4);

        click(list.findViewById(R.id.header_right_text));
        Intent filterIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, filterIntent).setup().get();
        // the filter stores the list's city as the last one, and the list reloads unfiltered for it
        SignedInApp.idleUntilAnswered();
        assertTrue(tap(filter.findViewById(R.id.gv_organization_time), "一周内"));
        assertTrue(tap(filter.findViewById(R.id.gv_activity_sort), "最新"));
        click(filter.findViewById(R.id.header_right_text));
        shadowOf(list).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // the ended one gone, the later one first
        SignedInApp.idleUntil(() -> shown.getItemCount() == 3);
        List<String> texts = SignedInApp.shownTexts(rows);
        // Ordering is checked without fixed positions: Mountain picnic must appear, and Lake loop
        // drive must not come before it.
        assertTrue(texts.contains("Mountain picnic") && !texts.subList(0, texts.indexOf("Mountain picnic")).contains("Lake loop drive"));
    }

    @Test
    public void aCityChangeAfterLoadingMoreReplacesTheList() throws Exception {
        ActivitiesActivity list = Robolectric.buildActivity(ActivitiesActivity.class,
                ActivitiesActivity.newIntent(mFrom, null)).setup().get();
        RecyclerView.Adapter<?> shown = ((PullToRefreshRecyclerView) list.findViewById(R.id.activities_list))
                .getRefreshableView().getAdapter();
        // The first page shows three rows; calling the pull-up handler directly, with a null view,
        // loads a second page and brings the count to four.
        SignedInApp.idleUntil(() -> shown.getItemCount() == 3);
        list.onPullUpToRefresh(null);
        SignedInApp.idleUntil(() -> shown.getItemCount() == 4);

        // A chooser bar built on the list with a null second argument switches the city; the list
        // has to drop the appended page and reload rather than add to the four rows.
        new CityAddrChooseBar(list, null).updateChoosedCity("重庆");
        // Waits for any change away from four, so the next assertion reads the reloaded count
        // instead of racing the old one.
        SignedInApp.idleUntil(() -> shown.getItemCount() != 4);
        assertEquals(3, shown.getItemCount());
    }

    @Test
    public void theFilterReturnsThePassedTypeWhenNoTagsArrive() throws Exception {
        JsonArray tags = mStub.state().array("activityTags");
        // Empties the tags array in place, because the state object is what the stub answers from.
        while (tags.size() > 0) {
            tags.remove(0);
        }
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class,
                FilterActivity.newIntent(mFrom, null, 0, 2, 1, "重庆")).setup().get();
        SignedInApp.idleUntilAnswered();
        click(filter.findViewById(R.id.header_right_text));
        assertEquals(2, shadowOf(filter).getResultIntent().getIntExtra("type", 0));
    }

    @Test
    public void theLifeFeedOpensTheListWhoseCityBarSearchesItsActivities() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.main_tab_discovery_bar));
        View feed = main.findViewById(R.id.find_pager);
        // The more-activities entry appears only once the life feed has loaded; tapping it opens
        // ActivitiesActivity from the main screen.
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(feed).contains(main.getString(R.string.more_activity)));
        assertTrue(tap(feed, main.getString(R.string.more_activity)));
        ActivitiesActivity list = SignedInApp.open(main, ActivitiesActivity.class);
        View rows = list.findViewById(R.id.activities_list);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(rows).contains("Mountain picnic"));

        click(list.findViewById(R.id.tv_search));
        SearchActivity search = SignedInApp.open(list, SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("outdoor");
        click(search.findViewById(R.id.btn_search));
        SearchResultActivity results = SignedInApp.open(search, SearchResultActivity.class);
        View found = results.findViewById(R.id.activities_list);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(found).contains("Mountain picnic"));
        assertFalse(SignedInApp.shownTexts(found).contains("Lake loop drive"));
    }

    @Test
    public void myTabsActivitiesListWhatTheUserSignedUpFor() throws Exception {
        // Signs u1001 up for every activity except 502 by appending the user id to each applicants
        // array.
        for (JsonElement act : mStub.state().array("activities")) {
            if (act.getAsJsonObject().get("actid").getAsInt() != 502) {
                act.getAsJsonObject().getAsJsonArray("applicants").add(SignedInApp.UID);
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.main_tab_my_bar));
        // getNextStartedActivity removes each intent it returns, so looping until null empties the
        // queue and the next intent read belongs to the event click.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start opened before
        }
        click(main.findViewById(R.id.event));
        UserActivitiesActivity mine = SignedInApp.open(main, UserActivitiesActivity.class);
        View rows = mine.findViewById(R.id.user_activities_list);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(rows)
                .containsAll(Arrays.asList("Lake loop drive", "Old town night run")));
        // Only activities whose applicants carry u1001 may appear, so the one left out of the
        // sign-ups must be absent.
        assertFalse(SignedInApp.shownTexts(rows).contains("Mountain picnic"));
    }

    @Test
    public void aMemberOfTheActivitysGroupEntersItsChat() throws Exception {
        ActivityNav.discovery().startActivityIntro(mFrom, 501, 1, null);
        ActivityIntroActivity intro = SignedInApp.open(mFrom, ActivityIntroActivity.class);
        // the entry shows before the intro has loaded whether the user is in the group
        SignedInApp.idleUntil(() -> ((PullToRefreshRecyclerView) intro.findViewById(R.id.participants_list))
                .getRefreshableView().getAdapter() != null);
        // The click comes as soon as the participants list has an adapter, not after membership is
        // known, and must still start CircleChatActivity for g1.
        click(intro.findViewById(R.id.enter_group_layout));
        Intent chat = shadowOf(intro).getNextStartedActivity();
        assertEquals(CircleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g1", IntentExtra.getGroupId(chat));
    }

    @Test
    public void theIntroShowsSignUpAndTheHeartCollectsTheActivity() throws Exception {
        ActivityNav.discovery().startActivityIntro(mFrom, 501, 1, null);
        ActivityIntroActivity intro = Robolectric.buildActivity(ActivityIntroActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        TextView state = intro.findViewById(R.id.tv_activity_state);
        // Polls until the state text reads the apply string, which means the intro for 501 has
        // loaded and offers sign-up to this user.
        SignedInApp.idleUntil(() -> intro.getString(R.string.apply_activity).equals(state.getText().toString()));

        click(intro.findViewById(R.id.head_detail_btn));
        // The heart button is checked on the server side: 501's collectors array must come to hold
        // u1001.
        SignedInApp.idleUntil(() -> activity(501).getAsJsonArray("collectors").toString().contains("u1001"));
    }

    @Test
    public void choosingACarReturnsThePickedOne() throws Exception {
        // Loads the car list through the web service so that the database holds the stub's cars;
        // the first one the database returns is then picked.
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
        SignedInApp.idleUntil(() -> !DbHelperCarInfo.getMyCarList(SignedInApp.UID).isEmpty());
        CarInfo car = DbHelperCarInfo.getMyCarList(SignedInApp.UID).get(0);
        ChooseCarActivity choose = Robolectric.buildActivity(ChooseCarActivity.class,
                ChooseCarActivity.newIntent(mFrom, new ArrayList<>(Arrays.asList(car.carId)), null, null))
                .setup().get();
        // The chooser gets that car's id in its list; tapping the row by display name and
        // confirming returns the CarInfo as a serializable extra named cars.
        assertTrue(tap(choose.findViewById(R.id.cars_list), car.getDisplayName()));
        click(choose.findViewById(R.id.header_right_text));
        CarInfo picked = (CarInfo) shadowOf(choose).getResultIntent().getSerializableExtra("cars");
        assertEquals(car.carId, picked.carId);
    }

    @Test
    public void confirmingWithNoCarPickedReturnsNone() throws Exception {
        ChooseCarActivity choose = Robolectric.buildActivity(ChooseCarActivity.class,
                ChooseCarActivity.newIntent(mFrom, new ArrayList<>(), null, null)).setup().get();
        click(choose.findViewById(R.id.header_right_text));
        // With an empty id list and nothing tapped, confirming still sets a result intent, but
        // without a cars extra.
        assertNull(shadowOf(choose).getResultIntent().getSerializableExtra("cars"));
    }

    @Test
    public void theReportScreenOpensForAnActivity() throws Exception {
        // Only the opening of the report screen is checked: the screen built from the started
        // intent must show its report title.
        ActivityNav.discovery().startDiscoveryInformActivity(mFrom, "3", "501", null);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        assertTrue(SignedInApp.shownTexts(report.getWindow().getDecorView())
                .contains(report.getString(R.string.find_report)));
    }

    @Test
    public void aTypedKeywordOrATappedTagOpensTheResultsAndABlankOneOnlyWarns() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.newIntent(mFrom, "重庆", null)).setup().get();
        click(search.findViewById(R.id.btn_search));
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.et_search)).setText(" lake ");
        click(search.findViewById(R.id.btn_search));
        Intent typed = shadowOf(search).getNextStartedActivity();
        assertEquals("lake", IntentExtra.getSearchContent(typed));
        assertEquals("重庆", IntentExtra.getCityName(typed));

        // Tags load from the server after the screen opens; tapping one starts the result screen
        // with the tag text as its keyword.
        View tags = search.findViewById(R.id.activity_tag_list);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(tags).contains("Family"));
        assertTrue(tap(tags, "Family"));
        assertEquals("Family", IntentExtra.getSearchContent(shadowOf(search).getNextStartedActivity()));
    }
}

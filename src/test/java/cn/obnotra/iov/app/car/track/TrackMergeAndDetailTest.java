/*
 * Runs the track merge screens and the track detail screen under Robolectric against an
 * AppServerStub that each test starts fresh and stops afterwards. Each test asks ActivityNav to
 * start a screen from a bare host activity, builds the activity from the recorded intent, and uses
 * SignedInApp.idleUntil to run the main looper until the data has arrived. It then clicks views
 * and checks the screen, a toast or the stub's "tracks" state. The merge test chains two screens:
 * the selection screen's confirm click starts the detail preview, and that preview's complete
 * button writes the merged track. Tests that read the car's stored record call loadMyCars first.
 */
package cn.obnotra.iov.app.car.track;

import static cn.obnotra.iov.app.testsupport.SignedInApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.entity.DriveAction;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Picking tracks to merge, the merge preview that makes the merged track, and collecting a track
 * from its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackMergeAndDetailTest {

    /**
     * Server stub from SignedInApp.start; its state() is the JSON the assertions read, and
     * tearDown hands it back to SignedInApp.stop.
     */
    private AppServerStub mStub;
    /**
     * Plain activity used only as the launcher; its shadow records the intents that ActivityNav
     * starts, and open or buildActivity turns those intents into the screen under test.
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
     * Scans the stub's "tracks" array in order and returns the first entry whose "traceid"
     * matches, or null when none does.
     */
    private JsonObject track(String traceId) {
        for (JsonElement track : mStub.state().array("tracks")) {
            if (traceId.equals(track.getAsJsonObject().get("traceid").getAsString())) {
                return track.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's cars, fetched and stored as the home menu does after sign-in. */
    private static void loadMyCars() throws InterruptedException {
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
        // Waits for car c2001 of SignedInApp.UID to appear in the local car table, so the
        // callback's store has finished and not merely the request.
        SignedInApp.idleUntil(() -> DbHelperCarInfo.getCarInfo(SignedInApp.UID, "c2001") != null);
    }

    @Test
    public void twoAdjacentTracksPreviewAndMergeIntoOne() throws Exception {
        // This only records the start intent on mFrom; the screen is created by open below, after
        // loadMyCars has stored the car.
        ActivityNav.car().startSelectTrackListForResult(mFrom, "c2001", 2065, new PageInfo());
        loadMyCars();
        SelectTrackActivity screen = open(mFrom, SelectTrackActivity.class);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.select_track_list))
                .getRefreshableView();
        // The count is read on the wrapping list adapter, which also counts any header views, so
        // the check is at least 5 rather than an exact number.
        SignedInApp.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 5);

        // Positions below index the wrapped track adapter directly, so no header offset applies;
        // getView with a null convertView inflates a fresh row bound to that position.
        android.widget.Adapter adapter = ((android.widget.HeaderViewListAdapter) list.getAdapter())
                .getWrappedAdapter();
        adapter.getView(1, null, list).findViewById(R.id.track_item_layout).performClick();
        adapter.getView(2, null, list).findViewById(R.id.track_item_layout).performClick();
        // The header's confirm label carries the number of picks, so reading 2 shows both clicks
        // registered before confirming.
        SignedInApp.idleUntil(() -> "确定(2)".equals(((android.widget.TextView)
                screen.findViewById(R.id.header_right_text)).getText().toString()));
        screen.findViewById(R.id.header_right_text).performClick();
        // peekNextStartedActivity polls without consuming the intent, which leaves it for
        // getNextStartedActivity to take below.
        SignedInApp.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent preview = shadowOf(screen).getNextStartedActivity();
        TrackDetailActivity detail = Robolectric.buildActivity(TrackDetailActivity.class, preview)
                .setup().get();
        // Count taken before saving; the assertion expects exactly one more entry, so the merge
        // adds a track and leaves the two picked tracks in the list.
        int before = mStub.state().array("tracks").size();
        android.widget.TextView end = (android.widget.TextView) detail.findViewById(R.id.end_time_tv);
        // The complete button is clicked only after the end-time label is filled, that is, after
        // the preview has loaded the merged range.
        SignedInApp.idleUntil(() -> end.getText().length() > 0);
        detail.findViewById(R.id.head_complete_tv).performClick();
        // The detail finishing marks the save round trip as done, so the stub's state is read
        // after it.
        SignedInApp.idleUntil(detail::isFinishing);
        assertEquals(before + 1, mStub.state().array("tracks").size());
    }

    @Test
    public void tracksWithAGapBetweenThemAreNotMerged() throws Exception {
        // No loadMyCars here; the rejection happens on the selection screen before any detail
        // opens.
        ActivityNav.car().startSelectTrackListForResult(mFrom, "c2001", 2065, new PageInfo());
        SelectTrackActivity screen = open(mFrom, SelectTrackActivity.class);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.select_track_list))
                .getRefreshableView();
        SignedInApp.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 5);
        android.widget.Adapter adapter = ((android.widget.HeaderViewListAdapter) list.getAdapter())
                .getWrappedAdapter();
        // Rows 3 and 1 are picked in reverse order and row 2 is left unpicked, so the selection
        // has a gap.
        adapter.getView(3, null, list).findViewById(R.id.track_item_layout).performClick();
        adapter.getView(1, null, list).findViewById(R.id.track_item_layout).performClick();
        // A single looper drain, where the merge test waited for the header label instead.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        screen.findViewById(R.id.header_right_text).performClick();
        // The alert is read right after the click with no idle in between, so the gap check runs
        // synchronously in the click handler.
        assertEquals("您选的轨迹不连续，请重新选择", shadowOf(org.robolectric.shadows.ShadowAlertDialog
                .getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void collectingATrackFromItsDetailMarksItOnTheServer() throws Exception {
        loadMyCars();
        // Detail for car c2001 over seconds 1765453200 to 1765455300 (2100 s), trace t2, opened as
        // from the chat car list.
        ActivityNav.car().startTackDetail(mFrom, "c2001", 1765453200L, 1765455300L, "t2",
                TrackListActivity.StartType.CHAT_CAR_LIST, false, new PageInfo());
        TrackDetailActivity screen = open(mFrom, TrackDetailActivity.class);
        android.widget.TextView mile = (android.widget.TextView) screen.findViewById(R.id.track_mile_tv);
        // A mileage of 15.6 is the sign that t2's data has loaded; collecting before that is not
        // tested.
        SignedInApp.idleUntil(() -> "15.6".equals(mile.getText().toString()));

        screen.findViewById(R.id.head_detail_btn).performClick();
        // The toast is shown once the collect call succeeds, and after it the stub's t2 entry has
        // "collected" set to true.
        SignedInApp.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(track("t2").get("collected").getAsBoolean());
    }

    @Test
    public void aDetailOpenedForADriveEventShowsTheTripsEvents() throws Exception {
        loadMyCars();
        // Only the id is set, so the detail is tied to drive event d4 and nothing else about it.
        DriveAction event = new DriveAction();
        event.id = "d4";
        // This overload takes two more null arguments and the DriveAction in place of the boolean
        // flag.
        ActivityNav.car().startTackDetail(mFrom, "c2001", 1765453200L, 1765455300L, null, null, "t2",
                TrackListActivity.StartType.CHAT_CAR_LIST, event, new PageInfo());
        TrackDetailActivity screen = open(mFrom, TrackDetailActivity.class);
        android.widget.TextView events = (android.widget.TextView) screen.findViewById(R.id.drive_action_des);
        SignedInApp.idleUntil(() -> events.getText().length() > 0);
        // An extra drain after the text appears lets work posted afterwards run before visibility
        // is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(events.isShown());
    }

    @Test
    public void movingTheRangeBarOfADetailWithoutPointsKeepsTheScreen() throws Exception {
        loadMyCars();
        // A one-hour window (1765000000 to 1765003600) for which the detail finds no points, as
        // the toast awaited next confirms.
        ActivityNav.car().startTackDetail(mFrom, "c2001", 1765000000L, 1765003600L, "t2",
                TrackListActivity.StartType.CHAT_CAR_LIST, false, new PageInfo());
        TrackDetailActivity screen = open(mFrom, TrackDetailActivity.class);
        SignedInApp.idleUntil(() -> "没有找到轨迹点".equals(ShadowToast.getTextOfLatestToast()));
        SignedInApp.click(screen.findViewById(R.id.circle_chat_map_btn));

        // The range-bar handler is called directly instead of dragging; with no points loaded the
        // screen must stay open.
        screen.onRangeBarActionUp();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
    }
}

package cn.obnotra.iov.app.car.track;

import static cn.obnotra.iov.app.testsupport.SignedInApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The track screens opened from the track history: delete, keyword search and its results, a
 * row's rename, and a shared track's preview.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackScreensTest {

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

    private JsonObject track(String traceId) {
        for (JsonElement track : mStub.state().array("tracks")) {
            if (traceId.equals(track.getAsJsonObject().get("traceid").getAsString())) {
                return track.getAsJsonObject();
            }
        }
        return null;
    }

    private static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.track_rule_list)).getRefreshableView();
    }

    /** The track ids of the rows the list's adapter holds. */
    private static List<String> rows(ListView list) {
        List<String> ids = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof cn.obnotra.iov.app.car.track.data.TrackListData) {
                ids.add(((cn.obnotra.iov.app.car.track.data.TrackListData) adapter.getItem(i)).traceid);
            }
        }
        return ids;
    }

    @Test
    public void deletingARowRemovesTheTrackOnTheServer() throws Exception {
        ActivityNav.car().startDeleteTrackActivity(mFrom, "c2001",
                TrackListActivity.StartType.CHAT_CAR_LIST, TrackListActivity.ALL, 0, 2062);
        DeleteTrackActivity screen = open(mFrom, DeleteTrackActivity.class);
        SignedInApp.idleUntil(() -> rows(list(screen)).size() == 5);

        ListView list = list(screen);
        screen.mAdapter.getView(0, null, list).findViewById(R.id.track_select).performClick();
        SignedInApp.idleUntil(() -> track("t1") == null);
        SignedInApp.idleUntil(() -> !rows(list).contains("t1"));
        assertEquals(List.of("t2", "t3", "t4", "t5"), rows(list));
    }

    @Test
    public void confirmingTheDeletionReturnsOkWithTheTrackType() throws Exception {
        ActivityNav.car().startDeleteTrackActivity(mFrom, "c2001",
                TrackListActivity.StartType.CHAT_CAR_LIST, TrackListActivity.COLLECT, 0, 2062);
        DeleteTrackActivity screen = open(mFrom, DeleteTrackActivity.class);

        SignedInApp.click(screen.findViewById(R.id.header_right_text));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(TrackListActivity.COLLECT,
                shadowOf(screen).getResultIntent().getIntExtra(DeleteTrackActivity.TYPE, -1));
    }

    @Test
    public void typingAPlaceOffersItAndAPickReturnsIt() throws Exception {
        ActivityNav.car().startTrackKeySearch(mFrom, new PageInfo(), 2066);
        SearchTrackActivity screen = open(mFrom, SearchTrackActivity.class);
        ((EditText) screen.findViewById(R.id.search_edit)).setText("外滩");
        RecyclerView results = (RecyclerView) screen.findViewById(R.id.search_list);
        SignedInApp.idleUntil(() -> results.getChildCount() > 0);
        assertTrue(SignedInApp.shownTexts(results).toString(),
                SignedInApp.shownTexts(results).contains("外滩"));

        results.getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        SuggestionResult picked = IntentExtra.getSearchSuggestion(shadowOf(screen).getResultIntent());
        assertEquals("外滩", picked.getKey());
    }

    @Test
    public void aSearchByTimeListsOnlyTheTracksInside() throws Exception {
        ActivityNav.car().SearchResultActivity(mFrom, "c2001", null, null,
                TrackListActivity.StartType.CHAT_CAR_LIST, 1765410000L, 1765455300L, null);
        SearchResultActivity screen = open(mFrom, SearchResultActivity.class);
        SignedInApp.idleUntil(() -> rows(list(screen)).contains("t2"));
        assertEquals(List.of("t2", "t3"), rows(list(screen)));
        assertEquals("搜索结果(2)",
                ((android.widget.TextView) screen.findViewById(R.id.header_title)).getText().toString());
    }

    @Test
    public void aSharedTrackShowsItsFigures() throws Exception {
        Intent intent = new Intent(mFrom, QuotePreviewTrackActivity.class);
        // Nothing in the tree opens this screen; the share id goes under IntentExtra.getShareId's key.
        intent.putExtra("intent_key_share_id", "ts1");
        IntentExtra.setIsMergeList(intent, false);
        QuotePreviewTrackActivity screen = Robolectric.buildActivity(QuotePreviewTrackActivity.class,
                intent).setup().get();
        android.widget.TextView mile = (android.widget.TextView) screen.findViewById(R.id.track_mile_tv);
        SignedInApp.idleUntil(() -> "12.5".equals(mile.getText().toString()));
        assertEquals("驾驶事件3次", ((android.widget.TextView) screen.findViewById(R.id.drive_action_des))
                .getText().toString());
    }

    @Test
    public void aRowsRenameButtonRenamesItAndTheRowShowsTheNewName() throws Exception {
        ActivityNav.car().startTrackListActivity(mFrom, "c2001", SignedInApp.UID, 0,
                TrackListActivity.StartType.CHAT_CAR_LIST, new PageInfo());
        TrackListActivity screen = open(mFrom, TrackListActivity.class);
        TrackListFragment all = (TrackListFragment) screen.getFragmentManager()
                .findFragmentById(R.id.all_fragment);
        SignedInApp.idleUntil(() -> all.mTrackArrayList.size() == 5);
        ListView list = ((PullToRefreshListView) all.getView().findViewById(R.id.track_rule_list))
                .getRefreshableView();

        all.mAdapter.getView(1, null, list).findViewById(R.id.track_edit_name).performClick();
        Intent rename = shadowOf(screen).getNextStartedActivity();
        EditTrackNameActivity edit = Robolectric.buildActivity(EditTrackNameActivity.class, rename)
                .setup().get();
        ((EditText) edit.findViewById(R.id.edt_track_name)).setText("晨练");
        edit.findViewById(R.id.header_right_text).performClick();
        SignedInApp.idleUntil(edit::isFinishing);

        all.onActivityResult(2063, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("晨练", track("t2").get("trackname").getAsString());
        assertEquals("晨练", ((android.widget.TextView) all.mAdapter.getView(1, null, list)
                .findViewById(R.id.track_name)).getText().toString());
    }
}

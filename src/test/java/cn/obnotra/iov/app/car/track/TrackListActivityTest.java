/*
 * Checks the track history screen, started through ActivityNav for c2001 and the signed-in user.
 * shown waits until a tab's fragment has loaded at least count tracks. It then reads the ids of
 * the TrackListData items in that fragment's list adapter, skipping headers and footers. One test
 * switches tabs with their buttons and checks each tab's ids; the other waits for a row's map
 * picture from the server to replace the row's background.
 */
package cn.obnotra.iov.app.car.track;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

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
 * The track history: the all tab lists the car's tracks newest first; the merged and collected
 * tabs list theirs.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackListActivityTest {

    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    /** The track ids a tab's list shows, once its first page has arrived. */
    private static List<String> shown(TrackListActivity screen, int fragmentId, int count)
            throws InterruptedException {
        // Each tab is its own TrackListFragment, looked up by the fragment id the caller passes.
        TrackListFragment fragment = (TrackListFragment) screen.getFragmentManager()
                .findFragmentById(fragmentId);
        ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.track_rule_list))
                .getRefreshableView();
        // Waits on the fragment's loaded tracks; the adapter is read only after them, so the ids
        // reflect that first page.
        SignedInApp.idleUntil(() -> fragment.mTrackArrayList.size() >= count);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof TrackListData) {
                ids.add(((TrackListData) item).traceid);
            }
        }
        return ids;
    }

    @Test
    public void theTabsListAllMergedAndCollectedTracks() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.car().startTrackListActivity(from, "c2001", SignedInApp.UID, 0,
                TrackListActivity.StartType.CHAT_CAR_LIST, new PageInfo());
        Intent intent = shadowOf(from).getNextStartedActivity();
        TrackListActivity screen = Robolectric.buildActivity(TrackListActivity.class, intent)
                .setup().get();

        // The all tab lists the five tracks, newest first.
        assertEquals(List.of("t1", "t2", "t3", "t4", "t5"), shown(screen, R.id.all_fragment, 5));

        screen.findViewById(R.id.car_track_merge).performClick();
        // Clicking a tab button brings up that tab's fragment, and shown waits for its first page.
        assertEquals(List.of("m1"), shown(screen, R.id.merge_fragment, 1));

        screen.findViewById(R.id.car_track_collect).performClick();
        // The collected tab lists only t1 and t4.
        assertEquals(List.of("t1", "t4"), shown(screen, R.id.collect_fragment, 2));
    }

    @Test
    public void aTrackRowShowsTheMapPictureOfTheTrack() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.car().startTrackListActivity(from, "c2001", SignedInApp.UID, 0,
                TrackListActivity.StartType.CHAT_CAR_LIST, new PageInfo());
        TrackListActivity screen = SignedInApp.open(from, TrackListActivity.class);
        // the server's 160 x 120 drawing takes the place of the 160 x 100 background
        SignedInApp.idleUntil(() -> {
            // The activity's findViewById returns the photo of the first row, or null until a row
            // exists.
            ImageView photo = screen.findViewById(R.id.track_photo);
            // A height of 120 tells the server's drawing apart from the 160 x 100 background it
            // replaces.
            return photo != null && photo.getDrawable().getIntrinsicHeight() == 120;
        });
    }
}

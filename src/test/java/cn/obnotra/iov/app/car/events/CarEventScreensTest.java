/*
 * Drives the car event screens against a stub app server under Robolectric. Each test starts a
 * signed-in app, builds CarEventActivity or the completeness page for car c2001, and waits with
 * idleUntil for the server's answers to reach the views. It then checks the shown rows, the
 * activity started next, or the stub's stored JSON. The stub's state is shared by setup and
 * checks: a test edits it (greatEvents) to choose a case and reads it back (events) to see what a
 * screen saved. eventTitles and titleAt reduce adapter rows to event items, and find walks the
 * view tree to reach the map.
 */
package cn.obnotra.iov.app.car.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonElement;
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
 * A car's event timeline, a warning of it on its map (confirming it), and the record completeness
 * page.
 */
@RunWith(RobolectricTestRunner.class)
public class CarEventScreensTest {

    /**
     * Started fresh for every test; its state() JSON is both the seed the screens load and the
     * record of what they send back.
     */
    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        // Must run before any screen is built, so that the screens' requests reach this stub as
        // the signed-in user.
        mStub = SignedInApp.start();
    }

    @After
    public void tearDown() {
        // Stopping the stub here lets the next test start on a fresh state.
        SignedInApp.stop(mStub);
    }

    /** No caller in the tree opens the timeline: the intent its reader expects, the car id. */
    @Test
    public void theTimelineListsTheCarsEventsNewestFirst() throws Exception {
        Intent intent = new Intent();
        IntentExtra.setCarId(intent, "c2001");
        // setup() runs create, start and resume, so the timeline's first request is already under
        // way when this returns.
        CarEventActivity screen = Robolectric.buildActivity(CarEventActivity.class, intent)
                .setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.car_account_list_lv))
                .getRefreshableView();
        // (the list's headers and footer count too: wait for the events themselves)
        SignedInApp.idleUntil(() -> !eventTitles(list).isEmpty());

        // The expected titles are in adapter order, which the test name takes to be newest first,
        // so a change to the seed's events or to the sort breaks this.
        assertEquals(List.of("保养提醒", "碰撞", "小贴士", "年审"), eventTitles(list));
        // The car's name is expected somewhere among the texts the list shows, in addition to the
        // event rows.
        assertTrue(SignedInApp.shownTexts(list).contains("Lin's car"));
    }

    /**
     * Reads through the adapter rather than the list's child views, so rows that are off screen
     * count too; titleAt is called twice per row, and it only reads the adapter.
     */
    private static List<String> eventTitles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (titleAt(list, i) != null) {
                titles.add(titleAt(list, i));
            }
        }
        return titles;
    }

    /** The title of the event in row i, null for a header or footer. */
    private static String titleAt(ListView list, int i) {
        // With headers and a footer added, the adapter's positions count them as well, so those
        // positions hold items that are not events and give null.
        Object item = list.getAdapter().getItem(i);
        return item instanceof CarEventTask.ResJO.Event ? ((CarEventTask.ResJO.Event) item).title : null;
    }

    /** Events off and the car's record lacking its insurer: starting them asks to complete it. */
    @Test
    public void startingEventsWithAnIncompleteRecordOpensTheCompletenessPage() throws Exception {
        // Turns the car's events off in the stub before the screen loads, so the screen offers to
        // start them in its pop-up.
        mStub.state().object("greatEvents").getAsJsonObject("c2001").addProperty("open", 0);
        Intent intent = new Intent();
        IntentExtra.setCarId(intent, "c2001");
        CarEventActivity screen = Robolectric.buildActivity(CarEventActivity.class, intent)
                .setup().get();
        // The pop-up is only shown once the screen has the server's answer, which is why the test
        // waits.
        SignedInApp.idleUntil(() -> screen.popEvent.layout.isShown());

        screen.popEvent.layout.findViewById(R.id.car_event_button_start).performClick();
        // peek leaves the intent in the queue, and getNextStartedActivity below then takes it out.
        SignedInApp.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(EventsCompleteInfoActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // open is still 0: the start button led to the completeness page and did not switch events
        // on at the server.
        assertEquals(0, mStub.state().object("greatEvents").getAsJsonObject("c2001").get("open").getAsInt());
    }

    /** The timeline's collision row opens it on its map. */
    @Test
    public void confirmingACollisionOnItsMapIsSaved() throws Exception {
        Intent intent = new Intent();
        IntentExtra.setCarId(intent, "c2001");
        CarEventActivity timeline = Robolectric.buildActivity(CarEventActivity.class, intent)
                .setup().get();
        ListView list = ((PullToRefreshListView) timeline.findViewById(R.id.car_account_list_lv))
                .getRefreshableView();
        // Waits for the collision row itself, not just for any event, because the loop below
        // relies on it being there.
        SignedInApp.idleUntil(() -> eventTitles(list).contains("碰撞"));
        // Linear search for the collision's position; it always ends because the wait above proved
        // the title is in the adapter.
        int row = 0;
        while (!"碰撞".equals(titleAt(list, row))) {
            row++;
        }
        // getView builds a new row view bound to that position, and clicking it runs the row's own
        // click handling, which starts the map screen.
        list.getAdapter().getView(row, null, list).performClick();
        CarEventMapActivity screen = SignedInApp.open(timeline, CarEventMapActivity.class);
        assertEquals(screen.getString(R.string.collision_title),
                ((TextView) screen.findViewById(R.id.header_title)).getText().toString());
        // The car marker sits at the map's centre: tapping it opens the event's pop-up.
        View map = find(screen.getWindow().getDecorView(), MapView.class);
        // Width stays 0 until layout has run; without this wait the tap below would land at (0,
        // -5).
        SignedInApp.idleUntil(() -> map.getWidth() > 0);
        float x = map.getWidth() / 2f;
        // For a 480 x 800 map the tap lands at (240, 395), 5 px above the exact centre.
        float y = map.getHeight() / 2f - 5;
        // A down and an up at the same point, 10 ms apart, form a tap; the map decides which
        // marker, if any, it hits.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // The yes button exists only after the marker tap has opened the event's pop-up.
        SignedInApp.idleUntil(() -> screen.getWindow().getDecorView()
                .findViewById(R.id.yes_btn) != null);
        assertTrue(SignedInApp.shownTexts(map).contains("车辆发生碰撞"));

        screen.getWindow().getDecorView().findViewById(R.id.yes_btn).performClick();
        // Confirmation is only known through the server: the test waits until the stub's record of
        // e3 carries EVENT_CONFIRM_YES.
        SignedInApp.idleUntil(() -> eventStatus("e3") == CarEventMapActivity.EVENT_CONFIRM_YES);
    }

    /** Opened from the timeline's settings button. */
    @Test
    public void theCompletenessPageShowsEachRecordGroupsRatio() throws Exception {
        // A plain activity is the caller, so the intent that ActivityNav builds can be read back
        // from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.car().starSetCarEventsActivity(from, "c2001", new PageInfo());
        Intent intent = shadowOf(from).getNextStartedActivity();
        EventsCompleteInfoActivity screen = Robolectric.buildActivity(
                EventsCompleteInfoActivity.class, intent).setup().get();

        // Waits for at least three texts that start with 完整度, one for each record group as the
        // test name says.
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(screen.getWindow().getDecorView())
                .stream().filter(t -> t.startsWith("完整度")).count() >= 3);
    }

    /**
     * Depth-first search that returns the first match in child order, or null when no view of that
     * type exists.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Looks the event up by eid in the stub's events array and throws AssertionError when it is
     * absent, so a missing event fails instead of reading as some status.
     */
    private int eventStatus(String eid) {
        for (JsonElement e : mStub.state().array("events")) {
            if (eid.equals(e.getAsJsonObject().get("eid").getAsString())) {
                return e.getAsJsonObject().get("status").getAsInt();
            }
        }
        throw new AssertionError("no event");
    }
}

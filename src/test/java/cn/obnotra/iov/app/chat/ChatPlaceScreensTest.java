/*
 * Covers places in a group chat: editing a team route's pass points, a new route with no
 * destination, and sending the phone's position as a message. Each test starts a screen through
 * ActivityNav from a bare host activity and builds it from the recorded intent. It acts on the
 * rows or the header button and confirms the alert with its negative button. Results are read from
 * the AppServerStub's "passPoints" state or from the group's local message list, and the location
 * test drives the location client with a system property.
 */
package cn.obnotra.iov.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.baidu.location.LocationClient;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * Places in chats: a team's destination and pass points, and sharing the phone's position.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPlaceScreensTest {
    /**
     * Started fresh for each test; its state() holds "passPoints" keyed by group id.
     */
    private AppServerStub mStub;
    private Activity mFrom;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
        mFrom = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clears the fix set by the position test so it does not carry into later tests in the
        // same JVM.
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
        SignedInApp.stop(mStub);
    }

    /**
     * Builds a pass point from its fields; the removal test shows the type kept in the saved
     * route.
     */
    private static PassPointResJo point(int type, String address, double lat, double lng) {
        PassPointResJo p = new PassPointResJo();
        p.type = type;
        p.address = address;
        p.lat = lat;
        p.lng = lng;
        return p;
    }

    private static RecyclerView rows(DestinationActivity screen) {
        return ((PullToRefreshRecyclerView) screen.findViewById(R.id.destinations_list))
                .getRefreshableView();
    }

    @Test
    public void aRemovedPassPointIsLeftOutOfTheSavedRoute() throws Exception {
        // The route screen for g1 with two points, the toll gate first and the lake hotel second.
        ActivityNav.chat().startTeamDestination(mFrom, "g1", List.of(
                point(0, "Toll gate", 22.6, 113.9), point(1, "Lake hotel", 22.8, 114.1)), null);
        DestinationActivity screen = Robolectric.buildActivity(DestinationActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        RecyclerView list = rows(screen);
        assertEquals(2, list.getAdapter().getItemCount());

        // Removing row 0 (the toll gate) drops the adapter to one row at once, before anything is
        // saved.
        list.getChildAt(0).findViewById(R.id.remove_path_location_tv).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        screen.findViewById(R.id.header_right_text).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SignedInApp.idleUntil(screen::isFinishing);

        // The saved route for g1 holds only the lake hotel, with its type 1 unchanged.
        JsonArray saved = mStub.state().object("passPoints").getAsJsonArray("g1");
        assertEquals(1, saved.size());
        assertEquals("Lake hotel", saved.get(0).getAsJsonObject().get("address").getAsString());
        assertEquals(1, saved.get(0).getAsJsonObject().get("type").getAsInt());
    }

    @Test
    public void aNewRouteCannotBeSavedBeforeItsDestinationIsSet() throws Exception {
        ActivityNav.chat().startTeamDestination(mFrom, "g1", List.of(), null);
        DestinationActivity screen = Robolectric.buildActivity(DestinationActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();

        // An empty route still shows one row, and the save button stays disabled until a
        // destination is set.
        assertEquals(1, rows(screen).getAdapter().getItemCount());
        assertFalse(screen.findViewById(R.id.header_right_text).isEnabled());
    }

    @Test
    public void thePhonesPositionIsSentIntoTheChat() throws Exception {
        // The location client reads its fix from this property as "lat,lng".
        System.setProperty(LocationClient.LOCATION_PROPERTY, "22.5401,113.9302");
        ActivityNav.chat().startDevicePosition(mFrom, "g1", "6", new PageInfo());
        DevicePositionActivity screen = Robolectric.buildActivity(DevicePositionActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        TextView place = (TextView) screen.findViewById(R.id.pos_tv);
        // The place label fills once the fix has been turned into a readable place, so the text
        // sent can be compared with it.
        SignedInApp.idleUntil(() -> place.getText().length() > 0);

        screen.findViewById(R.id.header_right_text).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SignedInApp.idleUntil(screen::isFinishing);

        // Reads up to 40 of g1's messages from the local store; the last one is the message just
        // sent.
        List<Message> messages = AppHelper.getInstance().getMessageData()
                .getGroupMessageList(SignedInApp.UID, "g1", 40);
        JSONObject body = new JSONObject(messages.get(messages.size() - 1).msgBody);
        // The body carries the person_position marker and the place text the screen showed.
        assertTrue(body.toString(), body.toString().contains("person_position"));
        assertTrue(body.toString(), body.toString().contains(place.getText().toString()));
    }
}

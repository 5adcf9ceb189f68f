/*
 * Runs the car home, car group and important-message screens under Robolectric against an
 * AppServerStub that setUp starts signed in and tearDown stops. Each test calls an ActivityNav
 * starter from a bare host activity, takes the intent it recorded with getNextStartedActivity, and
 * builds the target screen from that intent. Server replies arrive asynchronously, so the
 * assertions first wait in SignedInApp.idleUntil. They then check the visible texts, the next
 * screen started, or the state the stub stored.
 */
package cn.obnotra.iov.app.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.ListView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.chat.CircleChatActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A car's home (own car from the contacts, another member's car from a group's cars), the own
 * car's groups, and the important messages of a car chat.
 */
@RunWith(RobolectricTestRunner.class)
public class CarHomeScreensTest {

    /**
     * A new stub is started for each test. Tests read its state to check what the app sent, and
     * edit it to change later replies.
     */
    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    /**
     * Collects the texts under the whole window's decor view, so header titles count as well as
     * the content.
     */
    private static List<String> shown(Activity screen) {
        return SignedInApp.shownTexts(screen.getWindow().getDecorView());
    }

    @Test
    public void theOwnCarHomeShowsItsPanelAndPosition() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.car().startUserCarHome(from, "c2001", "come_from_contacts", new PageInfo());
        UserCarHomeActivity screen = Robolectric.buildActivity(UserCarHomeActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Waits for both the violation line and a position. A latitude above 1 is taken as the
        // sign that the car's position has been set.
        SignedInApp.idleUntil(() -> shown(screen).contains("1条违章未处理") && screen.mCarLat > 1);
        assertTrue(shown(screen).containsAll(List.of("Lin's car", "粤B12345", "7.5 升/100公里",
                "剩余油量32%", "距下次保养3000公里")));

        // The header's right text opens the car editor.
        screen.findViewById(R.id.header_right_text).performClick();
        assertEquals(EditCarActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** From the own car's home, its circle row: a tap opens a group's chat, a long press leaves. */
    @Test
    public void theCarsGroupsAreListedAndTheCarLeavesOne() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // No come-from value is passed here; the circle row is expected to work without it.
        ActivityNav.car().startUserCarHome(from, "c2001", null, new PageInfo());
        UserCarHomeActivity home = SignedInApp.open(from, UserCarHomeActivity.class);
        home.findViewById(R.id.car_home_circle_layout).performClick();
        CarJoinGroupActivity screen = SignedInApp.open(home, CarJoinGroupActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.car_join_group_lv);
        SignedInApp.idleUntil(() -> shown(screen).contains("Mountain roads"));
        // Tapping the first row starts a group chat.
        shadowOf(list).performItemClick(0);
        assertEquals(CircleChatActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The long press is fired through the list's own listener, and the dialog's positive
        // button confirms leaving the group.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        // Once the car is in no group, the list shows the not-in-circle text.
        SignedInApp.idleUntil(() -> shown(screen).contains(
                screen.getString(R.string.car_have_not_add_in_circle)));
        // The stub's record of group g3 must have lost its cars, which shows the leave reached the
        // server and not only the screen.
        assertEquals(0, mStub.state().object("groupDetails").getAsJsonObject("g3")
                .getAsJsonArray("cars").size());
    }

    @Test
    public void anotherMembersCarShowsItsOwnerAndSharedPosition() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The plate passed here, B67890, differs from 粤B67891 asserted below, so the plate on
        // screen is expected to come from the server's record of c21.
        ActivityNav.car().startCarInfo(from, SignedInApp.UID, "c21", "g1", "", "u1002", "B67890",
                "come_from_chat_setting", new PageInfo());
        OtherCarHomeActivity screen = Robolectric.buildActivity(OtherCarHomeActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        SignedInApp.idleUntil(() -> shown(screen).contains("Zhou") && screen.mCarLat > 1);
        assertTrue(shown(screen).containsAll(List.of("粤B67891", "SUV", "8.2 升/100公里")));
        // The map block is expected on screen for a member's shared position.
        assertTrue(screen.findViewById(R.id.car_home_map_main_layout).isShown());
    }

    /** Back on the page after leaving it, the shared position is polled again. */
    @Test
    public void anotherMembersCarPositionIsPolledAgainOnReturn() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.car().startCarInfo(from, SignedInApp.UID, "c21", "g1", "", "u1002", "B67890",
                "come_from_chat_setting", new PageInfo());
        ActivityController<OtherCarHomeActivity> controller = Robolectric.buildActivity(
                OtherCarHomeActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        OtherCarHomeActivity screen = controller.get();
        SignedInApp.idleUntil(() -> screen.mCarLat > 1);
        // Kept so that a fresh poll can be told apart from the first reading.
        double firstLat = screen.mCarLat;

        // While the screen is paused, c21's latitude in the stub's cars list is changed, so only a
        // new request after resume can bring a different value.
        controller.pause();
        for (JsonElement car : mStub.state().array("cars")) {
            if ("c21".equals(car.getAsJsonObject().get("carId").getAsString())) {
                car.getAsJsonObject().addProperty("lat", 22.6001);
            }
        }
        controller.resume();
        // Passes only if resuming fetched the position again and the screen took the edited
        // latitude.
        SignedInApp.idleUntil(() -> screen.mCarLat > 1 && screen.mCarLat != firstLat);
    }

    /** The page the screen's web view loaded last, as the replacement serves it. */
    private static String page(ImportCarMessageActivity screen) throws Exception {
        return SignedInApp.page(shadowOf((WebView) screen.findViewById(R.id.load_web_wv)).getLastLoadedUrl());
    }

    @Test
    public void theImportantMessagesOfACarAreListedAndCleared() throws Exception {
        // Opens the important messages of car c11 in group g1 for the signed-in user.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.chat().startCarImportMessageActivity(from, "g1", "c11", SignedInApp.UID,
                new PageInfo());
        ImportCarMessageActivity screen = Robolectric.buildActivity(ImportCarMessageActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // The page is expected to list one of the car's messages and to leave the other text out.
        assertTrue(page(screen).contains("Low battery voltage"));
        assertFalse(page(screen).contains("Service due in 300 km"));
        // The header button opens a sheet whose clear-all entry clears the messages. The toast
        // marks the server's reply, after which the reloaded page must no longer list the message.
        screen.findViewById(R.id.header_right_btn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.clear_all).performClick();
        SignedInApp.idleUntil(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page(screen).contains("Low battery voltage"));
    }
}

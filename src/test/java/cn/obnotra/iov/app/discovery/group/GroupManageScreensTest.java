/*
 * Drives the screens for running a group through Robolectric against an AppServerStub with a
 * signed-in user: the admin switches, settings, description, cars and car message settings.
 * Screens are started either with intents filled by IntentExtra or from what ActivityNav starts
 * from a blank host activity. Each test checks the result in the stub's group details, in shown
 * texts, toasts or the next started intent. The role passed in the group info decides what the
 * user may change, so a refused change shows a toast and leaves the stub as it was.
 */
package cn.obnotra.iov.app.discovery.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.chat.CircleCarPermissionActivity;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Running a group: its admin switches, settings, description, cars and the cars' message
 * settings. The seeded u1001 owns g1 (with his car c11 in it) and is an admin of g3.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupManageScreensTest {

    /**
     * Fresh per test, so edits made on the stub stay inside one test.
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
        SignedInApp.stop(mStub);
    }

    /**
     * Reads the stub's current record on every call, so waiting loops see changes the app sent
     * meanwhile.
     */
    private JsonObject group(String gid) {
        return mStub.state().object("groupDetails").getAsJsonObject(gid);
    }

    /**
     * Group info with checking and public both on and no members; role 3 is used where the user
     * owns the group and 2 where he is only an admin.
     */
    private static GetGroupDetailTask.GroupInfo info(String gid, int role) {
        GetGroupDetailTask.GroupInfo info = new GetGroupDetailTask.GroupInfo();
        info.gid = gid;
        info.gname = "Weekend drivers";
        info.role = role;
        info.needcheck = 1;
        info.ispublic = 1;
        info.gmember = new ArrayList<>();
        return info;
    }

    private static Intent intent(Class<?> screen) {
        // A bare intent naming the screen, for tests that add their extras by hand.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static void tapRow(RecyclerView list, String text) {
        // Only the rows currently bound as children are searched, so a row scrolled out of view
        // would not be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (SignedInApp.shownTexts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // Failing here with the text gives a clearer message than a later missing result would.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void theOwnerSetsTheJoinCheckToNone() throws Exception {
        Intent intent = intent(AdminGroupActivity.class);
        IntentExtra.setGroupInfo(intent, info("g1", 3));
        AdminGroupActivity screen = Robolectric.buildActivity(AdminGroupActivity.class, intent).setup().get();

        screen.findViewById(R.id.lin_group_verify).performClick();
        // The verify row opens a dialog, and its no-check button is what sends the change.
        ShadowDialog.getLatestDialog().findViewById(R.id.check_no_btn).performClick();
        // The stub stores the no-check setting as needcheck 3, and the label updates to match.
        SignedInApp.idleUntil(() -> group("g1").get("needcheck").getAsInt() == 3);
        assertEquals(screen.getString(R.string.group_editor_check_no),
                ((TextView) screen.findViewById(R.id.add_group_verify)).getText().toString());
    }

    @Test
    public void anAdminWhoIsNotTheOwnerCannotMakeTheGroupPrivate() throws Exception {
        Intent intent = intent(AdminGroupActivity.class);
        IntentExtra.setGroupInfo(intent, info("g3", 2));
        AdminGroupActivity screen = Robolectric.buildActivity(AdminGroupActivity.class, intent).setup().get();
        CheckBox open = screen.findViewById(R.id.text_group_edit_on);

        // The click itself still happens: the box stays checked and a toast refuses the change.
        open.performClick();
        assertTrue(open.isChecked());
        assertEquals(screen.getString(R.string.group_editor_only_monster), ShadowToast.getTextOfLatestToast());
        // Read right after the click with no wait, this shows that no change reached the stub at
        // all.
        assertEquals(1, group("g3").get("ispublic").getAsInt());
    }

    @Test
    public void theSettingsShowTheUsersCarAndSwitchOffNewMessageNotices() throws Exception {
        Intent intent = intent(GroupSettingActivity.class);
        // This screen reads the info under the plain "groupInfo" key rather than through
        // IntentExtra.
        intent.putExtra("groupInfo", info("g1", 3));
        GroupSettingActivity screen = Robolectric.buildActivity(GroupSettingActivity.class, intent).setup().get();
        CheckBox notices = screen.findViewById(R.id.setting_news_notification);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(screen.findViewById(R.id.my_car_list_view))
                .contains("Blue"));
        // Notices start on because the stub lists the user in g1's remind array.
        assertTrue(notices.isChecked());

        notices.performClick();
        // Switching notices off removes the user's id from remind on the stub.
        SignedInApp.idleUntil(() -> !group("g1").getAsJsonArray("remind").contains(new JsonPrimitive(SignedInApp.UID)));
    }

    @Test
    public void theSavedDescriptionIsTheGroupsAndGoesBackToTheCaller() throws Exception {
        Intent intent = intent(GroupDescActivity.class);
        IntentExtra.setContent(intent, "Drives out of town every weekend");
        // With sync on, the screen saves the text to the server itself before it closes.
        IntentExtra.setIsNeedSync(intent, true);
        IntentExtra.setGroupId(intent, "g1");
        GroupDescActivity screen = Robolectric.buildActivity(GroupDescActivity.class, intent).setup().get();
        EditText input = screen.findViewById(R.id.update_mood_input);
        assertEquals("Drives out of town every weekend", input.getText().toString());

        // Surrounding spaces are trimmed before saving, so both the stub and the returned result
        // hold the bare text.
        input.setText("  Lakes on Sundays ");
        screen.findViewById(R.id.header_right_text).performClick();
        SignedInApp.idleUntil(screen::isFinishing);
        assertEquals("Lakes on Sundays", group("g1").get("gcontent").getAsString());
        assertEquals("Lakes on Sundays", IntentExtra.getContent(shadowOf(screen).getResultIntent()));
    }

    @Test
    public void aDescriptionIsCutAtSixtyCharacters() throws Exception {
        Intent intent = intent(GroupDescActivity.class);
        IntentExtra.setIsNeedSync(intent, true);
        IntentExtra.setGroupId(intent, "g1");
        GroupDescActivity screen = Robolectric.buildActivity(GroupDescActivity.class, intent).setup().get();
        EditText input = screen.findViewById(R.id.update_mood_input);
        // Fifteen characters more than the limit are typed.
        input.setText("y".repeat(75));
        assertEquals(60, input.getText().length());
        // The counter shows used characters over the limit, so 60 kept reads "60/60".
        assertEquals("60/60", ((TextView) screen.findViewById(R.id.update_mood_input_length)).getText().toString());
    }

    @Test
    public void theGroupsCarsAreCountedAndSearchedByModel() throws Exception {
        Intent intent = intent(GroupCarsActivity.class);
        IntentExtra.setGroupId(intent, "g1");
        GroupCarsActivity screen = Robolectric.buildActivity(GroupCarsActivity.class, intent).setup().get();
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(screen.getWindow().getDecorView())
                .contains(String.format(screen.getString(R.string.group_car), 2)));

        ((EditText) screen.findViewById(R.id.search_input)).setText("suv");
        // "suv" matches by model, so B67890 is listed and the car named Blue is not.
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(screen.findViewById(R.id.search_groupCar_result))
                .contains("B67890"));
        assertFalse(SignedInApp.shownTexts(screen.findViewById(R.id.search_groupCar_result)).contains("Blue"));
    }

    @Test
    public void theMessageSettingsListTheUsersCarsAndARowOpensItsPermissions() throws Exception {
        Intent intent = intent(GroupCarMsgSettingActivity.class);
        IntentExtra.setGroupId(intent, "g1");
        GroupCarMsgSettingActivity screen = Robolectric.buildActivity(GroupCarMsgSettingActivity.class, intent)
                .setup().get();
        RecyclerView list = screen.findViewById(R.id.car_msg_setting_list);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(list).contains("Blue"));

        // The first row is the user's car, and its inner view opens the permission screen for c11.
        list.getChildAt(0).findViewById(R.id.car_msg_linear).performClick();
        Intent permission = shadowOf(screen).getNextStartedActivity();
        assertEquals(CircleCarPermissionActivity.class.getName(), permission.getComponent().getClassName());
        assertEquals("c11", IntentExtra.getCarId(permission));
    }

    @Test
    public void aPickedCarJoinsTheGroup() throws Exception {
        // Loads the user's cars into the local database first, because the add screen lists the
        // cars stored there.
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
        SignedInApp.idleUntil(() -> DbHelperCarInfo.getCarInfo(SignedInApp.UID, "c2001") != null);
        // The row is looked up by the same display name the screen shows, which is taken from the
        // database.
        String name = DbHelperCarInfo.getCarInfo(SignedInApp.UID, "c2001").getDisplayName();
        ActivityNav.discovery().startGroupAddCar(mFrom, new PageInfo(), "g1");
        AddGroupCarActivity screen = Robolectric.buildActivity(AddGroupCarActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(screen.findViewById(R.id.add_car_list)).contains(name));

        tapRow(screen.findViewById(R.id.add_car_list), name);
        // Confirming after picking a row sends the car to the stub, and the screen closes once
        // that has been answered.
        screen.findViewById(R.id.header_right_text).performClick();
        SignedInApp.idleUntil(screen::isFinishing);
        // Quoting the id makes the match exact, so only a car with the id c2001 counts.
        assertTrue(group("g1").getAsJsonArray("cars").toString().contains("\"c2001\""));
    }

    @Test
    public void confirmingWithNoCarPickedAsksForOne() throws Exception {
        ActivityNav.discovery().startGroupAddCar(mFrom, new PageInfo(), "g1");
        AddGroupCarActivity screen = Robolectric.buildActivity(AddGroupCarActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        // With no row picked, confirming stops at the toast and the screen stays open.
        screen.findViewById(R.id.header_right_text).performClick();
        assertEquals(screen.getString(R.string.group_add_car_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theAddressPageOpensWithItsTitle() throws Exception {
        // No extras are passed, so the screen must still open and show its title.
        GroupAlterActivity screen = Robolectric.buildActivity(GroupAlterActivity.class,
                intent(GroupAlterActivity.class)).setup().get();
        assertTrue(SignedInApp.shownTexts(screen.getWindow().getDecorView())
                .contains(screen.getString(R.string.update_address)));
    }
}

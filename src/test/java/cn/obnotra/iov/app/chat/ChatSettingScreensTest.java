/*
 * Tests the chat settings screens against a stub app server: a friend chat's settings and its
 * reminder switch, and the add-member picker that turns a chosen friend into a new circle chat. It
 * also covers a car chat's settings, renaming a circle, and custom car-permission templates. Each
 * test starts a signed-in app with its own stub and checks results both on screen and in the
 * stub's state. That state is read through groupName for circle names and through objects such as
 * "mutedChats" and "groupDetails". Screens that return a result are opened from a kept request
 * intent, so receiveResult can route the result back to the caller.
 */
package cn.obnotra.iov.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.data.content.KartorContactForAddMember;
import cn.obnotra.iov.app.discovery.group.GroupEditorActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The chat settings screens: a friend chat's settings and the friend picker it opens, a car
 * chat's settings, renaming a circle from the group editor and the car-permission templates.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingScreensTest {
    /**
     * Stub for this test; its state() is read to confirm what the screens sent to the server.
     */
    private AppServerStub mStub;
    /**
     * Host activity whose started intents are popped, in order, to build the next screen.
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
     * Linear search of the stub's "groups" array for the first entry whose "gid" matches; returns
     * its "name", or null when none matches.
     */
    private String groupName(String gid) {
        for (JsonElement e : mStub.state().array("groups")) {
            if (gid.equals(e.getAsJsonObject().get("gid").getAsString())) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }

    @Test
    public void friendSettingsShowTheFriendAndSwitchOffReminders() throws Exception {
        ActivityNav.chat().startFriendChatSetting(mFrom, "f-u1001-u1101", "1", new PageInfo());
        FriendChatSettingActivity screen = Robolectric.buildActivity(FriendChatSettingActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        TextView name = (TextView) screen.findViewById(R.id.friend_name);
        CheckBox remind = (CheckBox) screen.findViewById(R.id.check_btn);
        // Settings load after setup, so the wait needs both the friend's name and the checked box;
        // reminders start switched on for this chat.
        SignedInApp.idleUntil(() -> name.getText().length() > 0 && remind.isChecked());
        assertEquals("Old Wang", name.getText().toString());

        // Unchecking mutes the chat on the server: the wait is for the chat id to appear in the
        // stub's "mutedChats".
        remind.performClick();
        SignedInApp.idleUntil(() -> mStub.state().object("mutedChats").toString().contains("f-u1001-u1101"));
        assertFalse(remind.isChecked());
        // opened again, the chat's reminders stay off
        ActivityNav.chat().startFriendChatSetting(mFrom, "f-u1001-u1101", "1", new PageInfo());
        // A new instance shows that the off state is loaded from stored data, not kept by the
        // first screen. The wait on the name makes sure loading is done before the box is read.
        FriendChatSettingActivity again = SignedInApp.open(mFrom, FriendChatSettingActivity.class);
        TextView againName = (TextView) again.findViewById(R.id.friend_name);
        SignedInApp.idleUntil(() -> againName.getText().length() > 0);
        assertFalse(((CheckBox) again.findViewById(R.id.check_btn)).isChecked());
    }

    /** Taps the add-member list's row of the contact. */
    private static void pickContact(ListView list, String contactId) {
        // Scans all rows because the list also holds non-contact rows. performItemClick runs the
        // list's item listener just as a tap would.
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (row instanceof KartorContactForAddMember
                    && contactId.equals(((KartorContactForAddMember) row).contactId)) {
                list.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void aFriendAddedFromFriendSettingsMakesANewGroupChat() throws Exception {
        // Loads the friends so the picker lists u1101.
        UserWebService.getInstance().getFriendsList(false, null);
        ActivityNav.chat().startFriendChatSetting(mFrom, "g1", "1", new PageInfo());
        FriendChatSettingActivity settings = Robolectric.buildActivity(FriendChatSettingActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        // The add-friend row opens CircleAddFriendActivity, which is built from the settings
        // screen's started intent.
        settings.findViewById(R.id.add_friend_layout).performClick();
        CircleAddFriendActivity screen = Robolectric.buildActivity(CircleAddFriendActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        // Nothing picked yet: confirming is off.
        assertFalse(screen.findViewById(R.id.header_right_text).isEnabled());
        ListView list = (ListView) screen.findViewById(R.id.friend_lv);
        // Picking one contact is what turns confirming on.
        pickContact(list, "u1101");
        // Confirming creates a group on the stub, opens its chat and finishes the picker.
        screen.findViewById(R.id.header_right_text).performClick();
        SignedInApp.idleUntil(screen::isFinishing);

        // The new group's id is read from the started CircleChatActivity intent, and that group's
        // stub entry must list u1101 as a member.
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(CircleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(mStub.state().object("groupDetails").getAsJsonObject(IntentExtra.getGroupId(chat))
                .getAsJsonObject("members").has("u1101"));
    }

    @Test
    public void aFriendPickedBeforeASearchThatHidesHimStillJoinsTheNewGroup() throws Exception {
        UserWebService.getInstance().getFriendsList(false, null);
        ActivityNav.chat().startCircleAddFriendActivity(mFrom, "g1", "1", new PageInfo());
        CircleAddFriendActivity screen = SignedInApp.open(mFrom, CircleAddFriendActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.friend_lv);
        // The pick is made first; the search that follows hides u1101's row.
        pickContact(list, "u1101");
        ((EditText) screen.findViewById(R.id.search_input)).setText("Chen");
        // The pick must outlive the search: confirming still puts u1101 into the new group.
        screen.findViewById(R.id.header_right_text).performClick();
        SignedInApp.idleUntil(screen::isFinishing);

        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertTrue(mStub.state().object("groupDetails").getAsJsonObject(IntentExtra.getGroupId(chat))
                .getAsJsonObject("members").has("u1101"));
    }

    @Test
    public void carSettingsOpenTheCarsMessageNotifications() throws Exception {
        // The settings screen receives both the group and the car id and must pass both on.
        ActivityNav.chat().startCarChatSettingActivity(mFrom, "g1", "c2001", new PageInfo());
        CarChatSettingActivity screen = Robolectric.buildActivity(CarChatSettingActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();

        // The notifications item opens CarNewsNotificationSettingActivity with car id c2001 and
        // group id g1 copied into its intent.
        screen.findViewById(R.id.news_notification).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CarNewsNotificationSettingActivity.class.getName(),
                next.getComponent().getClassName());
        assertEquals("c2001", IntentExtra.getCarId(next));
        assertEquals("g1", IntentExtra.getGroupId(next));
    }

    /**
     * Builds the rename screen directly from a group id and current-name intent, without the group
     * editor, to test the screen on its own.
     */
    private UpdateCircleNameActivity rename(String gid, String name) {
        Intent intent = new Intent(mFrom, UpdateCircleNameActivity.class);
        IntentExtra.setGroupId(intent, gid);
        IntentExtra.setCircleName(intent, name);
        return Robolectric.buildActivity(UpdateCircleNameActivity.class, intent).setup().get();
    }

    @Test
    public void theGroupEditorsNameRenamesTheCircle() throws Exception {
        // A GroupInfo with only gid and gname set is enough for the editor to show and rename the
        // circle.
        GetGroupDetailTask.GroupInfo info = new GetGroupDetailTask.GroupInfo();
        info.gid = "g1";
        info.gname = "Weekend drivers";
        ActivityNavDiscovery.getInstance().startGroupEditActivity(mFrom, info, new PageInfo());
        GroupEditorActivity editor = SignedInApp.open(mFrom, GroupEditorActivity.class);
        editor.findViewById(R.id.text_group_edit_name).performClick();
        // The rename request is peeked and kept so the result can be routed back to the editor
        // below.
        Intent ask = shadowOf(editor).peekNextStartedActivityForResult().intent;
        UpdateCircleNameActivity screen = SignedInApp.open(editor, UpdateCircleNameActivity.class);
        ((EditText) screen.findViewById(R.id.circle_name_edit)).setText(" Weekend riders ");
        // The name was typed with surrounding spaces, and the stub must hold it trimmed: " Weekend
        // riders " becomes "Weekend riders".
        screen.findViewById(R.id.header_right_text).performClick();
        SignedInApp.idleUntil(screen::isFinishing);
        assertEquals("Weekend riders", groupName("g1"));

        // The editor's name field updates from the rename screen's result intent.
        shadowOf(editor).receiveResult(ask, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals("Weekend riders",
                ((TextView) editor.findViewById(R.id.text_group_edit_name)).getText().toString());
    }

    @Test
    public void aBlankCircleNameIsRefused() throws Exception {
        // A name of only spaces trims to empty: a please_input_circle_name toast, the screen stays
        // open and the stub keeps the old name.
        UpdateCircleNameActivity screen = rename("g1", "Weekend drivers");
        ((EditText) screen.findViewById(R.id.circle_name_edit)).setText("   ");
        screen.findViewById(R.id.header_right_text).performClick();

        assertEquals(screen.getString(R.string.please_input_circle_name), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("Weekend drivers", groupName("g1"));
    }

    @Test
    public void aNewTemplateIsNamedThenItsSwitchesSaved() throws Exception {
        // Built without an intent, since the template list needs no extras.
        EditCarModelActivity list = Robolectric.buildActivity(EditCarModelActivity.class).setup().get();
        // The header button asks for the new template's name in a dialog; its left button confirms
        // and opens UpdateCarPermissionActivity.
        list.findViewById(R.id.header_right_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.alert_dialog_content_tv)).setText("Trips");
        dialog.findViewById(R.id.alert_dialog_left_btn).performClick();

        Intent intent = shadowOf(list).getNextStartedActivity();
        UpdateCarPermissionActivity edit = Robolectric.buildActivity(UpdateCarPermissionActivity.class,
                intent).setup().get();
        CheckBox gps = (CheckBox) edit.findViewById(R.id.car_permission_gps_check);
        gps.setChecked(true);
        ((CheckBox) edit.findViewById(R.id.car_permission_fuel_check)).setChecked(false);
        // Saving finishes the editor at once, since isFinishing is asserted without waiting.
        edit.findViewById(R.id.header_right_text).performClick();
        assertTrue(edit.isFinishing());

        // Exactly one custom template for the user, with its switches stored as strings: GPS on
        // gives "1" for car position, fuel off gives "0".
        List<CircleCarPermissionTemplate> saved = AppHelper.getInstance().getGroupData()
                .getCarPermissionCustomTemplateList(SignedInApp.UID);
        assertEquals(1, saved.size());
        assertEquals("Trips", saved.get(0).templateName);
        assertEquals("1", saved.get(0).permissionCarPosition);
        assertEquals("0", saved.get(0).permissionFuel);
    }
}

/*
 * Drives the group page and the owner's screens behind it against a stub app server started signed
 * in, then checks the stub's JSON state. Each test opens screens through the helpers, which build
 * on each other in order: openPage starts GroupDetailActivity from a blank activity and waits for
 * the group number. openAdmin taps through to AdminGroupActivity, and openMembers goes on to the
 * member manager in the mode given by an admin row. Tests seed g1's detail before opening a page
 * and read the same object afterwards through g1 and role to see what the screens saved.
 */
package cn.obnotra.iov.app.discovery.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.chat.CircleChatActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.user.UserImagesAdapter;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The group page and what the owner reaches from it: the admin page, the group editor (album,
 * introduction, address) and the member management. The seeded u1001 owns g1, whose other member
 * is u1002 ("Zz" in it), and is not in g2.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPageScreensTest {

    /**
     * Started in setUp and stopped in tearDown; its state() is the JSON the screens read and
     * write, so tests both seed and check it here.
     */
    private AppServerStub mStub;
    /**
     * Blank activity used only as the caller, so its shadow records the intents screens are
     * started with.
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
     * Tests add to this object before a page opens and read it afterwards to see what the screens
     * sent back.
     */
    private JsonObject g1() {
        return mStub.state().object("groupDetails").getAsJsonObject("g1");
    }

    /**
     * Role number of a member of g1 as the stub holds it; in these tests the owner reads 3, an
     * appointed admin 2 and a plain member 1.
     */
    private int role(String uid) {
        return g1().getAsJsonObject("members").getAsJsonObject(uid).get("role").getAsInt();
    }

    private GroupDetailActivity openPage(String gid) throws Exception {
        // Goes through the app's navigator so the page gets the same intent extras it would get in
        // the app.
        ActivityNav.discovery().startGroupDetailActivity(mFrom, gid, new PageInfo());
        GroupDetailActivity page = SignedInApp.open(mFrom, GroupDetailActivity.class);
        // The shown group number means the detail has loaded; it is "1000" plus the id after its
        // first letter, so g1 gives 10001 and g2 gives 10002, formatted through
        // group_detail_number.
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(page.findViewById(R.id.text_group_number))
                .contains(page.getString(R.string.group_detail_number, "1000" + gid.substring(1))));
        return page;
    }

    /** What tapping view on screen opens. */
    private static Intent opened(Activity screen, int view) {
        // Each call consumes one recorded intent, so several buttons checked in a row each see
        // their own; the result is null if the tap started nothing.
        SignedInApp.click(screen.findViewById(view));
        return shadowOf(screen).getNextStartedActivity();
    }

    /** g1's admin page, from its group page. */
    private AdminGroupActivity openAdmin() throws Exception {
        GroupDetailActivity page = openPage("g1");
        SignedInApp.click(page.findViewById(R.id.group_details_admin));
        return SignedInApp.open(page, AdminGroupActivity.class);
    }

    /**
     * row is one of the admin page's rows (delete member, setting admin, transfer) and picks the
     * manager's mode; the wait for Zz, which is u1002, ensures row() can find it.
     */
    private GroupMemberManagerActivity openMembers(int row) throws Exception {
        AdminGroupActivity admin = openAdmin();
        SignedInApp.click(admin.findViewById(row));
        GroupMemberManagerActivity screen = SignedInApp.open(admin, GroupMemberManagerActivity.class);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(screen.findViewById(R.id.navi_list_lv)).contains("Zz"));
        return screen;
    }

    /** The row of the member shown as name. */
    private static View row(GroupMemberManagerActivity screen, String name) {
        // Looked up anew each time rather than held, so a refreshed list is seen.
        return SignedInApp.row(screen.findViewById(R.id.navi_list_lv), name);
    }

    private static void confirm() {
        // Fails with a NullPointerException if no dialog was shown, so a missing confirmation
        // fails the test.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theOwnersGroupPageShowsTheGroupWithItsAlbumAndOpensItsScreens() throws Exception {
        // Seeded before openPage so the page finds the picture when it loads g1's detail.
        g1().add("galbum", JsonParser.parseString(
                "[{\"id\":\"1\",\"url\":\"/files/appfile/a.png\",\"album_url\":\"/files/appfile/a.png\"}]"));
        GroupDetailActivity page = openPage("g1");
        assertTrue(SignedInApp.shownTexts(page.getWindow().getDecorView())
                .containsAll(java.util.Arrays.asList("Weekend drivers", "Drives out of town every weekend")));
        RecyclerView album = page.findViewById(R.id.grid_view);
        assertEquals("/files/appfile/a.png", ((UserImagesAdapter) album.getAdapter()).getItem(0).album_url);
        // The owner is already a member, so the join button stays hidden.
        assertFalse(page.findViewById(R.id.group_details_join).isShown());

        // Each check taps one row and compares the class of the screen it starts: cars, car
        // message settings, group chat, settings and admin.
        assertEquals(GroupCarsActivity.class.getName(), opened(page, R.id.group_details_cars).getComponent().getClassName());
        assertEquals(GroupCarMsgSettingActivity.class.getName(),
                opened(page, R.id.group_details_car_msg).getComponent().getClassName());
        assertEquals(CircleChatActivity.class.getName(), opened(page, R.id.group_details_send).getComponent().getClassName());
        Intent settings = opened(page, R.id.group_details_setting);
        assertEquals(GroupSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen receives the whole group info as a serializable extra; its two
        // members are u1001 and u1002.
        assertEquals(2, ((GetGroupDetailTask.GroupInfo) settings.getSerializableExtra("groupInfo")).gmember.size());
        Intent admin = opened(page, R.id.group_details_admin);
        // The admin page is handed the owner's role, 3.
        assertEquals(3, ((GetGroupDetailTask.GroupInfo) IntentExtra.getGroupInfo(admin)).role);
    }

    @Test
    public void someoneNotInTheGroupCanOnlyAskToJoin() throws Exception {
        // u1001 is not in g2, so the setting row stays hidden and the join button starts
        // JoinGroupActivity with g2's id.
        GroupDetailActivity page = openPage("g2");
        assertFalse(page.findViewById(R.id.group_details_setting).isShown());
        Intent join = opened(page, R.id.group_details_join);
        assertEquals(JoinGroupActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("g2", IntentExtra.getGroupId(join));
    }

    @Test
    public void deletingAPictureInTheEditorSavesTheAlbum() throws Exception {
        // Two pictures are seeded, yet the wait below counts 3 children: the editor's grid holds
        // one cell beyond the pictures.
        g1().add("galbum", JsonParser.parseString("[{\"id\":\"1\",\"url\":\"/files/appfile/a.png\"},"
                + "{\"id\":\"2\",\"url\":\"/files/appfile/b.png\"}]"));
        AdminGroupActivity admin = openAdmin();
        SignedInApp.click(admin.findViewById(R.id.edit_group_info));
        GroupEditorActivity editor = SignedInApp.open(admin, GroupEditorActivity.class);
        RecyclerView album = editor.findViewById(R.id.grid_view);
        SignedInApp.idleUntil(() -> album.getChildCount() == 3);

        // Tapping the first picture opens a sheet dialog; its delete item removes a.png.
        album.getChildAt(0).findViewById(R.id.image_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sheet_image_delete).performClick();
        // Waits for the saved album to shrink to one entry; gpic then follows the remaining
        // picture, b.png.
        SignedInApp.idleUntil(() -> g1().getAsJsonArray("galbum").size() == 1);
        JsonObject left = g1().getAsJsonArray("galbum").get(0).getAsJsonObject();
        assertEquals("/files/appfile/b.png", left.get("url").getAsString());
        assertEquals("/files/appfile/b.png", g1().get("gpic").getAsString());
    }

    @Test
    public void theEditorsIntroductionTakesTheLongFormAndItsAddressRowOpensThePlaces() throws Exception {
        AdminGroupActivity admin = openAdmin();
        SignedInApp.click(admin.findViewById(R.id.edit_group_info));
        GroupEditorActivity editor = SignedInApp.open(admin, GroupEditorActivity.class);
        // Only the started intent is checked; the address screen itself is not built.
        assertEquals(GroupAlterAddressActivity.class.getName(),
                opened(editor, R.id.lin_group_edit_address).getComponent().getClassName());

        Intent descIntent = opened(editor, R.id.lin_group_edit_sign);
        // Built from the intent the editor started so it gets the same extras, since Robolectric
        // does not start it by itself.
        GroupDescActivity desc = Robolectric.buildActivity(GroupDescActivity.class, descIntent).setup().get();
        ((EditText) desc.findViewById(R.id.update_mood_input)).setText("d".repeat(250));
        // All 250 typed characters are saved: the stub's gcontent keeps 250, and after the result
        // is handed back the editor's sign row shows 250 too.
        SignedInApp.click(desc.findViewById(R.id.header_right_text));
        SignedInApp.idleUntil(desc::isFinishing);
        assertEquals(250, g1().get("gcontent").getAsString().length());
        // Robolectric doesn't deliver results between activities, so the desc screen's result
        // intent is passed to the editor by hand.
        shadowOf(editor).receiveResult(descIntent, Activity.RESULT_OK, shadowOf(desc).getResultIntent());
        assertEquals(250, ((TextView) editor.findViewById(R.id.text_group_edit_sign)).getText().length());
    }

    @Test
    public void theOwnerRemovesAMember() throws Exception {
        // In removal mode, tapping Zz's image asks for confirmation before anything is sent.
        GroupMemberManagerActivity screen = openMembers(R.id.group_delete_member);
        row(screen, "Zz").findViewById(R.id.group_manager_image).performClick();
        confirm();
        SignedInApp.idleUntil(() -> !g1().getAsJsonObject("members").has("u1002"));
        // Removing the member also drops u1002 from g1's cars in the stub.
        assertFalse(g1().getAsJsonArray("cars").toString().contains("u1002"));
    }

    @Test
    public void theOwnerAppointsAnAdminAndTakesItBack() throws Exception {
        GroupMemberManagerActivity screen = openMembers(R.id.setting_admin);
        row(screen, "Zz").findViewById(R.id.group_manager_image).performClick();
        // The first tap in admin-setting mode makes u1002 an admin, role 2.
        SignedInApp.idleUntil(() -> role("u1002") == 2);

        // Waits until the row's image is tagged 2, the new role, so the second tap takes the admin
        // role back instead of granting it again; the role then returns to 1.
        SignedInApp.idleUntil(() -> row(screen, "Zz").findViewById(R.id.group_manager_image).getTag().equals(2));
        row(screen, "Zz").findViewById(R.id.group_manager_image).performClick();
        SignedInApp.idleUntil(() -> role("u1002") == 1);
    }

    @Test
    public void theOwnerHandsTheGroupOver() throws Exception {
        GroupMemberManagerActivity screen = openMembers(R.id.button_group_edit_transfer);
        ListView list = screen.findViewById(R.id.navi_list_lv);
        // In transfer mode the row itself is clicked through the ListView, at its child position,
        // not its image.
        shadowOf(list).performItemClick(list.indexOfChild(row(screen, "Zz")));
        confirm();
        SignedInApp.idleUntil(screen::isFinishing);
        // After confirming, the screen closes and the roles swap: u1002 becomes owner with 3 and
        // u1001 drops to 1.
        assertEquals(3, role("u1002"));
        assertEquals(1, role(SignedInApp.UID));
    }
}

/*
 * Drives group creation, the success page, inviting a recent chat partner and the group picture
 * grid through Robolectric, with a signed-in app backed by an AppServerStub. Screens are built
 * from the intents that ActivityNav or an earlier screen started, so each step receives exactly
 * the extras the app passes on. The effect of each step is checked in the stub's state, in the
 * next started intent, or in toasts and dialogs. The picture flow follows a fixed order: pick from
 * the album, answer the crop with an output file, and only then name the group and confirm.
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
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Creating a group (picture, name), the page after it, inviting a recent chat partner, and the
 * group's picture grid.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupCreateAndInviteScreensTest {

    /**
     * Fresh per test; setUp assigns it and tearDown hands it back to SignedInApp.stop.
     */
    private AppServerStub mStub;
    private Activity mFrom;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
        // Serves only as the caller whose next started intent gives each screen under test.
        mFrom = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    /**
     * Builds just enough group info for the screens that take it as an extra; the gType and role
     * values are simply the ones these tests run with.
     */
    private static GetGroupDetailTask.GroupInfo info(String gid, String name) {
        GetGroupDetailTask.GroupInfo info = new GetGroupDetailTask.GroupInfo();
        info.gid = gid;
        info.gname = name;
        info.gType = 1;
        info.role = 3;
        return info;
    }

    private GroupCreateActivity openCreate() {
        // Reads the create screen's intent back from the host, so the screen starts with the
        // extras ActivityNav sets.
        ActivityNav.discovery().startCreateGroupActivity(mFrom, new PageInfo(), 0);
        return Robolectric.buildActivity(GroupCreateActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aPictureAndANameCreateTheGroupAndOpenTheSuccessPage() throws Exception {
        GroupCreateActivity screen = openCreate();
        screen.findViewById(R.id.lin_group_upload_head).performClick();
        // The upload button opens a dialog, and its album button is what starts the picking
        // intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.image_choose_album_btn).performClick();
        Intent album = shadowOf(screen).getNextStartedActivity();
        // Answers the album request with a media URI, which makes the screen go on to start a crop
        // request.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        // Gives the crop a file with a few bytes in it before the crop result arrives.
        Files.write(new File(TempFileProvider.getTempFilePath(screen, 102)).toPath(), new byte[] {1, 2, 3});
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The picked picture counts only once its head view turns visible, and that happens
        // asynchronously after the crop result.
        SignedInApp.idleUntil(() -> screen.findViewById(R.id.lin_create_image_head).getVisibility() == View.VISIBLE);

        ((EditText) screen.findViewById(R.id.common_item_input)).setText("Sunday drivers");
        screen.findViewById(R.id.header_right_text).performClick();
        // Confirming creates the group on the stub; the screen closes only after that call
        // returns.
        SignedInApp.idleUntil(screen::isFinishing);
        assertTrue(mStub.state().array("groups").toString().contains("Sunday drivers"));
        // The success page is started with the created group's info as a serializable extra, and
        // its name must match the one typed.
        Intent success = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupCreateSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("Sunday drivers",
                ((GetGroupDetailTask.GroupInfo) success.getSerializableExtra("groupInfo")).gname);
    }

    @Test
    public void creatingWithoutAPictureAsksForOne() throws Exception {
        GroupCreateActivity screen = openCreate();
        ((EditText) screen.findViewById(R.id.common_item_input)).setText("Sunday drivers");
        // No picture was picked, so confirming stops at the toast and the screen stays open.
        screen.findViewById(R.id.header_right_text).performClick();
        assertEquals(screen.getString(R.string.group_create_photo_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theSuccessPageShowsTheGroupAndOffersInvitations() throws Exception {
        ActivityNav.discovery().startCreateGroupSuccessActivity(mFrom, info("g1", "Weekend drivers"));
        GroupCreateSuccessActivity screen = Robolectric.buildActivity(GroupCreateSuccessActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        // Reads every text in the window, so the group name may sit in any view of the page.
        assertTrue(SignedInApp.shownTexts(screen.getWindow().getDecorView()).contains("Weekend drivers"));

        screen.findViewById(R.id.lin_invite_member).performClick();
        Intent invite = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupInvitedMemberActivity.class.getName(), invite.getComponent().getClassName());
        // Moving on to invitations also closes the success page.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRecentChatPartnerIsInvitedIntoTheGroup() throws Exception {
        // Stores a person-to-person chat with u1102 in the local database under the signed-in
        // user, so the invite screen's recent-chat list has a row.
        GroupChat chat = new GroupChat();
        chat.groupId = "p-u1102";
        chat.groupType = GroupChat.GROUP_TYPE_PERSON_TO_PERSON;
        chat.groupName = "Chen";
        chat.pairMemberId = "u1102";
        chat.lastUpdateTime = System.currentTimeMillis();
        DbHelperGroupChat.saveGroupChat(SignedInApp.UID, chat);
        ActivityNav.discovery().startInvitedMemberActivity(mFrom, "1", info("g1", "Weekend drivers"), new PageInfo());
        GroupInvitedMemberActivity screen = Robolectric.buildActivity(GroupInvitedMemberActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.recent_chat_person_list);
        // The recent-chat list fills asynchronously from that saved chat.
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(list).contains("Chen"));

        shadowOf(list).performItemClick(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The invitation goes out on the dialog's negative button, and the screen closes once it
        // has been sent.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SignedInApp.idleUntil(screen::isFinishing);
        // The stub keeps invited users in the group's invited array, so u1102 appearing there
        // proves the request reached it.
        assertTrue(mStub.state().object("groupDetails").getAsJsonObject("g1").getAsJsonArray("invited")
                .contains(new JsonPrimitive("u1102")));
    }

    @Test
    public void theImageGridShowsAtMostEightPictures() throws Exception {
        GroupImagesFragment fragment = new GroupImagesFragment();
        // commitNow attaches the fragment and creates its view right away, so getView and
        // initFragment work in the same test step.
        mFrom.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // A one-element array lets the anonymous callback store a value that the test can read
        // afterwards.
        final int[] height = new int[1];
        fragment.initFragment(false, "g1", new GroupImagesFragment.BackGroundSettingCallBack() {
            @Override
            public void setBackGround(String url) {
            }

            @Override
            public void setAvatar(int type, ArrayList<UserImageRequest> list,
                                  GroupEditorActivity.UpdateGroupInfoCallBack callBack) {
            }

            @Override
            public void setViewHeight(int count) {
                height[0] = count;
            }
        });
        ArrayList<GetGroupDetailTask.GroupPicture> pictures = new ArrayList<>();
        // Ten pictures, two more than the grid shows.
        for (int i = 0; i < 10; i++) {
            GetGroupDetailTask.GroupPicture picture = new GetGroupDetailTask.GroupPicture();
            picture.url = "/files/appfile/" + i + ".png";
            pictures.add(picture);
        }
        fragment.setImages(pictures);
        android.support.v7.widget.RecyclerView grid = fragment.getView().findViewById(R.id.grid_view);
        // setImages keeps only eight of the ten, and the count passed to setViewHeight is eight as
        // well, so the height is worked out from the shown pictures.
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals(8, height[0]);
    }
}

/*
 * Covers SelectCircleForTeamActivity opened for car c11, along its two ways of starting a share: a
 * new circle of picked friends, and an existing circle found by search. open builds the screen
 * from the intent ActivityNav starts. openNewCirclePage first fetches the friends list into the
 * contact database and only then opens the screen, because the friend page reads its friends from
 * there. Both paths end by pressing the positive button of the latest dialog and waiting for the
 * screen to finish, after which the server state must hold the new circle or the new team.
 */
package cn.obnotra.iov.app.home.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.data.content.KartorContactForAddMember;
import cn.obnotra.iov.app.data.database.DbHelperContact;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.model.GroupChatItem;
import cn.obnotra.iov.app.service.UpdateGroupInfoService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetFriendsListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.ReceiveMessageTaskCallback;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

/**
 * Starting a position share from the home car card (TeamUtils.showTeamSharePlat): in a new circle
 * of picked friends (CreateNewCircleFragment), or in a recent circle found by the search
 * (SearchCircleForTeamFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCircleForTeamScreensTest {

    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    private SelectCircleForTeamActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.home().startSelectCircleForTeam(from, "c11", new PageInfo());
        // The calling activity's shadow holds the intent ActivityNav started, and building the
        // screen from that intent keeps its extras, such as the car id.
        return Robolectric.buildActivity(SelectCircleForTeamActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Opens the new circle page over the screen, with the user's friends fetched first. */
    private SelectCircleForTeamActivity openNewCirclePage() throws Exception {
        UserWebService.getInstance().getFriendsList(true, new GetFriendsListTaskCallback());
        // Waits until friend u1101 is among the contacts that can be added to a team for car c11,
        // so the friend page has someone to pick.
        SignedInApp.idleUntil(() -> DbHelperContact.getKartorContactListForAddMemberOnTeam(
                SignedInApp.UID, "c11").stream().anyMatch(c -> "u1101".equals(c.contactId)));
        SelectCircleForTeamActivity screen = open();
        screen.findViewById(R.id.create_new_chat_item).performClick();
        // The friend list view exists only once the new circle page has been added over the
        // screen.
        SignedInApp.idleUntil(() -> screen.findViewById(R.id.friend_lv) != null);
        return screen;
    }

    /**
     * Presses the positive button of whichever dialog opened last; the cast fails if that dialog
     * is not an AlertDialog.
     */
    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
    }

    @Test
    public void newCircleOfAPickedFriendStartsTheShare() throws Exception {
        SelectCircleForTeamActivity screen = openNewCirclePage();
        ListView friends = screen.findViewById(R.id.friend_lv);
        // More than one child means the friend rows have been laid out, not only a first row.
        SignedInApp.idleUntil(() -> friends.getChildCount() > 1);
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            Object item = friends.getAdapter().getItem(i);
            // The adapter holds items of other types too, so only contact items are matched by id,
            // and the click uses the same position for the child view and the item.
            if (item instanceof KartorContactForAddMember
                    && "u1101".equals(((KartorContactForAddMember) item).contactId)) {
                friends.performItemClick(friends.getChildAt(i), i, i);
            }
        }
        TextView confirm = screen.findViewById(R.id.confirm_btn);
        // The button text counts the picked friends, here one.
        assertEquals("确定(1)", confirm.getText().toString());

        confirm.performClick();
        confirmDialog();
        SignedInApp.idleUntil(screen::isFinishing);
        JsonObject made = null;
        // The new circle's id is not known in advance, so groupDetails is scanned for a circle
        // whose members include u1101; the signed-in user must be a member as well.
        for (var entry : mStub.state().object("groupDetails").entrySet()) {
            if (entry.getValue().getAsJsonObject().getAsJsonObject("members").has("u1101")) {
                made = entry.getValue().getAsJsonObject();
            }
        }
        assertTrue(made != null && made.getAsJsonObject("members").has(SignedInApp.UID));
    }

    @Test
    public void newCircleWithNobodyPickedIsRefused() throws Exception {
        SelectCircleForTeamActivity screen = openNewCirclePage();
        screen.findViewById(R.id.confirm_btn).performClick();
        // With nobody picked, the screen shows only a toast and never opens the confirm dialog.
        assertEquals("请至少选择一位好友", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }

    @Test
    public void searchFindsARecentCircleAndStartsTheShareInIt() throws Exception {
        JsonObject msg = new JsonObject();
        msg.addProperty("to", SignedInApp.UID);
        msg.addProperty("msgid", "m-team-1");
        msg.addProperty("msgtype", "1");
        msg.addProperty("body", "{\"txt\":\"Up the hill?\"}");
        msg.addProperty("sendtime", "1765800000000");
        // The message must be a circle message for g3, so that receiving it creates the local
        // group chat for g3 that the search reads.
        msg.addProperty("gid", "g3");
        msg.addProperty("gtype", "6");
        msg.addProperty("senderid", "u1002");
        msg.addProperty("sendertype", "1");
        msg.addProperty("sendername", "Zhou");
        msg.addProperty("sendernickname", "Zhou");
        msg.addProperty("senderpath", "");
        mStub.state().array("inbox").add(msg);
        ChatWebService.getInstance().receiveMessage(true, new ReceiveMessageTaskCallback(null));
        SignedInApp.idleUntil(() -> DbHelperGroupChat.getGroupChat(SignedInApp.UID, "g3") != null);
        // Requesting group info for g3 fills in its name from the server, and the search below
        // matches on that name.
        UpdateGroupInfoService.putGroupIds(RuntimeEnvironment.getApplication(), SignedInApp.UID,
                Set.of("g3"));
        SignedInApp.idleUntil(() -> "Mountain roads".equals(
                DbHelperGroupChat.getGroupChat(SignedInApp.UID, "g3").groupName));

        SelectCircleForTeamActivity screen = open();
        ((EditText) screen.findViewById(R.id.search_input)).setText("Mount");
        ListView found = screen.findViewById(R.id.recent_chat_person_search_list);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(found).contains("Mountain roads"));

        for (int i = 0; i < found.getAdapter().getCount(); i++) {
            // The search list holds other item types too, so the first GroupChatItem is taken as
            // the circle to pick.
            if (found.getAdapter().getItem(i) instanceof GroupChatItem) {
                found.performItemClick(found.getChildAt(i), i, i);
                break;
            }
        }
        confirmDialog();
        SignedInApp.idleUntil(screen::isFinishing);
        // The share has started once the server state holds a team keyed by the circle's id.
        assertTrue(mStub.state().object("teams").has("g3"));
    }
}

/*
 * Drives the contact, friend-request and circle screens against a server stub that is started
 * again for every test, signed in as SignedInApp.UID. Each screen is reached the way the app
 * reaches it: an ActivityNav call starts an intent from a bare host activity, and the intent
 * Robolectric recorded is used to build the real screen. The stub's state is both input and
 * output. Tests append to its inbox to feed the message pull, and read its friends table back to
 * see what a tap sent. Server answers arrive asynchronously, so every wait goes through
 * SignedInApp.idleUntil with a condition on the texts shown.
 */
package cn.obnotra.iov.app.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.ReceiveMessageTaskCallback;
import cn.obnotra.iov.app.webapi.task.ReceiveMessageTask;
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
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The contacts of u1001 (friend Wang, remarked "Old Wang" on the server) and their search, the
 * friend requests the message pull brings in, and the circles he is in (g1 Weekend drivers, g3
 * Mountain roads). A tall screen, so that the contact list shows all its rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ContactScreensTest {

    /**
     * Stub for the current test; its state is read and written directly by the tests below.
     */
    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own stub, so an inbox message or friend change made in one test
        // cannot reach another.
        mStub = SignedInApp.start();
    }

    @After
    public void tearDown() {
        // Runs after every test, even one that failed, so the stub started in setUp is always
        // handed back to SignedInApp.
        SignedInApp.stop(mStub);
    }

    /**
     * Reads from the decor view so that headers and list rows anywhere in the window all count.
     */
    private static List<String> shown(Activity screen) {
        return SignedInApp.shownTexts(screen.getWindow().getDecorView());
    }

    /**
     * The bare host activity only exists to receive the start call; the intent it recorded, extras
     * included, builds the ContactActivity.
     */
    private static ContactActivity openContacts() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.home().startContactActivity(from, new PageInfo());
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
    }

    @Test
    public void contactsListTheFriendsFromTheServer() throws Exception {
        ContactActivity screen = openContacts();
        // The list shows the server's remark for u1101, so seeing it proves the friend list was
        // fetched and rendered.
        SignedInApp.idleUntil(() -> shown(screen).contains("Old Wang"));
    }

    @Test
    public void searchingContactsShowsTheMatchingFriend() throws Exception {
        ContactActivity screen = openContacts();
        SignedInApp.idleUntil(() -> shown(screen).contains("Old Wang"));
        // Search runs on every text change with no submit; a fragment of the name is enough to
        // match.
        EditText search = screen.findViewById(R.id.menu_right_search_edit);
        search.setText("Wan");
        // Results go to their own list view, so the check reads only that view and not the contact
        // list, which shows the same name.
        View results = screen.findViewById(R.id.menu_right_contact_search_list);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(results).contains("Old Wang"));
        // Waiting for the row to vanish shows the result list is rebuilt for each new text rather
        // than only added to.
        search.setText("zzz");
        SignedInApp.idleUntil(() -> !SignedInApp.shownTexts(results).contains("Old Wang"));
    }

    /** Chen's friend request reaches u1001 through the message pull; the request list, open. */
    private Activity receiveFriendRequestAndOpenTheList() throws Exception {
        // Built with the server's wire field names and pushed onto the stub's inbox, so the
        // request arrives through the app's real pull and parsing path.
        JsonObject msg = new JsonObject();
        msg.addProperty("to", SignedInApp.UID);
        msg.addProperty("msgid", "m-98-1");
        // Type "98" marks the friend request; the body's txt is the greeting the list later shows
        // after the sender's name.
        msg.addProperty("msgtype", "98");
        msg.addProperty("body", "{\"txt\":\"Hi, I'm Chen\"}");
        msg.addProperty("sendtime", "1765800000000");
        msg.addProperty("senderid", "u1102");
        msg.addProperty("sendertype", "1");
        msg.addProperty("sendername", "Chen");
        msg.addProperty("sendernickname", "Chen");
        msg.addProperty("senderpath", "");
        mStub.state().array("inbox").add(msg);
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals; it turns true once the pull has been handled.
        boolean[] received = new boolean[1];
        ChatWebService.getInstance().receiveMessage(true, new ReceiveMessageTaskCallback(null) {
            @Override
            public void onSuccess(ReceiveMessageTask.QueryParams q, Void b, ReceiveMessageTask.ResJO r) {
                // Calling super first lets the base callback process the pulled messages before
                // the flag tells the test the pull is done.
                super.onSuccess(q, b, r);
                received[0] = true;
            }
        });
        SignedInApp.idleUntil(() -> received[0]);

        // The list is opened only after the pull completed, so it loads with the request already
        // stored.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.user().startFriendRequest(from, new PageInfo());
        Activity screen = Robolectric.buildActivity(FriendRequestActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // The row text joins sender name and greeting with a full-width colon.
        SignedInApp.idleUntil(() -> shown(screen).contains("Chen：Hi, I'm Chen"));
        return screen;
    }

    @Test
    public void aReceivedFriendRequestIsListedAndAgreeingMakesFriends() throws Exception {
        Activity screen = receiveFriendRequestAndOpenTheList();
        // The wait is on the stub's friends table, so it confirms the agreement reached the server
        // and not just the row.
        screen.findViewById(R.id.friend_request_status).performClick();
        SignedInApp.idleUntil(() -> mStub.state().object("friends").getAsJsonArray(SignedInApp.UID)
                .contains(new JsonPrimitive("u1102")));
    }

    @Test
    public void tappingARequestOpensItsDetailWhereRefusingIsKept() throws Exception {
        Activity list = receiveFriendRequestAndOpenTheList();
        // Position 1, not 0, is the request's row in this list; the child view and the item
        // position are both taken at 1.
        ListView rows = list.findViewById(R.id.friend_request_list);
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        // The recorded intent carries the tapped message into the detail screen.
        Activity detail = Robolectric.buildActivity(DetailFriendRequestActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        SignedInApp.idleUntil(() -> shown(detail).containsAll(List.of("好友申请", "Chen", "拒绝", "同意")));

        // btn_left is the refuse button. The checks follow the click with no idling, so refusing
        // must update the screen and the local store at once.
        detail.findViewById(R.id.btn_left).performClick();
        assertTrue(shown(detail).contains("已拒绝申请"));
        // get(0) works because the pulled request is the only add-friends message stored for the
        // user in this test.
        assertEquals(Message.ADD_FRIENDS_STATUS_REFUSED, AppHelper.getInstance().addFriendsMsgData()
                .getMessageList(SignedInApp.UID).get(0).addFriendsMsgStatus);
    }

    @Test
    public void focusCirclesListTheUsersCirclesAndFilterByName() throws Exception {
        // Built from an explicit intent with no extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FocusCirclesActivity.class);
        Activity screen = Robolectric.buildActivity(FocusCirclesActivity.class, intent).setup().get();
        SignedInApp.idleUntil(() -> shown(screen).containsAll(List.of("Weekend drivers", "Mountain roads")));
        // A circle the user is not in stays off the list.
        assertFalse(shown(screen).contains("Night riders"));

        ((EditText) screen.findViewById(R.id.search_input)).setText("Mount");
        // "Mount" matches one circle name only, and filtering happens as the text changes.
        SignedInApp.idleUntil(() -> !shown(screen).contains("Weekend drivers"));
        assertTrue(shown(screen).contains("Mountain roads"));
    }
}

/*
 * Opens a friend chat and a car chat from the places a user reaches them. These are the home
 * page's car card and its list of synced chats, the friend's and the car's home pages, and the
 * group invitation screen that reuses the synced friend chats. Each test starts a signed-in app
 * with its own stub. Screens are built from the intent the previous screen started, and the
 * assertions check the group id, car id and group type that intent carries. Because screens load
 * asynchronously, texts are awaited with idleUntil before they are read.
 */
package cn.obnotra.iov.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.car.UserCarHomeActivity;
import cn.obnotra.iov.app.discovery.group.GroupInvitedMemberActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.user.FriendHomeActivity;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Chats with a friend and with one's own car, reached from the home cards and the friend's and
 * car's home pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonAndCarChatsTest {

    /**
     * Stub for this test, paired with stop in tearDown.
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

    @Test
    public void theWaitingCarMessageFormsTheCarCardWhichOpensTheCarChat() throws Exception {
        // homeCarCard returns the car card that the waiting car message forms on the home page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View card = SignedInApp.homeCarCard(main);
        assertTrue(SignedInApp.shownTexts(card).contains("Lin's car"));

        card.performClick();
        // Tapping the card must open CarChatActivity with group id "c-u1001-c2001" and car id
        // "c2001".
        CarChatActivity chat = SignedInApp.open(main, CarChatActivity.class);
        assertEquals("c-u1001-c2001", IntentExtra.getGroupId(chat.getIntent()));
        assertEquals("c2001", IntentExtra.getCarId(chat.getIntent()));
        // The car's messages show in car_chat_lv, while its unread important message is awaited
        // separately on the import_message banner.
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(chat.findViewById(R.id.car_chat_lv))
                .contains("Fuel is low: about 60 km left"));
        // the car's unread important message shows on its banner
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(chat.findViewById(R.id.import_message))
                .contains("Service due in 300 km"));
    }

    @Test
    public void theFriendsAndTheCarsHomePagesOpenTheirChats() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The friend home page for u1101, shown as "Wang"; the wait on that name makes sure the
        // page has loaded before send is tapped.
        ActivityNav.user().startFriendHomeNotFromPublic(from, "u1101", "Wang", null, -1);
        FriendHomeActivity friend = SignedInApp.open(from, FriendHomeActivity.class);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(friend.getWindow().getDecorView()).contains("Wang"));
        SignedInApp.click(friend.findViewById(R.id.friend_home_send_btn));
        // Send starts the chat only after some asynchronous work, so the test waits for a started
        // intent before popping it.
        SignedInApp.idleUntil(() -> shadowOf(friend).peekNextStartedActivity() != null);
        Intent manChat = shadowOf(friend).getNextStartedActivity();
        assertEquals(ManChatActivity.class.getName(), manChat.getComponent().getClassName());
        assertEquals("f-u1001-u1101", IntentExtra.getGroupId(manChat));
        // Group type "1" marks this intent as a friend chat.
        assertEquals("1", IntentExtra.getGroupType(manChat));

        // The car's home page, reached as from contacts; its send button must open the car chat
        // "c-u1001-c2001".
        ActivityNav.car().startUserCarHome(from, "c2001", "come_from_contacts", new PageInfo());
        UserCarHomeActivity car = SignedInApp.open(from, UserCarHomeActivity.class);
        SignedInApp.click(car.findViewById(R.id.send_btn));
        SignedInApp.idleUntil(() -> shadowOf(car).peekNextStartedActivity() != null);
        Intent carChat = shadowOf(car).getNextStartedActivity();
        assertEquals(CarChatActivity.class.getName(), carChat.getComponent().getClassName());
        assertEquals("c-u1001-c2001", IntentExtra.getGroupId(carChat));
    }

    @Test
    public void theCarsHomePageOpensItsChatBeforeTheCarListIsLoaded() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.car().startUserCarHome(from, "c2001", "come_from_contacts", new PageInfo());
        // The car list is never loaded in this test, yet the car home must still open the chat
        // with car id c2001.
        UserCarHomeActivity car = SignedInApp.open(from, UserCarHomeActivity.class);
        SignedInApp.click(car.findViewById(R.id.send_btn));
        SignedInApp.idleUntil(() -> shadowOf(car).peekNextStartedActivity() != null);
        CarChatActivity chat = SignedInApp.open(car, CarChatActivity.class);
        assertEquals("c2001", IntentExtra.getCarId(chat.getIntent()));
    }

    @Test
    public void theSyncedFriendChatsCardOpensTheChatUnderTheFriendsName() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The returned card is unused; only the home list is read after this call.
        SignedInApp.homeCarCard(main);
        RecyclerView list = main.findViewById(R.id.home_list_lv);
        // The synced friend chat is listed under the friend's remark "Old Wang", and tapping that
        // row opens a chat titled with the same name.
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(list).contains("Old Wang"));

        SignedInApp.row(list, "Old Wang").performClick();
        ManChatActivity chat = SignedInApp.open(main, ManChatActivity.class);
        assertEquals("Old Wang", ((TextView) chat.findViewById(R.id.header_title)).getText().toString());
    }

    @Test
    public void theSyncedFriendChatOffersTheFriendForAGroupInvitation() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignedInApp.homeCarCard(main);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(main.findViewById(R.id.home_list_lv))
                .contains("Old Wang"));

        GetGroupDetailTask.GroupInfo group = new GetGroupDetailTask.GroupInfo();
        // Only gid is set; the invitation screen's list of recent chat people must include "Old
        // Wang" from the synced friend chat.
        group.gid = "g1";
        ActivityNav.discovery().startInvitedMemberActivity(main, "1", group, new PageInfo());
        GroupInvitedMemberActivity invite = SignedInApp.open(main, GroupInvitedMemberActivity.class);
        ListView list = invite.findViewById(R.id.recent_chat_person_list);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(list).contains("Old Wang"));
    }
}

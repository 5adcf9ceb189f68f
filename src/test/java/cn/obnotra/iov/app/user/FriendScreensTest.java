package cn.obnotra.iov.app.user;

import static cn.obnotra.iov.app.testsupport.SignedInApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.data.content.MobileContact;
import cn.obnotra.iov.app.discovery.activity.ActivityIntroActivity;
import cn.obnotra.iov.app.mainmenu.FriendRequestActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.SyncContactEvent;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.ReceiveMessageTaskCallback;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Finding and adding friends, a friend's home and news, and phone contacts, as u1001 (friend of
 * u1101 Wang; u1102 Chen adds without approval, u1002 Zhou needs it).
 */
@RunWith(RobolectricTestRunner.class)
public class FriendScreensTest {

    private AppServerStub mStub;
    private Activity mFrom;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
        UserProfileScreensTest.loadMyInfo();
        mFrom = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    private static List<String> shown(Activity screen) {
        return SignedInApp.shownTexts(screen.getWindow().getDecorView());
    }

    @Test
    public void friendSearchSendsTheTypedTextToTheResultsButNotAnEmptyOne() throws Exception {
        ActivityNav.user().startAddFriend(mFrom, null);
        FriendSearchActivity screen = open(mFrom, FriendSearchActivity.class);

        screen.findViewById(R.id.friend_search_btn).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_search_content),
                ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.friend_search_input_edit)).setText(" Chen ");
        screen.findViewById(R.id.friend_search_btn).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FriendSearchListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Chen", IntentExtra.getSearchContent(next));
    }

    @Test
    public void searchResultsListMatchingUsersAndARowOpensHisHome() throws Exception {
        ActivityNav.user().startFriendSearch(mFrom, "Ch", null);
        FriendSearchListActivity screen = open(mFrom, FriendSearchListActivity.class);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.friend_search_list)).getRefreshableView();

        SignedInApp.idleUntil(() -> shown(screen).contains("Chen"));
        assertFalse(shown(screen).contains("Wang"));
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, row);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FriendHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u1102", IntentExtra.getUserId(next));
    }

    @Test
    public void friendHomeShowsTheProfileAndAddsAUserWhoNeedsNoApproval() throws Exception {
        ActivityNav.user().startFriendHomeNotFromPublic(mFrom, "u1102", "Chen", null, -1);
        FriendHomeActivity screen = open(mFrom, FriendHomeActivity.class);
        SignedInApp.idleUntil(() -> shown(screen).contains("Chen") && shown(screen).contains("k1102"));

        screen.findViewById(R.id.friend_home_add_btn).performClick();
        SignedInApp.idleUntil(() -> mStub.state().object("friends").getAsJsonArray("u1001")
                .contains(new JsonPrimitive("u1102")));
        SignedInApp.idleUntil(() -> "好友添加成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void friendValidationSendsTheGreetingAsARequestThatReachesThePersonAsked() throws Exception {
        ActivityNav.user().startFriendValidation(mFrom, "u1002", null);
        FriendValidationActivity screen = open(mFrom, FriendValidationActivity.class);
        EditText input = screen.findViewById(R.id.friend_validation_input);
        assertEquals("我是Lin", input.getText().toString());

        input.setText("Lin from the lake loop");
        screen.findViewById(R.id.friend_validation_send_btn).performClick();
        SignedInApp.idleUntil(screen::isFinishing);
        JsonElement request = mStub.state().array("friendRequests").get(1);
        assertEquals("u1002", request.getAsJsonObject().get("to").getAsString());
        assertEquals("Lin from the lake loop", request.getAsJsonObject().get("message").getAsString());

        // Zhou's message pull brings it into his friend requests
        SignedInApp.signIn(mStub, "u1002");
        ChatWebService.getInstance().receiveMessage(true, new ReceiveMessageTaskCallback(null));
        SignedInApp.idleUntil(() -> !AppHelper.getInstance().addFriendsMsgData().getMessageList("u1002").isEmpty());
        ActivityNav.user().startFriendRequest(mFrom, null);
        Activity requests = open(mFrom, FriendRequestActivity.class);
        SignedInApp.idleUntil(() -> shown(requests).contains("Lin：Lin from the lake loop"));
    }

    @Test
    public void latestNewsShowsTheOwnTopicsAndAFriendsTopicsAndActivities() throws Exception {
        ActivityNav.user().startLatestNewsActivity(mFrom, SignedInApp.UID, null);
        Activity own = open(mFrom, cn.obnotra.iov.app.user.news.LatestNewsActivity.class);
        SignedInApp.idleUntil(() -> shown(own).containsAll(List.of("赞 1 · 评论 0 · 浏览 7", "赞 2 · 评论 1 · 浏览 19")));
        assertTrue(shown(own).contains(own.getString(R.string.latest_news_issuance)));

        ActivityNav.user().startLatestNewsActivity(mFrom, "u1002", null);
        Activity screen = open(mFrom, cn.obnotra.iov.app.user.news.LatestNewsActivity.class);
        SignedInApp.idleUntil(() -> shown(screen).contains("Lake loop drive"));
        assertTrue(shown(screen).containsAll(List.of("Zhou", "Lake loop pictures", "North lake car park",
                MyDateUtils.toActivityTime("1796090400", "1796108400"))));
        assertFalse(shown(screen).contains(screen.getString(R.string.latest_news_issuance)));
    }

    @Test
    public void aDeletedTopicLeavesTheActivityBelowItOpeningItsIntro() throws Exception {
        ActivityNav.user().startLatestNewsActivity(mFrom, "u1002", null);
        Activity screen = open(mFrom, cn.obnotra.iov.app.user.news.LatestNewsActivity.class);
        SignedInApp.idleUntil(() -> shown(screen).containsAll(List.of("Lake loop pictures", "Lake loop drive")));
        // Zhou's topic t1 is above his activity 501
        EventBusManager.global().post(new TopicInfoEvent(2, 0, "t1", null, null, null, null, null));
        SignedInApp.idleUntil(() -> !shown(screen).contains("Lake loop pictures"));
        assertTrue(SignedInApp.tap(screen.getWindow().getDecorView(), "Lake loop drive"));
        Intent intro = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityIntroActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals(501L, intro.getLongExtra("intent_key_activity_id", 0));
    }

    @Test
    public void phoneContactsListNonFriendsFilterAndOpenAnInvite() throws Exception {
        ActivityNav.user().startMobileContact(mFrom, true, null);
        MobileContactActivity screen = open(mFrom, MobileContactActivity.class);
        // what SynchronizeContactService posts once the phone's contacts are uploaded
        EventBusManager.global().post(new SyncContactEvent(0));
        SignedInApp.idleUntil(() -> shown(screen).contains("Aunt Li") && shown(screen).contains("Chen Jing"));
        assertFalse(shown(screen).contains("Wang Lei"));

        ((EditText) screen.findViewById(R.id.search_input)).setText("Aunt");
        ListView list = screen.findViewById(R.id.friend_add_listView);
        SignedInApp.idleUntil(() -> !shown(screen).contains("Chen Jing"));
        int row = 0;
        while (!(list.getItemAtPosition(row) instanceof MobileContact)) {
            row++;
        }
        list.performItemClick(null, row, row);
        MobileContactHomeActivity home = open(screen, MobileContactHomeActivity.class);
        assertTrue(shown(home).contains("13900002222"));

        home.findViewById(R.id.mobile_contact_send_msg_btn).performClick();
        Intent sms = shadowOf(home).getNextStartedActivity();
        assertEquals("smsto:13900002222", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("Lin"));
    }
}

/*
 * Drives MainActivity for the user SignedInApp signs in, checking what each bottom tab shows from
 * the server behind mStub and from the local message database. setUp starts the server, stores one
 * unread circle text message for that user, and only then builds the activity, so the home list's
 * first load can read that message. tearDown stops the server through SignedInApp.stop. Each test
 * clicks tab bars and then waits with SignedInApp.idleUntil, because the content arrives
 * asynchronously and an assertion made right after a click could run before it.
 */
package cn.obnotra.iov.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.appserver.KartorServiceServerUrl;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.ReceiveMessageTaskCallback;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


/**
 * The home tabs of the signed-in seeded user, each showing what it gets from the replacement and
 * the local data.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private AppServerStub mStub;
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        // The server must be up before the message insert and the activity build, since the
        // signed-in user and the activity's first requests both depend on it.
        mStub = SignedInApp.start();
        // a circle message, stored as a pull stores it
        Message message = new Message();
        message.msgId = "m1";
        message.msgType = Message.MSG_TYPE_TEXT;
        // The body is JSON with a txt field, and the first test waits for exactly this text in the
        // home list, so the two strings must stay equal.
        message.msgBody = "{\"txt\":\"See you at the lake\"}";
        message.msgSendTime = String.valueOf(System.currentTimeMillis());
        message.msgReadStatus = Message.MSG_READ_STATUS_UNREAD;
        message.groupId = "g5";
        message.groupType = "6";
        message.senderId = "u1002";
        DbHelperMessage.insertMessage(SignedInApp.UID, message);
        // setup() takes the activity through create, start and resume, so its views and first tab
        // exist before any test runs.
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    @Test
    public void eachTabShowsItsContent() throws Exception {
        // Waiting for the stored text first makes sure the home tab has finished loading before
        // the tab switches below.
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(mMain.findViewById(R.id.home_list_lv))
                .contains("See you at the lake"));

        mMain.findViewById(R.id.main_tab_discovery_bar).performClick();
        // Clicking the discovery bar must make 1 the current tab index, counting from zero with
        // the home tab at 0.
        assertEquals(1, mMain.getCurrentTabIndex());
        ViewPager pager = (ViewPager) mMain.findViewById(R.id.find_pager);
        assertEquals(2, pager.getAdapter().getCount());
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(mMain.findViewById(R.id.sliding_tab_layout))
                .containsAll(java.util.Arrays.asList("生活", "车友")));

        mMain.findViewById(R.id.main_tab_mall_bar).performClick();
        WebView mall = (WebView) mMain.findViewById(R.id.load_web_wv);
        // The Robolectric shadow records the last URL handed to the WebView, and the mall tab must
        // have loaded exactly the service index address.
        SignedInApp.idleUntil(() -> KartorServiceServerUrl.SERVICE_INDEX.equals(shadowOf(mall).getLastLoadedUrl()));

        mMain.findViewById(R.id.main_tab_my_bar).performClick();
        // The my tab passes only when the car list shows exactly one text and the user info area
        // shows the id line of the seeded user.
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(mMain.findViewById(R.id.my_car_list_view))
                .size() == 1 && SignedInApp.shownTexts(mMain.findViewById(R.id.user_info_area))
                .contains("驾图号: k1001"));
    }

    @Test
    public void theMallTabAndTheWebRowsOfMyTabOpenPagesTheServerServes() throws Exception {
        // The service index page is fetched directly first, so a failure here points at the server
        // rather than at the tab.
        assertTrue(SignedInApp.page(KartorServiceServerUrl.SERVICE_INDEX).contains("服务"));
        mMain.findViewById(R.id.main_tab_my_bar).performClick();
        // Clicking the my tab may itself start activities; draining every pending start leaves
        // getNextStartedActivity returning only the start that each row click below causes.
        while (shadowOf(mMain).getNextStartedActivity() != null) {
            // what the start opened before
        }
        for (int row : new int[] {R.id.wallet, R.id.order, R.id.common_info, R.id.two_dimension_code,
                R.id.business_cooperation, R.id.discussion}) {
            SignedInApp.click(mMain.findViewById(row));
            Intent web = shadowOf(mMain).getNextStartedActivity();
            String url = IntentExtra.getWebViewUrl(web);
            // The URL doubles as the assertion message, so a failing row names its page; each page
            // must come from the server's base URL and contain an h1 heading.
            assertTrue(url, url.startsWith(mStub.baseUrl()) && SignedInApp.page(url).contains("<h1>"));
        }
    }

    @Test
    public void afterARotationOnlyOnePageShows() throws Exception {
        // A separate controller is built because recreate() needs one; mMain from setUp takes no
        // part in this test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.main_tab_my_bar).performClick();
        // recreate() runs the destroy and rebuild that a rotation causes, and counting the visible
        // children of the fragment container catches restored pages left showing beside the
        // selected one.
        ViewGroup pages = controller.recreate().get().findViewById(R.id.main_fragment_container);
        int shown = 0;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }

    @Test
    public void theNoticeCardsShowTheTextOfTheLatestNotice() throws Exception {
        // Each pair is a message type and its body: type 98 carries a txt field and type 89 a
        // title and content, and both forms must end up as text on the home cards.
        String[][] notices = {{"98", "{\"txt\":\"Withdrawn request\"}"},
                {"89", "{\"title\":\"Service due soon\",\"content\":\"Details\"}"}};
        for (String[] notice : notices) {
            JsonObject msg = new JsonObject();
            msg.addProperty("to", SignedInApp.UID);
            msg.addProperty("msgid", "n-" + notice[0]);
            msg.addProperty("msgtype", notice[0]);
            msg.addProperty("body", notice[1]);
            msg.addProperty("sendtime", String.valueOf(System.currentTimeMillis()));
            msg.addProperty("senderid", "u1002");
            // Adding the notices to the inbox array of the server state makes the next receive
            // call return them.
            mStub.state().array("inbox").add(msg);
        }
        // The receive call pulls the inbox through ChatWebService, after which the test waits
        // until both notice texts show in the home list.
        ChatWebService.getInstance().receiveMessage(true, new ReceiveMessageTaskCallback(null));
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(mMain.findViewById(R.id.home_list_lv))
                .containsAll(java.util.Arrays.asList("Withdrawn request", "Service due soon")));
    }
}

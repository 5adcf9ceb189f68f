/*
 * Checks the public-account row of MainActivity's home list against the followed accounts and
 * public messages held in the server state. The row appears only after a per-user flag in
 * SharedPreferencesUtils marks the user as following a public account, so each test sets that flag
 * first, either by opening the public account list or directly. openHome builds the home screen
 * and waits until the row shows a given text. Clicking the row then opens the message list of a
 * single account, or the helper's chat list when the user follows several accounts.
 */
package cn.obnotra.iov.app.home.publichelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.publics.PublicAccountListActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The home list's public-account row (added by the home tab's KartorMenuFragment): once the
 * followed accounts are known to hold a public account, it shows the one followed account's
 * latest message and unread count and opens that account's messages; with several accounts it
 * opens the helper's chat list.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePublicHelperItemFragmentTest {

    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    private static MainActivity openHome(String shown) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The row is looked up once before the wait, so every poll reads the same view.
        View row = main.findViewById(R.id.public_layout);
        // Waiting on a text, not just on the view, ensures the row has been filled from the server
        // and not only laid out.
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(row).contains(shown));
        return main;
    }

    @Test
    public void rowShowsTheLatestPublicMessageAndOpensTheAccount() throws Exception {
        // contacts -> 公众号: the followed list (Road Helper) is loaded
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opening the public account list is how this test sets the bind flag: that screen loads
        // the followed list, and the test then waits for the flag to turn true.
        ActivityNav.publicAccount().startPublicAccount(from, null, new PageInfo());
        SignedInApp.open(from, PublicAccountListActivity.class);
        SignedInApp.idleUntil(() -> SharedPreferencesUtils.getBindPublic(from, SignedInApp.UID));

        MainActivity main = openHome("Free tyre check on Sunday");
        List<String> shown = SignedInApp.shownTexts(main.findViewById(R.id.public_layout));
        // The row must name the account the message came from and show an unread count of 1.
        assertTrue(shown.toString(), shown.contains("来自Road Helper"));
        assertTrue(shown.toString(), shown.contains("1"));

        main.findViewById(R.id.home_list_item_layout).performClick();
        PublicMessageListActivity messages = SignedInApp.open(main, PublicMessageListActivity.class);
        ListView list = messages.findViewById(R.id.chat_lv);
        // Two rows are expected, and the first text shown in the list must be this message.
        SignedInApp.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("Road works on the ring road this weekend", SignedInApp.shownTexts(list).get(0));
        // Opening the account's messages must record this fixed read time for account p2 under the
        // user in the server state's publicReads.
        assertEquals(1765800000000L, mStub.state().object("publicReads").getAsJsonObject(SignedInApp.UID)
                .get("p2").getAsLong());
    }

    @Test
    public void withSeveralAccountsTheRowOpensTheHelpersChatList() throws Exception {
        // Adding p1 to the user's follows, beside the seeded account, gives two followed accounts,
        // and that makes the row open the chat list.
        mStub.state().object("publicFollows").getAsJsonArray(SignedInApp.UID).add("p1");
        JsonObject message = new JsonObject();
        message.addProperty("time", 1765900000000L);
        message.addProperty("msg", "Oil change 20% off");
        JsonArray messages = new JsonArray();
        messages.add(message);
        // p1 gets one message so that its chat row has a latest text to show.
        mStub.state().object("publicMessages").add("p1", messages);
        // Sets the bind flag directly, skipping the public account list; an activity that is only
        // built, not set up, is enough to serve as the context.
        SharedPreferencesUtils.setBindPublic(Robolectric.buildActivity(Activity.class).get(), SignedInApp.UID, true);

        // With several accounts, the row shows the helper title instead of a single account's
        // message.
        MainActivity main = openHome("公众号助手");
        main.findViewById(R.id.home_list_item_layout).performClick();
        PublicHelperChatListActivity chats = SignedInApp.open(main, PublicHelperChatListActivity.class);
        ListView list = chats.findViewById(R.id.public_account_listview);
        SignedInApp.idleUntil(() -> list.getChildCount() == 2);
        List<String> shown = SignedInApp.shownTexts(list);
        assertTrue(shown.toString(), shown.containsAll(List.of("Road Helper", "Free tyre check on Sunday",
                "Auto Care Center", "Oil change 20% off")));

        // The row order is not fixed, so the row is chosen by which name comes first among the
        // shown texts: if Auto Care Center comes before Road Helper, p1 is row 0.
        int row = shown.indexOf("Auto Care Center") < shown.indexOf("Road Helper") ? 0 : 1;
        list.performItemClick(list.getChildAt(row), row, row);
        // The started intent must carry the picked account's id.
        assertEquals("p1", IntentExtra.getPublicId(shadowOf(chats).getNextStartedActivity()));
    }
}

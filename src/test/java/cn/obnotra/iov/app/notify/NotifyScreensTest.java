/*
 * Checks the server and event notice lists against a fresh server stub. Notices are fed in by
 * appending them to the stub's inbox and then running the app's real message pull. The order
 * differs per test. The server notice is pulled after its screen is open, so the screen must
 * reload when it arrives. The event notice is pulled before its screen opens, so the screen must
 * load it from what the pull stored. Each screen is built from the intent an ActivityNav call
 * started from a bare host activity.
 */
package cn.obnotra.iov.app.notify;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.notify.eventmsg.EventNotifyActivity;
import cn.obnotra.iov.app.notify.servemsg.ServerNotifyActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.ReceiveMessageTaskCallback;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The notify lists the home cards open: notices the message pull brings in (types "89" and "93")
 * are listed, an open list reloads when new ones arrive, and "clear all" empties it.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyScreensTest {

    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    /** The server hands u1001 a notice of the type on his next message pull. */
    private void serverSends(String msgid, String type, String title) {
        // Fields use the server's wire names; the body is a JSON string of title, content and url,
        // and the title is what the lists show.
        JsonObject msg = new JsonObject();
        msg.addProperty("to", SignedInApp.UID);
        msg.addProperty("msgid", msgid);
        msg.addProperty("msgtype", type);
        msg.addProperty("body", "{\"title\":\"" + title + "\",\"content\":\"Details\",\"url\":\"\"}");
        msg.addProperty("sendtime", "1765800000000");
        msg.addProperty("senderid", "s1");
        // Sender id and type are the same for every notice; only message id, type and title vary
        // between calls.
        msg.addProperty("sendertype", "9");
        mStub.state().array("inbox").add(msg);
    }

    private static void pullMessages() {
        // A plain callback with no test hook, so completion is not awaited here; callers wait on
        // the screen's texts instead.
        ChatWebService.getInstance().receiveMessage(true, new ReceiveMessageTaskCallback(null));
    }

    private static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void openServerNoticesReloadWhenANoticeArrives() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.home().startServerNotify(from, new PageInfo());
        // The screen is open before the notice is queued, so its title can only appear through a
        // reload.
        Activity screen = Robolectric.buildActivity(ServerNotifyActivity.class, started(from)).setup().get();

        serverSends("n-89-1", "89", "Service due soon");
        pullMessages();
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(screen.getWindow().getDecorView())
                .contains("Service due soon"));
    }

    @Test
    public void eventNoticesAreListedAndClearAllEmptiesTheList() throws Exception {
        // Pulled before the screen exists, so the list must come from what the pull stored.
        serverSends("n-93-1", "93", "Club ride Saturday");
        pullMessages();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.home().startEventNotify(from, new PageInfo());
        Activity screen = Robolectric.buildActivity(EventNotifyActivity.class, started(from)).setup().get();
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(screen.getWindow().getDecorView())
                .contains("Club ride Saturday"));

        // The header's right button opens a sheet whose clear_all option empties the list.
        screen.findViewById(R.id.header_right_btn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.clear_all).performClick();
        SignedInApp.idleUntil(() -> !SignedInApp.shownTexts(screen.getWindow().getDecorView())
                .contains("Club ride Saturday"));
        // Clearing also dismisses the sheet.
        assertFalse(sheet.isShowing());
    }
}

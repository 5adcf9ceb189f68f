/*
 * Opens the friend request detail screen directly, with a hand-built message put into the intent,
 * so the message pull is bypassed. It then checks the buttons shown and what agreeing sends to a
 * fresh server stub. The message carries only the sender's id, so the nickname shown is looked up
 * by the screen. The test waits for that lookup before reading the buttons.
 */
package cn.obnotra.iov.app.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * A friend request (type "98") from the seeded u1102 to u1001: request wording, and agreeing
 * makes them friends on the server and takes the buttons away.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailFriendRequestActivityTest {

    /**
     * Started per test, so the friend link made by agreeing never leaks into another test.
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
    public void requestShowsAgreeWordingAndAgreeingMakesFriends() throws Exception {
        Message message = new Message();
        message.msgId = "m-req-1";
        message.msgType = "98";
        message.senderId = "u1102";
        message.msgBody = "{\"txt\":\"Hi, I'm Chen\"}";
        // An undecided request, so both buttons are expected.
        message.addFriendsMsgStatus = Message.ADD_FRIENDS_STATUS_WAITING;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailFriendRequestActivity.class);
        // The screen takes its message from this intent extra; the type and sender id set above
        // are what it reads.
        IntentExtra.setChatMessage(intent, message);
        Activity activity = Robolectric.buildActivity(DetailFriendRequestActivity.class, intent).setup().get();

        TextView nickname = activity.findViewById(R.id.friend_nickname);
        // No nickname is in the message, so the text turning into the sender's name means the
        // lookup by senderId has finished.
        SignedInApp.idleUntil(() -> "Chen".equals(nickname.getText().toString()));
        Button agree = activity.findViewById(R.id.btn_right);
        assertEquals("同意", agree.getText().toString());
        assertEquals("拒绝", ((Button) activity.findViewById(R.id.btn_left)).getText().toString());

        agree.performClick();
        // deal_result showing marks the agree call as finished; only then are the hidden buttons
        // and the stub's friend entry checked.
        SignedInApp.idleUntil(() -> activity.findViewById(R.id.deal_result).getVisibility() == View.VISIBLE);
        assertFalse(agree.isShown() || activity.findViewById(R.id.btn_left).isShown());
        // The entry under u1001 holding u1102 shows the agreement was sent with the right pair of
        // ids.
        assertTrue(mStub.state().object("friends").getAsJsonArray("u1001").contains(new JsonPrimitive("u1102")));
    }
}

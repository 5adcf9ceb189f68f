/*
 * Checks which screen the replay button of a drive event message opens. replay builds a chat
 * activity and parses a received instruct whose cnt is the event JSON. It hands the instruct's
 * first button to CommonReceivedInstructButtonClickProcesser and waits until an activity is
 * started. The server's answer decides whether that is ActionViewActivity or
 * ActionRealTimeActivity. Each test opens the screen it expects and waits for the event's bubble,
 * an event label followed by its hour and minute.
 */
package cn.obnotra.iov.app.car.track;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.holder.instruct.CommonReceivedInstructButtonClickProcesser;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A drive event message's replay button in the car's chat: the server tells by where the event
 * lies in its drive which screen shows it (t1, the newest drive of c2001, 08:20 to 08:50).
 */
@RunWith(RobolectricTestRunner.class)
public class DriveActionScreensTest {

    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    /** The chat of c2001 after a tap on the replay button of a message about event (JSON). */
    private static Activity replay(String event) throws InterruptedException {
        // The processor is built with this activity, whose shadow then records the screen it
        // starts.
        BaseActivity chat = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Message message = new Message();
        // The message's sender is the car c2001, whose drives the server looks in.
        message.senderId = "c2001";
        MessageBody.ReceivedInstruct instruct = MessageBody.parseReceivedInstruct("{\"txt\":\"驾驶行为\","
                + "\"cnt\":" + event + ",\"btns\":[{\"title\":\"回放\",\"instruct\":\"10010023\"}]}");
        new CommonReceivedInstructButtonClickProcesser(chat).onInstructButtonClick(message, instruct,
                instruct.btns.get(0));
        // The wait is needed because the choice of screen comes from the server's answer.
        SignedInApp.idleUntil(() -> shadowOf(chat).peekNextStartedActivity() != null);
        return chat;
    }

    private static boolean shows(Activity screen, String text) {
        return SignedInApp.shownTexts(screen.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void anEventAsTheCarWasGotIntoShowsItOnTheDrive() throws Exception {
        Activity chat = replay("{\"id\":\"d1\",\"event\":1,\"lat\":22.5452,\"lng\":114.0301,"
                + "\"time\":1765496820,\"head\":270}");
        ActionViewActivity screen = SignedInApp.open(chat, ActionViewActivity.class);
        // The bubble text is the event's label plus TimeUtils.getHM of the message's time, given
        // in seconds in the JSON and here times 1000 in milliseconds.
        SignedInApp.idleUntil(() -> shows(screen, "急加速 " + TimeUtils.getHM(1765496820000L)));
    }

    @Test
    public void anEventMidwayThroughTheNewestDriveComesUpAsItsReplayReachesIt() throws Exception {
        Activity chat = replay("{\"id\":\"d2\",\"event\":2,\"lat\":22.5507,\"lng\":113.9902,"
                + "\"time\":1765497360,\"head\":265}");
        ActionRealTimeActivity screen = SignedInApp.open(chat, ActionRealTimeActivity.class);
        String bubble = "急减速 " + TimeUtils.getHM(1765497360000L);
        // the points have come: the replay starts at the drive's first one
        SignedInApp.idleUntilAnswered();
        // Right after the answer the replay sits at the drive's first point, so the bubble is not
        // shown yet.
        assertFalse(shows(screen, bubble));
        // the event is 16 minutes in, one point a minute, a step each 200 ms: not after 15 steps
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15 * 200));
        assertFalse(shows(screen, bubble));
        // The next step reaches the event's point and shows its bubble.
        SignedInApp.idleUntil(() -> shows(screen, bubble));
    }
}

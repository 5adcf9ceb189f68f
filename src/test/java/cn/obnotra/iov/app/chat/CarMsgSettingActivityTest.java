/*
 * Walks the car message notification settings across two screens for car c11 in group g1. The
 * switch list loads two root switches from the AppServerStub; clicking the first starts the
 * message-kind screen, built here from the recorded intent. Toggling one kind there writes it to
 * the stub, where it is stored per user under "g1/c11" and the other kinds keep their values.
 */
package cn.obnotra.iov.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A car's message notifications as the car chat settings open them: the switches of the car in
 * the group, then one switch's message kinds, whose toggles go to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CarMsgSettingActivityTest {
    /**
     * Its state() holds "carMessageConfig", keyed by user id and then by "group/car".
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
    public void aSwitchOpensItsMessageKindsAndAToggleIsStored() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // This only records the intent on from; the switch screen is built from it on the next
        // line.
        ActivityNav.chat().startCarNewsNotificationSettingActivity(from, "g1", "c11", "My car",
                new PageInfo());
        CarNewsNotificationSettingActivity switches = Robolectric.buildActivity(
                CarNewsNotificationSettingActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get();
        ListView roots = (ListView) switches.findViewById(R.id.message_config_lv);
        // Two root switches once the server reply has arrived; item 0's label comes from the
        // stub's data.
        SignedInApp.idleUntil(() -> roots.getAdapter().getCount() == 2);
        assertEquals("Vehicle alerts", roots.getAdapter().getItem(0));

        // Clicking root 0 starts the kinds screen, and the test builds it from the intent recorded
        // on the switch screen.
        shadowOf(roots).performItemClick(0);
        Intent intent = shadowOf(switches).getNextStartedActivity();
        CarMsgSettingActivity kinds = Robolectric.buildActivity(CarMsgSettingActivity.class, intent)
                .setup().get();
        ListView list = (ListView) kinds.findViewById(R.id.message_config_lv);
        // shownTexts reads the rendered rows, and containsAll ignores their order.
        List<String> shown = SignedInApp.shownTexts(list);
        assertTrue(shown.toString(), shown.containsAll(List.of("Low battery", "Door open")));
        // Seeded: m1 on, m2 off.
        CheckBox doorOpen = (CheckBox) list.getChildAt(1).findViewById(R.id.switch_box);
        // Child 1 is the Door open row for kind m2, which starts unchecked as seeded.
        assertEquals(false, doorOpen.isChecked());

        doorOpen.performClick();
        JsonObject stored = mStub.state().object("carMessageConfig").getAsJsonObject(SignedInApp.UID)
                .getAsJsonObject("g1/c11");
        // m2 becomes 1 while m1 stays 1, so a toggle writes only its own kind.
        SignedInApp.idleUntil(() -> stored.get("m2").getAsInt() == 1);
        assertEquals(1, stored.get("m1").getAsInt());
    }
}

package cn.obnotra.iov.app.drive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.NearInstructionEvent;
import cn.obnotra.iov.app.sys.eventbus.events.SwitchToDriveNearEvent;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The drive-near panel (no screen of the tree hosts it; a plain activity does here): a tapped
 * category goes out as a near instruction, and a search's keywords turn the back label into
 * "back and clear marks".
 */
@RunWith(RobolectricTestRunner.class)
public class DriveNearFragmentTest {

    /** Collects the instructions the panel posts. */
    public static class Instructions {
        public final List<NearInstructionEvent> received = new ArrayList<>();

        public void onEvent(NearInstructionEvent event) {
            received.add(event);
        }
    }

    private AppServerStub mStub;
    private final Instructions mInstructions = new Instructions();

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
        EventBusManager.global().register(mInstructions);
    }

    @After
    public void tearDown() {
        EventBusManager.global().unregister(mInstructions);
        EventBusManager.global().removeStickyEvent(SwitchToDriveNearEvent.class);
        SignedInApp.stop(mStub);
    }

    @Test
    public void aCategoryTapAsksForThatSearchAndKeywordsChangeTheBackLabel() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DriveNearFragment panel = DriveNearFragment.newInstance(null);
        host.getFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        TextView back = (TextView) panel.getView().findViewById(R.id.back_tv);
        assertEquals(host.getString(R.string.back), back.getText().toString());

        panel.getView().findViewById(R.id.gas_station_fl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mInstructions.received.size());
        java.lang.reflect.Field instruction = NearInstructionEvent.class.getDeclaredField("mInstruction");
        instruction.setAccessible(true);
        assertEquals(NearInstructionEnum.GAS_STATION, instruction.get(mInstructions.received.get(0)));

        EventBusManager.global().postSticky(new SwitchToDriveNearEvent("加油站"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(host.getString(R.string.back_and_clear_marks), back.getText().toString());
    }
}

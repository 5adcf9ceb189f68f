/*
 * Checks the total mileage edit screen that opens from a day report. openLoaded starts it through
 * ActivityNav for c2001, waits until the loaded 12000 is shown, and returns the screen. One test
 * changes the value and sees the stub's totalMile follow; the other saves it unchanged and gets a
 * toast, with the stub left at 12000.
 */
package cn.obnotra.iov.app.car.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Correcting a car's odometer from its day report: the loaded mileage is shown, a new one is
 * saved, an unchanged one is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyTotalMilesActivityTest {

    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    private ModifyTotalMilesActivity openLoaded() throws InterruptedException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.car().startEditTotalMilesActivity(from, 1, "c2001", new PageInfo());
        // The screen is started for a result, so its intent comes from
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        ModifyTotalMilesActivity screen = Robolectric.buildActivity(ModifyTotalMilesActivity.class,
                intent).setup().get();
        EditText mile = (EditText) screen.findViewById(R.id.events_maintain_info_total_mileage_tv);
        // The field stays empty until the server's answer is bound; the assert below fixes the
        // starting value that both tests build on.
        SignedInApp.idleUntil(() -> mile.getText().length() > 0);
        assertEquals("12000", mile.getText().toString());
        return screen;
    }

    /**
     * Reads c2001's totalMile from the stub, the value a save request writes.
     */
    private String totalMileOnServer() {
        for (JsonElement car : mStub.state().array("cars")) {
            if ("c2001".equals(car.getAsJsonObject().get("carId").getAsString())) {
                return car.getAsJsonObject().get("totalMile").getAsString();
            }
        }
        throw new AssertionError("no car");
    }

    @Test
    public void aNewMileageIsSaved() throws Exception {
        ModifyTotalMilesActivity screen = openLoaded();
        ((EditText) screen.findViewById(R.id.events_maintain_info_total_mileage_tv)).setText("13500");
        screen.findViewById(R.id.header_right_text).performClick();

        // The screen finishes only after the save has been answered, so waiting for isFinishing
        // puts the check after the write.
        SignedInApp.idleUntil(screen::isFinishing);
        assertEquals("13500", totalMileOnServer());
    }

    @Test
    public void anUnchangedMileageIsNotSent() throws Exception {
        ModifyTotalMilesActivity screen = openLoaded();
        screen.findViewById(R.id.header_right_text).performClick();
        // The refusal needs no request, so one looper pass is enough for the toast; isFinishing
        // false and totalMile still 12000 show that nothing was saved.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(screen.isFinishing());
        assertEquals("里程没改变", ShadowToast.getTextOfLatestToast());
        assertEquals("12000", totalMileOnServer());
    }
}

/*
 * Opens the crash screen through the condition item listener with a deal_crash item that carries
 * the crash time and position. It waits for the replay to load, then reports the crash as wrong.
 * The report goes through a dialog, and success is checked twice: by the toast, and by the crash
 * replay record the stub stored.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.car.condition.CarConditionAbnormalClickListener;
import cn.obnotra.iov.app.car.condition.CarDetectionAbnormalEntity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** A crash item of a check message: its replay is shown, and the owner can report it as wrong. */
@RunWith(RobolectricTestRunner.class)
public class CarConditionCrashActivityTest {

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
    public void theCrashReplayIsShownAndAWrongCrashReported() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
        entity.type = "deal_crash";
        entity.title = "碰撞";
        entity.des = "车辆发生了碰撞";
        // time, lat and lng locate the crash for the replay and for the bottom bar.
        entity.data = Map.of("time", 1700200000, "lat", 22.5408, "lng", 113.9318);
        CarConditionAbnormalClickListener.onConditionItemClick(from, new PageInfo(), "c2001", entity);
        CarConditionCrashActivity screen = Robolectric.buildActivity(CarConditionCrashActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        // The replay's four points arrive and the bottom bar shows where the crash was.
        SignedInApp.idleUntil(() -> screen.mAdapter.getCount() == 4
                && screen.findViewById(R.id.crash_bottom).getVisibility() == View.VISIBLE);

        // The second header-title control starts the wrong-crash report.
        screen.findViewById(R.id.head_under_title_second).performClick();
        // Runs the main looper so that the dialog the click posts exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The toast means the server has answered the report.
        SignedInApp.idleUntil(() -> "上报成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stub stores the report on its first crash replay entry; wrongreport holds the value
        // sent through the dialog's negative button.
        JsonObject crash = mStub.state().array("crashReplays").get(0).getAsJsonObject();
        assertEquals("E31", crash.get("wrongreport").getAsString());
    }
}

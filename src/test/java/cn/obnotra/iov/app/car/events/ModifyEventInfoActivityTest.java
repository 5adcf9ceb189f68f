/*
 * Exercises the annual inspection and maintenance edit screens against the stub server. The annual
 * test walks from the timeline to ModifyAnnualInfoActivity and checks that an empty form is
 * refused. It then picks next year in the date sheet, saves, and loads a new timeline to see the
 * target follow. The maintenance test starts ModifyMaintainInfoActivity through ActivityNav,
 * checks that a last mileage above the total is refused, and checks that a lower one is saved.
 * car() reads the saved values back from the stub, and find locates widgets inside the dialog by
 * type and, when given, by text.
 */
package cn.obnotra.iov.app.car.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The annual inspection and maintenance forms of the car's events, each saved to the car. */
@RunWith(RobolectricTestRunner.class)
public class ModifyEventInfoActivityTest {

    private AppServerStub mStub;
    /**
     * The caller for ActivityNav starts; its shadow keeps the intents those starts produce.
     */
    private Activity mFrom;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
        mFrom = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    /**
     * Throws AssertionError when c2001 is missing, so the callers can read fields without null
     * checks.
     */
    private JsonObject car() {
        for (JsonElement car : mStub.state().array("cars")) {
            if ("c2001".equals(car.getAsJsonObject().get("carId").getAsString())) {
                return car.getAsJsonObject();
            }
        }
        throw new AssertionError("no car");
    }

    /** The car's event timeline, its targets shown. */
    private CarEventActivity timeline() throws Exception {
        Intent intent = new Intent();
        IntentExtra.setCarId(intent, "c2001");
        CarEventActivity timeline = Robolectric.buildActivity(CarEventActivity.class, intent).setup().get();
        // (the seeded insurance expiry, a day)
        SignedInApp.idleUntil(() -> ((TextView) timeline.findViewById(R.id.car_event_time_insure))
                .getText().toString().matches("\\d{4}/\\d\\d/\\d\\d"));
        return timeline;
    }

    /**
     * Opened from the timeline's annual target (none set yet): the expiry is picked for next year
     * and saved, and the timeline's target follows it.
     */
    @Test
    public void anAnnualExpiryPickedIsSaved() throws Exception {
        CarEventActivity timeline = timeline();
        TextView target = (TextView) timeline.findViewById(R.id.car_event_time_annual);
        // Constant.NO_START shows that no annual target has been set yet.
        assertEquals(Constant.NO_START, target.getText().toString());
        SignedInApp.click(timeline.findViewById(R.id.lin_event_annual));
        ModifyAnnualInfoActivity screen = SignedInApp.open(timeline, ModifyAnnualInfoActivity.class);
        TextView register = (TextView) screen.findViewById(R.id.events_examination_register_time_tv);
        // A filled registration time shows that the screen's own load has finished; saving before
        // that would test a half-loaded form.
        SignedInApp.idleUntil(() -> register.getText().length() > 0);

        // Nothing picked for the expiry yet: the save is refused.
        screen.findViewById(R.id.header_right_text).performClick();
        // The expected refusal is a literal toast text, not a string resource.
        assertEquals("请填写完整所有信息", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.examination_expire_time_layout).performClick();
        // Runs the main looper so the date sheet is showing before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        ((NumberPicker) find(sheet.getWindow().getDecorView(), NumberPicker.class, null)).setValue(nextYear);
        // The confirm button is found by its exact text, OK.
        find(sheet.getWindow().getDecorView(), Button.class, "OK").performClick();
        TextView expire = (TextView) screen.findViewById(R.id.examination_expire_time_tv);
        // The shown expiry begins with the four-digit year.
        assertEquals(String.valueOf(nextYear), expire.getText().toString().substring(0, 4));

        screen.findViewById(R.id.header_right_text).performClick();
        SignedInApp.idleUntil(screen::isFinishing);
        Calendar saved = Calendar.getInstance();
        // nsExpireTime is stored as a string of seconds, so it is multiplied by 1000 for
        // Calendar's milliseconds.
        saved.setTimeInMillis(Long.parseLong(car().get("nsExpireTime").getAsString()) * 1000);
        assertEquals(nextYear, saved.get(Calendar.YEAR));
        // A new timeline loads from the server, so its annual target shows the saved value as
        // year/month, with the month zero-padded: month index 2 is shown as 03.
        target = (TextView) timeline().findViewById(R.id.car_event_time_annual);
        assertEquals(nextYear + "/" + String.format("%02d", saved.get(Calendar.MONTH) + 1),
                target.getText().toString());
    }

    /** Opened from a day report's maintenance card: the new last maintenance mileage is saved. */
    @Test
    public void aMaintenanceMileageIsSavedAndOneAboveTheTotalRefused() throws Exception {
        ActivityNav.car().startDayReportAlreadyMaintainActivity(mFrom, "c2001", 3, new PageInfo());
        ModifyMaintainInfoActivity screen = Robolectric.buildActivity(ModifyMaintainInfoActivity.class,
                shadowOf(mFrom).getNextStartedActivityForResult().intent).setup().get();
        EditText last = (EditText) screen.findViewById(R.id.events_maintain_info_last_maintain_tv);
        // 10000 is the last maintenance mileage the form loads from the stub.
        SignedInApp.idleUntil(() -> "10000".equals(last.getText().toString()));

        // 20000 is above the car's total mileage, so the save is refused with a toast and the
        // screen stays open.
        last.setText("20000");
        screen.findViewById(R.id.header_right_text).performClick();
        assertEquals(screen.getString(R.string.last_unable_grater_total_mil),
                ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // 11500 is below the total and is accepted; the stub's maintainMile then holds it as a
        // string.
        last.setText("11500");
        screen.findViewById(R.id.header_right_text).performClick();
        SignedInApp.idleUntil(screen::isFinishing);
        assertEquals("11500", car().get("maintainMile").getAsString());
    }

    /**
     * Depth-first search. A non-null text matches a view by its exact text, and the cast then
     * requires every view of that type to be a TextView.
     */
    private static View find(View root, Class<?> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

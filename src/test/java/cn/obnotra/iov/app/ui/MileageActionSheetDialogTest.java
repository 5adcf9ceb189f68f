/*
 * Checks that MileageActionSheetDialog gives back the interval it was opened with as digits only.
 * The submit helper attaches a done listener, shows the dialog and clicks its submit button, then
 * returns what the listener got. The single test opens one dialog first with "7000公里" and then
 * with "12000", and expects "7000" and "12000".
 */
package cn.obnotra.iov.app.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.mitenix.kartor3.R;

/**
 * The mileage sheet opens at the interval it is given, with or without unit, and reports the
 * chosen interval as bare digits, as the maintenance screens store it.
 */
@RunWith(RobolectricTestRunner.class)
public class MileageActionSheetDialogTest {

    private static String submit(MileageActionSheetDialog dialog) {
        // The anonymous listener can only capture an effectively final local, so it writes into
        // this one-slot array.
        final String[] picked = new String[1];
        dialog.setOnDoneListener(new MileageActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(String carMileage) {
                picked[0] = carMileage;
            }
        });
        dialog.show();
        // The value is read right after the click, so onDone must fire during performClick; if it
        // does not, the helper returns null and the assertion fails.
        dialog.findViewById(R.id.mileage_choose_submit_btn).performClick();
        return picked[0];
    }

    @Test
    public void reportsTheIntervalItWasOpenedWith() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MileageActionSheetDialog dialog = new MileageActionSheetDialog(activity);
        dialog.setCarMileage("7000公里");
        assertEquals("7000", submit(dialog));
        // The same dialog instance is reused, and submit attaches a new listener before showing it
        // again.
        dialog.setCarMileage("12000");
        assertEquals("12000", submit(dialog));
    }
}

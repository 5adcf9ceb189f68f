/*
 * Drives DateActionSheetDialog through its three constructors, sets a date on each dialog, presses
 * the submit button and checks the year, month and day that the done listener receives. The submit
 * helper installs a listener that copies the three values into an array, shows the dialog and
 * clicks the submit view. The listener therefore has to be in place before the click, and the
 * array is read only after it. Each dialog is hosted by a new bare activity built with
 * Robolectric.
 */
package cn.obnotra.iov.app.chat.ui;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.mitenix.kartor3.R;

/**
 * The date sheet reports dates with 1-based months and keeps them inside its range, whose bounds
 * the range constructor takes with 0-based months.
 */
@RunWith(RobolectricTestRunner.class)
public class DateActionSheetDialogTest {

    /**
     * Returns {year, month, day}; the slots stay 0 if the listener never fires, so a missing
     * callback fails the array comparison instead of passing silently.
     */
    private static int[] submit(DateActionSheetDialog dialog) {
        final int[] picked = new int[3];
        dialog.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                picked[0] = year;
                picked[1] = month;
                picked[2] = dayOfMonth;
            }
        });
        dialog.show();
        dialog.findViewById(R.id.date_choose_submit_btn).performClick();
        return picked;
    }

    private static Activity newActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void reportsTheDateSetWithOneBasedMonth() {
        DateActionSheetDialog dialog = new DateActionSheetDialog(newActivity());
        dialog.setNowDate(2016, 2, 29);
        assertArrayEquals(new int[]{2016, 2, 29}, submit(dialog));
    }

    @Test
    public void dayIsCutToTheMonthsLength() {
        DateActionSheetDialog dialog = new DateActionSheetDialog(newActivity());
        dialog.setNowDate(2015, 2, 31);
        // 31 February 2015 comes back as 28 because 2015 is not a leap year, while the leap-year
        // case above keeps 29.
        assertArrayEquals(new int[]{2015, 2, 28}, submit(dialog));
    }

    @Test
    public void dateIsKeptInsideTheRange() {
        // 2013-01-01 to 2016-06-15, months 0-based as Calendar gives them.
        DateActionSheetDialog dialog = new DateActionSheetDialog(newActivity(), 2013, 0, 1, 2016, 5, 15);
        dialog.setNowDate(2017, 3, 1);
        // 2017-04-01 (1-based) lies past the upper bound 2016-05-15 (0-based, so mid-June), so it
        // is clamped to 2016-6-15 in 1-based months; 2012-12-31 lies below 2013-0-1 and becomes
        // 2013-1-1.
        assertArrayEquals(new int[]{2016, 6, 15}, submit(dialog));
        dialog.setNowDate(2012, 12, 31);
        assertArrayEquals(new int[]{2013, 1, 1}, submit(dialog));
    }

    @Test
    public void preciseSheetStartsAtItsFirstDay() {
        // Months are 1-based in this constructor.
        DateActionSheetDialog dialog = new DateActionSheetDialog(newActivity(), 2020, 5, 20, "precise");
        dialog.setNowDate(2020, 5, 1);
        assertArrayEquals(new int[]{2020, 5, 20}, submit(dialog));
    }
}

/*
 * Shows the month-only sheet, presses its done button by walking the view tree and compares the
 * year, month and day it reports. One test checks that a shown date comes back as it was set; the
 * other sets a begin time after the date and expects the begin time back.
 */
package cn.obnotra.iov.app.widget;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The sheet reports the shown date with a one-based month and keeps it from before the begin
 * time, whose month is zero-based as Calendar.MONTH gives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateActionSheetWithoutDayPickerDialogTest {

    /**
     * Collects the reported date in a three-slot array because the anonymous listener can only
     * write through a final reference; the slots stay 0 if done is never reported.
     */
    private static int[] submit(DateActionSheetWithoutDayPickerDialog dialog) {
        final int[] picked = new int[3];
        dialog.setOnDoneListener(new DateActionSheetWithoutDayPickerDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                picked[0] = year;
                picked[1] = month;
                picked[2] = dayOfMonth;
            }
        });
        dialog.show();
        // The done button is the second of the button row.
        ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        // The path is content, then its first child (the sheet's root), then that root's first
        // child (the button row); a change in the sheet's nesting breaks this lookup with a
        // ClassCastException or a wrong view.
        LinearLayout buttons = (LinearLayout) ((LinearLayout) content.getChildAt(0)).getChildAt(0);
        ((Button) buttons.getChildAt(1)).performClick();
        return picked;
    }

    @Test
    public void reportsTheShownDateWithOneBasedMonth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DateActionSheetWithoutDayPickerDialog dialog = new DateActionSheetWithoutDayPickerDialog(activity);
        // 29 February 2016 exists because 2016 is a leap year, so the day must come back
        // unchanged.
        dialog.setNowDate(2016, 2, 29);
        assertArrayEquals(new int[]{2016, 2, 29}, submit(dialog));
    }

    @Test
    public void dateBeforeTheBeginTimeIsMovedToIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DateActionSheetWithoutDayPickerDialog dialog = new DateActionSheetWithoutDayPickerDialog(activity);
        dialog.setBeginTime(2020, 4, 10);
        dialog.setNowDate(2019, 12, 1);
        // 2019-12-01 is earlier than the begin time; begin month 4 counted from zero is May,
        // reported one-based as 5.
        assertArrayEquals(new int[]{2020, 5, 10}, submit(dialog));
    }
}

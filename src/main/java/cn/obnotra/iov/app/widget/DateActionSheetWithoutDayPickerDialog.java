/*
 * Builds the sheet in code: a cancel/ok button row above three NumberPicker wheels, inside a white
 * vertical layout. Wheel changes, setNowDate and setBeginTime each build a Calendar and pass it to
 * showDate, which clamps it to mMin..mMax and writes it back to the wheels. On ok the sheet is
 * dismissed and the listener gets the wheel values, including the day wheel's even while that
 * wheel is hidden.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.obnotra.iov.app.util.ActionSheetDialog;

import java.util.Calendar;

/**
 * Bottom action sheet picking a date with year and month wheels; the day wheel is hidden unless
 * setDayPickerVisible shows it. The date stays within the range the sheet was made with (or the
 * begin time) and is reported on done with a one-based month.
 */
public class DateActionSheetWithoutDayPickerDialog extends ActionSheetDialog {

    private final NumberPicker mYearPicker;
    private final NumberPicker mMonthPicker;
    private final NumberPicker mDayPicker;
    /**
     * Labelled cancel; it only dismisses the sheet, and setSelectBtn shows or hides it.
     */
    private final Button mSelectBtn;
    /** Range ends as Calendar fields: year, zero-based month, day. */
    private Calendar mMin;
    /**
     * Unlike mMin, which setBeginTime can move, the upper end is fixed at construction.
     */
    private final Calendar mMax;
    private OnDoneListener mOnDoneListener;

    /** A sheet for dates from 1970-01-01 to 2037-12-31. */
    public DateActionSheetWithoutDayPickerDialog(Context context) {
        this(context, 1970, Calendar.JANUARY, 1, 2037, Calendar.DECEMBER, 31);
    }

    /** A sheet for the given range; months are zero-based as in Calendar.MONTH. */
    public DateActionSheetWithoutDayPickerDialog(Context context, int minYear, int minMonth, int minDay,
            int maxYear, int maxMonth, int maxDay) {
        super(context);
        // Both ends must be set before the closing showDate(mMin), which reads them.
        mMin = date(minYear, minMonth, minDay);
        mMax = date(maxYear, maxMonth, maxDay);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);

        LinearLayout buttons = new LinearLayout(context);
        mSelectBtn = new Button(context);
        mSelectBtn.setText(android.R.string.cancel);
        mSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button doneBtn = new Button(context);
        doneBtn.setText(android.R.string.ok);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The month wheel runs 1 to 12, so the listener gets a one-based month without
                // conversion.
                dismiss();
                if (mOnDoneListener != null) {
                    mOnDoneListener.onDone(mYearPicker.getValue(), mMonthPicker.getValue(),
                            mDayPicker.getValue());
                }
            }
        });
        buttons.addView(mSelectBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(doneBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        content.addView(buttons);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        mYearPicker = new NumberPicker(context);
        mMonthPicker = new NumberPicker(context);
        mDayPicker = new NumberPicker(context);
        // The wheel shows months 1 to 12 while Calendar months run 0 to 11, hence the -1 and +1
        // wherever the two meet.
        mMonthPicker.setMinValue(1);
        mMonthPicker.setMaxValue(12);
        mDayPicker.setMinValue(1);
        // The day wheel's maximum is set by showDate to the length of the shown month.
        mDayPicker.setVisibility(View.GONE);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The day is cut to the new month's length before the range clamp. Going from 31
                // March to February 2023 gives 28 February, not the 3 March a lenient Calendar
                // would make of 31 February.
                showDate(date(mYearPicker.getValue(), mMonthPicker.getValue() - 1,
                        Math.min(mDayPicker.getValue(), daysIn(mYearPicker.getValue(), mMonthPicker.getValue() - 1))));
            }
        };
        mYearPicker.setOnValueChangedListener(onChange);
        mMonthPicker.setOnValueChangedListener(onChange);
        mDayPicker.setOnValueChangedListener(onChange);
        pickers.addView(mYearPicker);
        pickers.addView(mMonthPicker);
        pickers.addView(mDayPicker);
        content.addView(pickers);

        setContentView(content);
        showDate(mMin);
    }

    private static Calendar date(int year, int month, int day) {
        // clear() zeroes the time of day and other fields, so dates built here compare by date
        // alone in before and after.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c;
    }

    private static int daysIn(int year, int month) {
        // getActualMaximum gives the month's length, leap years included: 29 for February 2024, 28
        // for February 2023.
        return date(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Shows the date, moved into the range, on the wheels. */
    private void showDate(Calendar date) {
        // A date before mMin shows mMin, one after mMax shows mMax; on the default sheet a 1960
        // date shows as 1970-01-01.
        Calendar shown = date.before(mMin) ? mMin : date.after(mMax) ? mMax : date;
        // The year bounds are reset on every call because setBeginTime can move mMin.
        mYearPicker.setMinValue(mMin.get(Calendar.YEAR));
        mYearPicker.setMaxValue(mMax.get(Calendar.YEAR));
        mYearPicker.setValue(shown.get(Calendar.YEAR));
        mMonthPicker.setValue(shown.get(Calendar.MONTH) + 1);
        // The maximum is set before the value so that NumberPicker does not cut the day to the
        // previous month's length.
        mDayPicker.setMaxValue(daysIn(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH)));
        mDayPicker.setValue(shown.get(Calendar.DAY_OF_MONTH));
    }

    /** Sets the shown date; month is one-based. */
    public void setNowDate(int year, int month, int day) {
        showDate(date(year, month - 1, day));
    }

    public void setNowDate(Calendar calendar) {
        showDate(date(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)));
    }

    /** The earliest date that can be picked; month is zero-based as in Calendar.MONTH. */
    public void setBeginTime(int year, int month, int day) {
        mMin = date(year, month, day);
        // Re-shows the current wheel date so that it is pulled up to the new begin time if it now
        // lies before it.
        showDate(date(mYearPicker.getValue(), mMonthPicker.getValue() - 1, mDayPicker.getValue()));
    }

    public void setDayPickerVisible(int visibility) {
        mDayPicker.setVisibility(visibility);
    }

    /** Shows or hides the button that closes the sheet without a pick. */
    public void setSelectBtn(int visibility) {
        mSelectBtn.setVisibility(visibility);
    }

    public void setOnDoneListener(OnDoneListener listener) {
        mOnDoneListener = listener;
    }

    public interface OnDoneListener {
        /** @param month one-based */
        void onDone(int year, int month, int dayOfMonth);
    }
}

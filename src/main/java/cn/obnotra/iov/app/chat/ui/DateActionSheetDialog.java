/*
 * Lets the user pick a day from three wheels limited to a fixed range. Dates are held as packed
 * yyyymmdd integers, so range checks are plain integer comparisons. Every change, whether from a
 * wheel or from setNowDate, goes through updateWheels, which clamps the current year, month and
 * day into range and then refills all three wheels for that date. Change events raised during the
 * refill are ignored through mUpdating, so they cannot re-enter updateWheels.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelClickedListener;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.mitenix.kartor3.R;

import java.util.Calendar;

/**
 * Action sheet with year, month and day wheels. Only dates between the first and the last
 * selectable day can be picked: the month and day wheels shrink to what the chosen year and
 * month allow, and a date set from outside is moved into the range. Submit reports the date with
 * a 1-based month.
 */
public class DateActionSheetDialog extends ActionSheetDialog {

    /**
     * Told the picked date; month runs from 1 to 12.
     */
    public interface OnDoneListener {
        void onDone(int year, int month, int dayOfMonth);
    }

    private static final int DEFAULT_MIN_YEAR = 1970;
    private static final int DEFAULT_MAX_YEAR = 2038;

    private final Context mContext;
    /** First and last selectable day, as year * 10000 + month(1-12) * 100 + day. */
    private final int mMinDate;
    /**
     * Never earlier than mMinDate: the constructor raises it to the minimum when the given maximum
     * lies before it, which leaves a single selectable day.
     */
    private final int mMaxDate;
    private int mYear;
    private int mMonth;
    private int mDay;
    /** True while the wheels are being refilled, so their change events are not taken as picks. */
    private boolean mUpdating;

    private AbstractWheel mYearWheel;
    private AbstractWheel mMonthWheel;
    private AbstractWheel mDayWheel;
    private OnDoneListener mOnDoneListener;

    /**
     * Any date from 1970-01-01 to 2038-12-31.
     */
    public DateActionSheetDialog(Context context) {
        // Passes months 0 and 11 because the full constructor takes 0-based months; they become 1
        // and 12 once packed.
        this(context, DEFAULT_MIN_YEAR, 0, 1, DEFAULT_MAX_YEAR, 11, 31);
    }

    /**
     * Dates from the given day (month 1 to 12) to 2038-12-31, each day selectable.
     */
    public DateActionSheetDialog(Context context, int minYear, int minMonth, int minDay, String precise) {
        // Subtracts one so the 1-based month matches the 0-based months the full constructor
        // expects.
        this(context, minYear, minMonth - 1, minDay, DEFAULT_MAX_YEAR, 11, 31);
    }

    /**
     * Dates between the two given days; months here are 0-based, as Calendar.MONTH gives them.
     */
    public DateActionSheetDialog(Context context, int minYear, int minMonth, int minDay,
                                 int maxYear, int maxMonth, int maxDay) {
        super(context);
        mContext = context;
        // Months are packed 1-based: 1970, month 0, day 1 packs to 19700101.
        mMinDate = toDate(minYear, minMonth + 1, minDay);
        mMaxDate = Math.max(mMinDate, toDate(maxYear, maxMonth + 1, maxDay));
        // Starts at the minimum date; the updateWheels call in initView clamps it if the day does
        // not exist.
        mYear = minYear;
        mMonth = minMonth + 1;
        mDay = minDay;
        // Must run after the range and start date are set, because initView fills the wheels from
        // them.
        initView();
    }

    public void setOnDoneListener(OnDoneListener listener) {
        mOnDoneListener = listener;
    }

    /**
     * Turns the wheels to the given date (month 1 to 12), moved into the selectable range.
     */
    public void setNowDate(int year, int month, int dayOfMonth) {
        // Not checked here; updateWheels clamps out-of-range values, so month 13 becomes 12 and
        // February 30 becomes that month's last day before the range clamp.
        mYear = year;
        mMonth = month;
        mDay = dayOfMonth;
        updateWheels();
    }

    public void setNowDate(Calendar calendar) {
        // Calendar.MONTH is 0-based, hence the +1 to match the 1-based month this overload takes.
        setNowDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void initView() {
        View content = LayoutInflater.from(mContext).inflate(R.layout.common_data_choose, null);
        mYearWheel = (AbstractWheel) content.findViewById(R.id.date_choose_year_cwv);
        mMonthWheel = (AbstractWheel) content.findViewById(R.id.date_choose_month_cwv);
        mDayWheel = (AbstractWheel) content.findViewById(R.id.date_choose_day_cwv);
        OnWheelChangedListener changedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // Skips events caused by updateWheels refilling the wheels itself.
                if (mUpdating) {
                    return;
                }
                if (wheel == mYearWheel) {
                    // Wheel positions are offsets from each wheel's first item: position 3 on the
                    // year wheel with a 1970 minimum means 1973.
                    mYear = year(mMinDate) + newValue;
                } else if (wheel == mMonthWheel) {
                    // firstMonth still sees the mYear the month wheel was filled for, so the
                    // offset maps back to the month shown.
                    mMonth = firstMonth() + newValue;
                } else {
                    mDay = firstDay() + newValue;
                }
                // Re-clamps and refills all wheels, since a new year or month can change how many
                // months or days are allowed.
                updateWheels();
            }
        };
        OnWheelClickedListener clickedListener = new OnWheelClickedListener() {
            @Override
            public void onItemClicked(AbstractWheel wheel, int itemIndex) {
                // Scrolls the wheel to the tapped item, so a tap picks a value just as a scroll
                // does.
                wheel.setCurrentItem(itemIndex, true);
            }
        };
        for (AbstractWheel wheel : new AbstractWheel[]{mYearWheel, mMonthWheel, mDayWheel}) {
            // One listener serves all three wheels and tells them apart by identity.
            wheel.addChangingListener(changedListener);
            wheel.addClickingListener(clickedListener);
        }
        content.findViewById(R.id.date_choose_submit_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the date as last clamped by updateWheels, with the month
                        // 1-based.
                        dismiss();
                        if (mOnDoneListener != null) {
                            mOnDoneListener.onDone(mYear, mMonth, mDay);
                        }
                    }
                });
        setContentView(content);
        // Fills the wheels for the starting date once the views exist.
        updateWheels();
    }

    /**
     * Moves the date into the range and refills the wheels for it.
     */
    private void updateWheels() {
        // The month is clamped first because daysInMonth needs a valid month; the day is then cut
        // to that month's length.
        mMonth = Math.max(1, Math.min(12, mMonth));
        mDay = Math.max(1, Math.min(daysInMonth(mYear, mMonth), mDay));
        // Then the whole date is clamped to the range: with a minimum of 20240315, a request for
        // 2024-02-10 (20240210) becomes 2024-03-15.
        int date = Math.max(mMinDate, Math.min(mMaxDate, toDate(mYear, mMonth, mDay)));
        mYear = year(date);
        mMonth = month(date);
        mDay = day(date);

        // firstMonth, lastMonth, firstDay and lastDay read the clamped mYear and mMonth, so the
        // bounds below match the date just set.
        mUpdating = true;
        fill(mYearWheel, year(mMinDate), year(mMaxDate), "年", mYear);
        fill(mMonthWheel, firstMonth(), lastMonth(), "月", mMonth);
        fill(mDayWheel, firstDay(), lastDay(), "日", mDay);
        mUpdating = false;
    }

    private void fill(AbstractWheel wheel, int first, int last, String unit, int current) {
        // One item per value from first to last inclusive, so first 3 and last 12 give 10 items,
        // each with the unit appended.
        String[] items = new String[last - first + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = (first + i) + unit;
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(mContext, items);
        adapter.setItemResource(R.layout.common_wheel_item);
        adapter.setItemTextResource(R.id.common_wheel_item_text);
        wheel.setViewAdapter(adapter);
        // The current value as an offset into the items; the changed listener turns it back by
        // adding the first value.
        wheel.setCurrentItem(current - first);
    }

    private int firstMonth() {
        // Only the minimum date's own year starts later than January.
        return mYear == year(mMinDate) ? month(mMinDate) : 1;
    }

    private int lastMonth() {
        return mYear == year(mMaxDate) ? month(mMaxDate) : 12;
    }

    private int firstDay() {
        // The minimum day applies only in the minimum date's year and month; every other month
        // starts at 1.
        return mYear == year(mMinDate) && mMonth == month(mMinDate) ? day(mMinDate) : 1;
    }

    private int lastDay() {
        int last = daysInMonth(mYear, mMonth);
        // The month's real length, or less in the maximum date's month: December 2038 with a
        // maximum day of 31 gives 31.
        return mYear == year(mMaxDate) && mMonth == month(mMaxDate) ? Math.min(last, day(mMaxDate)) : last;
    }

    private static int daysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields so only year and month decide the result; month -
        // 1 converts to Calendar's 0-based month, and February gives 28 or 29 depending on the
        // year.
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static int toDate(int year, int month, int day) {
        // 2024, 3, 15 gives 20240315; the three helpers below invert it by division and remainder.
        return year * 10000 + month * 100 + day;
    }

    private static int year(int date) {
        return date / 10000;
    }

    private static int month(int date) {
        // 20240315 / 100 = 202403, and 202403 % 100 = 3.
        return date / 100 % 100;
    }

    private static int day(int date) {
        return date % 100;
    }
}

/*
 * Holds the values that the event list and target header compare against. Event types come in
 * ranges: 2 to 4 are great events, 5 to 8 are warnings and 9 is tips. Status, warn, open and
 * confirm values are compared with server fields. The header slots index into drawable arrays.
 * parseTime reshapes a date for the year/day split in event rows, and goBuyInsurance opens the
 * insurance screen.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;

/**
 * Values of a car's great events (annual check, insurance, maintenance) as the server sends them,
 * and the slots of the target header.
 */
public class Constant {

    /**
     * Event types.
     */
    public static final int TYPE_ANNUAL_2 = 2;
    public static final int TYPE_INSURE_3 = 3;
    public static final int TYPE_MAINTAIN_4 = 4;
    /**
     * Warnings, in the order of CarEventMapActivity.EventType, and tips.
     */
    public static final int TYPE_SECURITY_5 = 5;
    /**
     * Type 8 is the last warning type. CarWarnViewHolder opens the map only for types up to this
     * value.
     */
    public static final int TYPE_BREAK_RULE_8 = 8;
    /**
     * Tips come after the warning range.
     */
    public static final int TYPE_TIPS_9 = 9;

    /**
     * Event status: recorded (dealt with).
     */
    public static final int TYPE_STATUS_2 = 2;

    /**
     * A target whose warn is WARN_OK is due soon.
     */
    public static final int WARN_OK = 1;

    /**
     * The car's great events are switched on.
     */
    public static final int OPEN_OK = 1;

    /**
     * An event the owner confirmed.
     */
    public static final int EVENT_CONFIRM_YES = 3;

    /**
     * Slots of the target header, in the order of its drawable arrays.
     */
    public static final int INSURE = 0;
    public static final int ANNUAL = 1;
    public static final int MAINTAIN = 2;

    public static final String KM = "km";
    /**
     * Label text that is shown as it stands.
     */
    public static final String NO_START = "未开启";

    /**
     * How a target slot shows: hidden, shown, or shown with a due-soon notice.
     */
    public enum targetState {
        /**
         * The three ways a target slot can be shown.
         */
        INVISIBLE, VISIBLE, NOTICE
    }

    /**
     * "yyyy-MM-dd" as "yyyy:MM-dd", the year part and the day part of an event row.
     */
    public static String parseTime(String date) {
        // The input needs at least five characters with its separator at index 4. For
        // "yyyy-MM-dd", characters 0 to 3 and then everything from index 5 are joined with a
        // colon.
        return date.substring(0, 4) + ":" + date.substring(5);
    }

    /**
     * Opens the car's insurance purchase (the price comparison page).
     *
     * @param from where the user came from (1 the event list)
     */
    public static void goBuyInsurance(Context context, String carId, int from) {
        // The context is cast to BaseActivity to pass on its page info, so it must be one.
        ActivityNav.car().startInsurance(context, carId, ((BaseActivity) context).getPageInfo());
    }
}

/*
 * Converts between picker fields, yyyy-MM-dd text and second-based timestamps, leaving parsing and
 * millisecond formatting to TimeUtils. Seconds are multiplied by 1000 before any formatting.
 */
package cn.obnotra.iov.app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of car and user records. The server keeps them as seconds since 1970; screens show them
 * as yyyy-MM-dd.
 */
public final class MyDateUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private MyDateUtils() {
    }

    /** A picked day (month 1-12) as yyyy-MM-dd, e.g. 2016-03-05. */
    public static String carDateFormat(int year, int month, int day) {
        // Zero padding keeps the text parseable by DATE_PATTERN, and a fixed locale keeps the
        // digits ASCII.
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
    }

    /** A picked birthday or licence day (month 1-12) as yyyy-MM-dd. */
    public static String userBirthdayFormat(int year, int month, int day) {
        return carDateFormat(year, month, day);
    }

    /** A yyyy-MM-dd day as seconds since 1970 at its midnight; 0 when it does not parse. */
    public static Long getCarTime(String date) {
        return TimeUtils.stringToTime(date, DATE_PATTERN);
    }

    /** A yyyy-MM-dd day as seconds since 1970 at its midnight; 0 when it does not parse. */
    public static long getUserTime(String date) {
        return TimeUtils.stringToTime(date, DATE_PATTERN);
    }

    /** Seconds since 1970 as yyyy-MM-dd. */
    public static String timestampToCarDateString(long seconds) {
        return TimeUtils.getDate(seconds * 1000, DATE_PATTERN);
    }

    /** Seconds since 1970 as yyyy-MM-dd; "0" when no time is set (0 or less). */
    public static String timestampToUserDateString(long seconds) {
        // Zero and negative values mean unset and give the text 0 rather than a formatted day near
        // 1970.
        if (seconds <= 0) {
            return "0";
        }
        return TimeUtils.getDate(seconds * 1000, DATE_PATTERN);
    }

    /** Full years from a yyyy-MM-dd birthday to today; 0 when it does not parse. */
    public static int getCurrentAgeByBirthday(String birthday) {
        Date date = TimeUtils.StringToDate(birthday, DATE_PATTERN);
        if (date == null) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(date);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0 on both sides, so the comparison holds: born on month 6 day
        // 15 and checked on month 6 day 14 sixteen years later gives 16 - 1 = 15.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * An activity's span from start and end in seconds since 1970: MM月dd日 HH:mm-HH:mm within
     * one day, else MM月dd日 HH:mm-MM月dd日 HH:mm; "" when a time is not a number.
     */
    public static String toActivityTime(String startSeconds, String endSeconds) {
        long start;
        long end;
        try {
            // parseLong rejects null as well as non-digits, so both land in the catch and give the
            // empty text.
            start = Long.parseLong(startSeconds) * 1000;
            end = Long.parseLong(endSeconds) * 1000;
        } catch (NumberFormatException e) {
            return "";
        }
        // A new formatter is made on each call, as SimpleDateFormat is not thread-safe.
        SimpleDateFormat dayFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
        // Example: a start of 09:00 and an end of 11:30 on the same day give 03月05日 09:00-11:30;
        // an end on a later day repeats its own date.
        String endText = TimeUtils.isSameDay(start, end)
                ? TimeUtils.getHM(end) : dayFormat.format(new Date(end));
        return dayFormat.format(new Date(start)) + "-" + endText;
    }
}

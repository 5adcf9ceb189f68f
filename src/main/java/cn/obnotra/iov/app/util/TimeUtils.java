/*
 * Formats, parses and compares times for the track, chat and car looper lists, in Chinese formats
 * and the device's time zone. Calendar-based helpers decide day and month distances, which the
 * display methods use to pick between "today", "yesterday" and full dates. Duration methods split
 * seconds through getTime into a TimeData and build text from it. Each call makes its own
 * SimpleDateFormat, except slashDateFormater, which is shared and must be locked while in use.
 */
package cn.obnotra.iov.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and compares times. Unless a method says otherwise, times are in milliseconds.
 */
public final class TimeUtils {

    /**
     * MINUTE, HOUR and DAY are fixed millisecond lengths, used for elapsed spans and for rounding
     * day distances.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** Dates in the track list, e.g. 2016/03/05. */
    public static final SimpleDateFormat slashDateFormater =
            new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);

    private TimeUtils() {
    }

    /** The time in the given SimpleDateFormat pattern. */
    public static String getDate(long timeMillis, String pattern) {
        // A new format for every call, so this can run on any thread; Locale.CHINA fixes the
        // digits and names.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }

    /** Parses the text with the pattern; null when it does not match. */
    public static Date StringToDate(String text, String pattern) {
        try {
            // Parses in the device's time zone.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Parses the text with the pattern into seconds since 1970; 0 when it does not match. */
    public static long stringToTime(String text, String pattern) {
        Date date = StringToDate(text, pattern);
        // Divides by 1000, so the result is in seconds, unlike most methods here.
        return date == null ? 0 : date.getTime() / 1000;
    }

    /** Hour and minute, e.g. 08:05. */
    public static String getHM(long timeMillis) {
        return getDate(timeMillis, "HH:mm");
    }

    /** Year and month in Chinese, e.g. 2016年03月. */
    public static String getYYYYMMCN(long timeMillis) {
        return getDate(timeMillis, "yyyy年MM月");
    }

    /** Splits a duration in seconds into hours and minutes (seconds cut off). */
    public static TimeData getTime(long seconds) {
        // For 3900 seconds: 3900 / 3600 = 1 hour, and 3900 % 3600 = 300 seconds = 5 minutes.
        return new TimeData((int) (seconds / 3600), (int) (seconds % 3600 / 60));
    }

    /**
     * Compares year and day of year in the device's time zone, so 23:59 and 00:01 the next day are
     * different days.
     */
    public static boolean isSameDay(long timeMillis1, long timeMillis2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(timeMillis1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(timeMillis2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Whole days from the time's day to today: 1 for yesterday, 0 for today, -1 for tomorrow.
     */
    public static int getBeforeOrAfterDays(long timeMillis) {
        // Counts from local midnight to local midnight and rounds, so a day of 23 or 25 hours
        // around a clock change still counts as one day.
        return (int) Math.round((startOfDay(System.currentTimeMillis()) - startOfDay(timeMillis))
                / (double) DAY);
    }

    /**
     * Months from this month to the time's month: 0 for this month, -1 for last month, 1 for
     * next month.
     */
    public static int getBeforeorAfterMonth(long timeMillis) {
        // now is taken when the call is made, so the result can change as the month turns.
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        // For a time in December 2015 with now in March 2016: (2015 - 2016) * 12 + 11 - 2 = -3.
        return (c.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12
                + c.get(Calendar.MONTH) - now.get(Calendar.MONTH);
    }

    /**
     * Local midnight at the start of the given day.
     */
    private static long startOfDay(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** A duration in seconds as 时 and 分, e.g. 1小时5分钟, or 5分钟 under an hour. */
    public static String secToTime(double seconds) {
        // Fractions of a second are cut off before splitting; under a minute gives 0分钟.
        TimeData data = getTime((long) seconds);
        if (data.getHour() > 0) {
            return data.getHour() + "小时" + data.getMinute() + "分钟";
        }
        return data.getMinute() + "分钟";
    }

    /** A duration in seconds as HH:mm, e.g. 01:05. */
    public static String getDurationHHMM(double seconds) {
        TimeData data = getTime((long) seconds);
        // Hours are not capped, so 90000 seconds gives 25:00.
        return String.format(Locale.CHINA, "%02d:%02d", data.getHour(), data.getMinute());
    }

    /** A time span in seconds in the largest whole unit: 2天, 3小时 or 45分钟. */
    public static String formatTimeToStr(int seconds) {
        // Days only when the span is a whole number of days: 172800 gives 2天.
        if (seconds >= 24 * 3600 && seconds % (24 * 3600) == 0) {
            return seconds / (24 * 3600) + "天";
        }
        // 90000 seconds is not a whole day but is a whole 25 hours, so it gives 25小时.
        if (seconds >= 3600 && seconds % 3600 == 0) {
            return seconds / 3600 + "小时";
        }
        // Anything else shows hours and minutes, e.g. 5400 gives 1小时30分钟, and seconds are cut off.
        TimeData data = getTime(seconds);
        if (data.getHour() > 0) {
            return data.getHour() + "小时" + data.getMinute() + "分钟";
        }
        return data.getMinute() + "分钟";
    }

    /** The day of a track in the list, seconds since 1970: 今天, 昨天 or the date. */
    public static String getTrackListDisplayTime(long seconds, SimpleDateFormat dateFormat) {
        // The track time is in seconds; every other calculation here works in milliseconds.
        long timeMillis = seconds * 1000;
        int days = getBeforeOrAfterDays(timeMillis);
        // Future days and days before yesterday fall through to the date.
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "昨天";
        }
        // Locks the shared format so two threads cannot corrupt its internal state.
        synchronized (dateFormat) {
            return dateFormat.format(new Date(timeMillis));
        }
    }

    /** The time at a track's start or end place, seconds since 1970: HH:mm. */
    public static String getTrackListPlaceDisplayTime(long seconds) {
        return getHM(seconds * 1000);
    }

    /** A message time: HH:mm today, 昨天 HH:mm, MM-dd HH:mm this year, else yyyy-MM-dd HH:mm. */
    public static String getChatDisplayTime(String timeMillis) {
        long time;
        try {
            // A null or non-numeric string throws NumberFormatException here and yields "".
            time = Long.parseLong(timeMillis);
        } catch (NumberFormatException e) {
            return "";
        }
        int days = getBeforeOrAfterDays(time);
        if (days == 0) {
            return getHM(time);
        } else if (days == 1) {
            return "昨天 " + getHM(time);
        }
        Calendar c = Calendar.getInstance();
        // This year is read before the Calendar is moved to the message's time.
        int year = c.get(Calendar.YEAR);
        c.setTimeInMillis(time);
        if (c.get(Calendar.YEAR) == year) {
            return getDate(time, "MM-dd HH:mm");
        }
        return getDate(time, "yyyy-MM-dd HH:mm");
    }

    /** How long ago a car owner was last seen: 刚刚, n分钟前, n小时前 or n天前. */
    public static String getCarlooperDisplayTime(long timeMillis) {
        long passed = System.currentTimeMillis() - timeMillis;
        // A time in the future gives a negative difference, so it also shows 刚刚.
        if (passed < MINUTE) {
            return "刚刚";
        } else if (passed < HOUR) {
            // Whole units, cut off: 125 minutes gives 2小时前.
            return passed / MINUTE + "分钟前";
        } else if (passed < DAY) {
            return passed / HOUR + "小时前";
        }
        return passed / DAY + "天前";
    }
}

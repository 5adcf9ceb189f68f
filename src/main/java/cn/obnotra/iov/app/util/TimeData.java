/*
 * Immutable hours-and-minutes pair, built by TimeUtils.getTime from a duration in seconds.
 */
package cn.obnotra.iov.app.util;

/**
 * A duration split into whole hours and the minutes left over.
 */
public class TimeData {

    /**
     * Whole hours, not capped at 24, so 25 hours stays 25.
     */
    private final int mHour;
    /**
     * Always 0 to 59 when built by TimeUtils.getTime.
     */
    private final int mMinute;

    public TimeData(int hour, int minute) {
        mHour = hour;
        mMinute = minute;
    }

    public int getHour() {
        return mHour;
    }

    public int getMinute() {
        return mMinute;
    }
}

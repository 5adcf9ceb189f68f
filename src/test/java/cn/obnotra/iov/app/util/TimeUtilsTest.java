/*
 * Checks TimeUtils' date formats, parsing, duration text, and the day and month distances from
 * now.
 */
package cn.obnotra.iov.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

/**
 * The date and duration formats the screens show, and the day and month distances that decide
 * which dates a user may pick.
 */
public class TimeUtilsTest {

    /**
     * Takes a 1-based month; clear() zeroes seconds and milliseconds so exact comparisons hold.
     */
    private static long millis(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void formatsAndParses() {
        long t = millis(2016, 3, 5, 8, 7);
        assertEquals("2016/03/05 08:07", TimeUtils.getDate(t, "yyyy/MM/dd HH:mm"));
        assertEquals("08:07", TimeUtils.getHM(t));
        assertEquals("2016年03月", TimeUtils.getYYYYMMCN(t));
        // stringToTime returns seconds (t / 1000), while StringToDate returns a Date in
        // milliseconds.
        assertEquals(t / 1000, TimeUtils.stringToTime("2016/03/05 08:07", "yyyy/MM/dd HH:mm"));
        assertEquals(t, TimeUtils.StringToDate("2016-03-05 08:07:00", "yyyy-MM-dd HH:mm:ss").getTime());
        // Text that does not parse gives 0.
        assertEquals(0, TimeUtils.stringToTime("not a date", "yyyy/MM/dd"));
    }

    @Test
    public void durations() {
        // 3900 s is 1 h 5 min, so "01:05" and "1小时5分钟"; 2700 s is 45 min, shown with no hour part.
        assertEquals(1, TimeUtils.getTime(3900).getHour());
        assertEquals(5, TimeUtils.getTime(3900).getMinute());
        assertEquals("01:05", TimeUtils.getDurationHHMM(3900));
        assertEquals("1小时5分钟", TimeUtils.secToTime(3900));
        assertEquals("45分钟", TimeUtils.secToTime(2700));
        // Two whole days show as days only; three hours as hours only.
        assertEquals("2天", TimeUtils.formatTimeToStr(2 * 24 * 3600));
        assertEquals("3小时", TimeUtils.formatTimeToStr(3 * 3600));
    }

    @Test
    public void dayAndMonthDistances() {
        long now = System.currentTimeMillis();
        long day = 24 * 3600 * 1000L;
        // Day distance is positive for the past and negative for the future.
        assertEquals(0, TimeUtils.getBeforeOrAfterDays(now));
        assertEquals(1, TimeUtils.getBeforeOrAfterDays(now - day));
        assertEquals(-1, TimeUtils.getBeforeOrAfterDays(now + day));
        assertEquals(0, TimeUtils.getBeforeorAfterMonth(now));
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Month distance has the opposite sign: last month gives -1.
        assertEquals(-1, TimeUtils.getBeforeorAfterMonth(lastMonth.getTimeInMillis()));
        assertTrue(TimeUtils.isSameDay(millis(2016, 3, 5, 0, 0), millis(2016, 3, 5, 23, 59)));
        // 23:59 and midnight a minute later fall on different days.
        assertFalse(TimeUtils.isSameDay(millis(2016, 3, 5, 23, 59), millis(2016, 3, 6, 0, 0)));
        // getTrackListDisplayTime takes seconds; today gives "今天", an older day the slash format.
        assertEquals("今天", TimeUtils.getTrackListDisplayTime(now / 1000, TimeUtils.slashDateFormater));
        assertEquals("2016/03/05", TimeUtils.getTrackListDisplayTime(
                millis(2016, 3, 5, 12, 0) / 1000, TimeUtils.slashDateFormater));
        // getCarlooperDisplayTime takes milliseconds, not seconds.
        assertEquals("5分钟前", TimeUtils.getCarlooperDisplayTime(now - 5 * 60 * 1000L));
    }
}

/*
 * Round-trips a picked day through MyDateUtils' car and user formats and timestamps, and checks
 * age and activity-time text.
 */
package cn.obnotra.iov.app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

/**
 * A picked day goes to the server as seconds and comes back as yyyy-MM-dd, which the pickers
 * split on "-".
 */
public class MyDateUtilsTest {

    @Test
    public void pickedDayRoundTrip() {
        // The month is passed 1-based: 3 becomes "03".
        String date = MyDateUtils.carDateFormat(2016, 3, 5);
        assertEquals("2016-03-05", date);
        long seconds = MyDateUtils.getCarTime(date);
        assertEquals("2016-03-05", MyDateUtils.timestampToCarDateString(seconds));
        assertEquals("2016-03-05", MyDateUtils.timestampToUserDateString(
                MyDateUtils.getUserTime(MyDateUtils.userBirthdayFormat(2016, 3, 5))));
        // A zero timestamp comes back as "0", not as a date.
        assertEquals("0", MyDateUtils.timestampToUserDateString(0));
    }

    @Test
    public void ageAndActivityTime() {
        Calendar c = Calendar.getInstance();
        // Calendar months are 0-based, hence the +1; a birthday exactly thirty years before today
        // gives an age of 30.
        String birthday = MyDateUtils.carDateFormat(c.get(Calendar.YEAR) - 30,
                c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(30, MyDateUtils.getCurrentAgeByBirthday(birthday));

        Calendar start = Calendar.getInstance();
        start.clear();
        // Calendar month 2 is March.
        start.set(2016, 2, 5, 9, 0);
        long s = start.getTimeInMillis() / 1000;
        assertEquals("03月05日 09:00-18:30",
                MyDateUtils.toActivityTime(String.valueOf(s), String.valueOf(s + 9 * 3600 + 1800)));
        assertEquals("03月05日 09:00-03月06日 09:00",
                MyDateUtils.toActivityTime(String.valueOf(s), String.valueOf(s + 24 * 3600)));
    }
}

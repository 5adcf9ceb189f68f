/*
 * Tallies report days into per-year, per-month counts for the calendar year view. getYearCalendar
 * walks the days once, finds or creates the CalendarYear for each day's year, and bumps that
 * month's counter when the day has a report. The years are then optionally reversed.
 */
package cn.obnotra.iov.app.report.widget;

import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarYear;

import java.util.ArrayList;

/**
 * Builds the report calendar's years from its days.
 */
public class CalendarDateFactory {

    /**
     * One CalendarYear per year the days cover (oldest first, or newest first when descending),
     * counting per month the days that have a report; null when there are no days. Months are
     * counted from startMonth (1 = January).
     */
    public static ArrayList<CalendarYear> getYearCalendar(ArrayList<CalendarDay> days, int startMonth,
                                                          boolean descending) {
        if (days == null || days.isEmpty()) {
            return null;
        }
        ArrayList<CalendarYear> years = new ArrayList<>();
        CalendarYear current = null;
        for (CalendarDay day : days) {
            // The current year is reused while consecutive days share a year. Otherwise the list
            // is searched, so a year that comes back after a gap still lands on its existing entry
            // and is not duplicated.
            if (current == null || current.mYear != day.mYear) {
                current = null;
                for (CalendarYear year : years) {
                    if (year.mYear == day.mYear) {
                        current = year;
                    }
                }
                if (current == null) {
                    current = new CalendarYear();
                    current.mYear = day.mYear;
                    years.add(current);
                }
            }
            if (day.mHasReport) {
                // The index is the month offset from startMonth. With startMonth 1, a March day
                // goes to slot 2.
                current.mReportDays[day.mMonth - startMonth]++;
            }
        }
        // Years stay in the order of their first appearance in days, so reversing only gives
        // newest first when days come in ascending order.
        if (descending) {
            java.util.Collections.reverse(years);
        }
        return years;
    }
}

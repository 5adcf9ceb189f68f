/*
 * Contract through which the report pager pushes shared state into every page; month in
 * setYearMonthDay runs from 1 to 12.
 */
package cn.obnotra.iov.app.report;

import cn.obnotra.iov.app.report.bean.CalendarDay;

import java.util.ArrayList;

/**
 * What ReportFragmentImpl tells each report page: the calendar data, a redraw, and the date to
 * show.
 */
public interface OnReportFragmentListener {
    void setCalendarData(ArrayList<CalendarDay> list, int dayOfWeek);

    void updateCalendar();

    void setYearMonthDay(int year, int month, int day);
}

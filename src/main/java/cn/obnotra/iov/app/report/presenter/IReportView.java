/*
 * Calls ReportPresenter makes: the opening date (month from 1), the built calendar, a page redraw,
 * the loader, and a warning for a failed first or later load.
 */
package cn.obnotra.iov.app.report.presenter;

import cn.obnotra.iov.app.report.bean.CalendarDay;

import java.util.ArrayList;

/**
 * The report screen as ReportPresenter drives it.
 */
public interface IReportView {
    void initDate(int year, int month, int day);

    void updateCalendarData(ArrayList<CalendarDay> calendarDays);

    void refreshFragment();

    void showLoading(String tip);

    void disLoading();

    void showInitWarnDialog();

    void showLoadingWarnDialog();
}

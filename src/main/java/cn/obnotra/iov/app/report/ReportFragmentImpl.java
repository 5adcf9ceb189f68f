/*
 * Builds the three report pages (day, month, year) and a pager adapter that serves them in that
 * order. It is the single entry point the report screen uses to reach them: it sends calendar data
 * and redraw requests to all pages, and moves the pager to one page while giving that page a date.
 * Page position is the view constant minus one, so the order of mPages, the fragments array and
 * TITLES must stay in step. The year page calls back here to open a month, or a year's web report.
 */
package cn.obnotra.iov.app.report;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The report screen's three pages (day, month, year) in its pager: hands them the calendar data
 * and the date, and moves between them. A month picked in the year view opens the month view.
 */
@SuppressWarnings("deprecation")
public class ReportFragmentImpl implements ReportYearFragment.OnYearClickListener {
    private static final String[] TITLES = {"日", "月", "年"};

    private final Activity mActivity;
    private final String mCarId;
    private final ViewPager mPager;
    private final ReportDayFragment mDayFragment;
    private final ReportMonthFragment mMonthFragment;
    private final ReportYearFragment mYearFragment;
    /**
     * The same three pages, seen as listeners and indexed like the pager positions.
     */
    private final OnReportFragmentListener[] mPages;

    public ReportFragmentImpl(Activity activity, String carId, long registerTime, ViewPager pager,
                              FragmentManager fragmentManager) {
        mActivity = activity;
        mCarId = carId;
        mPager = pager;
        mDayFragment = ReportDayFragment.newInstance(carId);
        mMonthFragment = ReportMonthFragment.newInstance(carId);
        mYearFragment = ReportYearFragment.newInstance(registerTime, this);
        mPages = new OnReportFragmentListener[]{mDayFragment, mMonthFragment, mYearFragment};
        // getItem hands back these instances built once above, so the fields hold the fragments
        // the pager shows.
        final Fragment[] fragments = {mDayFragment, mMonthFragment, mYearFragment};
        mPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
    }

    /**
     * Shows the page of view (ReportActivity.DAY_VIEW..YEAR_VIEW) at the given date; the first
     * switch jumps without scrolling.
     */
    public void switchFragmentView(boolean isFirst, int view, int year, int month, int day) {
        // view counts from 1, so view - 1 is the pager position. A value outside 1..3 throws on
        // the mPages access. The first switch passes false for smooth scroll, so it jumps straight
        // to the page.
        mPager.setCurrentItem(view - 1, !isFirst);
        mPages[view - 1].setYearMonthDay(year, month, day);
    }

    public void setCalendarData(ArrayList<CalendarDay> calendarDays) {
        for (OnReportFragmentListener page : mPages) {
            // Every page gets the same list and Sunday as the first weekday; the day page ignores
            // both.
            page.setCalendarData(calendarDays, Calendar.SUNDAY);
        }
    }

    public void refreshFragment() {
        for (OnReportFragmentListener page : mPages) {
            page.updateCalendar();
        }
    }

    /**
     * Start of the day the day view shows, in milliseconds.
     */
    public long getCurrentTime() {
        return mDayFragment.getCurrentTime();
    }

    @Override
    public void onYearClick(int year, int month) {
        // Opens the month view on the first day of the picked month.
        switchFragmentView(false, ReportActivity.MONTH_VIEW, year, month, 1);
    }

    @Override
    public void onYearViewClick(int year, int month, float width, float high, float startX, float startY,
                                float endX, float endY) {
        // Gives the same result as onYearClick: the month view on day 1 of the picked month.
        switchFragmentView(false, ReportActivity.MONTH_VIEW, year, month, 1);
    }

    @Override
    public void onOpenYearDetail(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, Calendar.JANUARY, 1);
        // start is local midnight of January 1 of that year, in seconds, and is sent both in the
        // URL and as the report time.
        long start = calendar.getTimeInMillis() / 1000;
        // The cast requires the hosting activity to be a BaseActivity.
        ActivityNavCar.getInstance().startDriveReportWebView(mActivity, WebViewUrl.getCarReportYear(mCarId, start),
                AppHelper.getInstance().getUserId(), mCarId, start, ReportActivity.YEAR_VIEW,
                ((BaseActivity) mActivity).getPageInfo());
    }
}

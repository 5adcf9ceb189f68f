/*
 * Month page of the report pager. It keeps the last calendar list pushed by the pager and the
 * chosen year and month. On every change it counts the days of that month that have a report and
 * shows the title and the count. showMonth draws only once both the view and a date exist, so
 * setYearMonthDay and onCreateView may come in either order. The right button opens the month's
 * web report, starting from the first of the month.
 */
package cn.obnotra.iov.app.report;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Month view of the report: the chosen month, how many of its days have a report, and the way to
 * the month's full report page.
 */
@SuppressWarnings("deprecation")
public class ReportMonthFragment extends Fragment implements OnReportFragmentListener {
    private String mCarId;
    private ArrayList<CalendarDay> mCalendarDays;
    private int mYear;
    private int mMonth;
    private TextView mTitleTv;
    private TextView mDaysTv;

    public static ReportMonthFragment newInstance(String carId) {
        ReportMonthFragment fragment = new ReportMonthFragment();
        Bundle args = new Bundle();
        args.putString("carId", carId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCarId = getArguments().getString("carId");
        View view = inflater.inflate(R.layout.report_month_fragment_layout, container, false);
        mTitleTv = (TextView) view.findViewById(R.id.time_day_tv);
        mDaysTv = (TextView) view.findViewById(R.id.text_event_mile);
        view.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                // The 1-based month is lowered for Calendar, and clear() leaves midnight: mMonth 3
                // gives March 1 at 00:00 local time, sent as seconds.
                calendar.set(mYear, mMonth - 1, 1);
                long start = calendar.getTimeInMillis() / 1000;
                ActivityNavCar.getInstance().startDriveReportWebView(getActivity(),
                        WebViewUrl.getCarReportMonth(mCarId, start), AppHelper.getInstance().getUserId(),
                        mCarId, start, ReportActivity.MONTH_VIEW, ((BaseActivity) getActivity()).getPageInfo());
            }
        });
        showMonth();
        return view;
    }

    @Override
    public void setCalendarData(ArrayList<CalendarDay> list, int dayOfWeek) {
        // Only the reference is stored, so a later updateCalendar counts whatever the list holds
        // by then.
        mCalendarDays = list;
    }

    @Override
    public void updateCalendar() {
        showMonth();
    }

    @Override
    public void setYearMonthDay(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        showMonth();
    }

    private void showMonth() {
        // mTitleTv is null until the view is built, and mYear 0 means no date has been set yet.
        if (mTitleTv == null || mYear == 0) {
            return;
        }
        int days = 0;
        if (mCalendarDays != null) {
            for (CalendarDay day : mCalendarDays) {
                // Year, month and flag must all match, so the same month of another year is not
                // counted; a null list shows 0.
                if (day.mYear == mYear && day.mMonth == mMonth && day.mHasReport) {
                    days++;
                }
            }
        }
        mTitleTv.setText(mYear + "年" + mMonth + "月");
        mDaysTv.setText("有报告的天数：" + days);
    }
}

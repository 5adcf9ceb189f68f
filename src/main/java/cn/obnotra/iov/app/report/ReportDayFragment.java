/*
 * Day page of the report pager. It keeps the chosen day in a CalendarTime. Whenever the date is
 * set or the pager asks for a redraw, it reads all stored day reports of the car, keeps those
 * whose time falls inside that day, and gives the adapter one card list. The date may arrive
 * before or after the view exists: setYearMonthDay only stores it until onCreateView has built the
 * adapter, and onCreateView then draws if a day is already set. The two header buttons open the
 * medal list and the event list of the car.
 */
package cn.obnotra.iov.app.report;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.data.database.DbHelperCarReport;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarTime;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.CarReportData;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Day view of the report: the stored report of the chosen day as cards (total distance, warnings,
 * reminders), and the ways to the car's medals and memorabilia.
 */
@SuppressWarnings("deprecation")
public class ReportDayFragment extends Fragment implements OnReportFragmentListener {
    private String mCarId;
    private DayReportAdapter mAdapter;
    private TextView mDateTv;
    /**
     * A tDaySeconds of 0 means no day has been chosen yet; every draw call checks for it.
     */
    private final CalendarTime mCalendarTime = new CalendarTime();

    public static ReportDayFragment newInstance(String carId) {
        ReportDayFragment fragment = new ReportDayFragment();
        Bundle args = new Bundle();
        args.putString("carId", carId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCarId = getArguments().getString("carId");
        View view = inflater.inflate(R.layout.report_day_fragment_layout, container, false);
        mDateTv = (TextView) view.findViewById(R.id.time_day_tv);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.day_medal_specific_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new DayReportAdapter(getActivity(), mCarId);
        list.setAdapter(mAdapter);
        view.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DayReportNotifySkip.startMedalList(getActivity(), mCarId);
            }
        });
        view.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DayReportNotifySkip.startEventList(getActivity(), 0, mCarId);
            }
        });
        // Draws a day that was set before the view existed; without this, a date pushed by the
        // pager early on would not appear.
        if (mCalendarTime.tDaySeconds > 0) {
            showDay();
        }
        return view;
    }

    /**
     * Start of the shown day, in milliseconds.
     */
    public long getCurrentTime() {
        return mCalendarTime.tDaySeconds * 1000L;
    }

    @Override
    public void setCalendarData(ArrayList<CalendarDay> list, int dayOfWeek) {
        // The day view reads its day's report from the database, not from the calendar.
    }

    @Override
    public void updateCalendar() {
        // Skips the redraw until both the adapter and a day exist.
        if (mAdapter != null && mCalendarTime.tDaySeconds > 0) {
            showDay();
        }
    }

    @Override
    public void setYearMonthDay(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, so the stored start is local midnight. The month arrives
        // from 1 to 12 and Calendar counts from 0, so (2020, 3, 5) sets March 5 at 00:00.
        calendar.clear();
        calendar.set(year, month - 1, day);
        mCalendarTime.tDaySeconds = calendar.getTimeInMillis() / 1000;
        mCalendarTime.tMonth = month;
        mCalendarTime.tDay = day;
        if (mAdapter != null) {
            showDay();
        }
    }

    private void showDay() {
        mDateTv.setText(mCalendarTime.tMonth + "月" + mCalendarTime.tDay + "日");
        List<DayReportCard> cards = new ArrayList<>();
        List<ReportDataBean> reports = CarReportData.getInstance(getActivity()).getReportsFromDB(
                AppHelper.getInstance().getUserId(), mCarId, DbHelperCarReport.KIND_DAY);
        for (ReportDataBean report : reports) {
            // A report belongs to the day when its time lies in [day start, day start + 86400 s).
            // Each matching report adds a distance card followed by its warnings and reminders, so
            // two stored reports for one day give two sets of cards.
            if (report.time >= mCalendarTime.tDaySeconds && report.time < mCalendarTime.tDaySeconds + 24 * 3600) {
                DayReportTotalMilesCard miles = new DayReportTotalMilesCard();
                miles.tmile = report.tmile;
                cards.add(miles);
                if (report.notifies != null) {
                    cards.addAll(report.notifies);
                }
                if (report.reminds != null) {
                    cards.addAll(report.reminds);
                }
            }
        }
        mAdapter.setData(cards, mCalendarTime);
    }
}

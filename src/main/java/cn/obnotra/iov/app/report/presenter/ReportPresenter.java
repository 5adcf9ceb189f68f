/*
 * Drives the report screen's data. onCreate binds the shared report store, onSave takes the car
 * id, and the screen then asks for either a full load from the register time or an additional load
 * starting at getRequestParams. Each load shows a loader, fetches reports by car and start time,
 * saves the returned day and month reports to the database, rebuilds the day-by-day calendar from
 * all stored day reports and tells the view to refresh. onCreate must come before any load or
 * getRequestParams, because mReportData is set only there, and onSave must come before anything
 * that uses mCarId. Sharing captures the report view as a picture and asks the server for a link;
 * quoting saves the picture and finishes the screen with the time.
 */
package cn.obnotra.iov.app.report.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarReport;
import cn.obnotra.iov.app.report.ReportBitmapUtil;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.share.listener.BaseShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.CarReportData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.bean.ReportConfigData;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarReportShareTask;
import cn.obnotra.iov.app.webapi.task.CarReportTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.functions.Action1;

/**
 * Loads a car's reports for the report screen: fetches them from the server (all of them from the
 * car's register time, or only the days after the last stored one), keeps them in the local
 * database, and builds the calendar days the pages show. Also shares and quotes a report.
 */
public class ReportPresenter {
    private final Context mContext;
    private final IReportView mView;
    private CarReportData mReportData;
    private String mCarId;
    /**
     * Set by onDestroy and reset by onCreate; the network callbacks' acceptResp reads it.
     */
    private boolean mDestroyed;

    public ReportPresenter(Context context, IReportView view) {
        mContext = context;
        mView = view;
    }

    /**
     * Also fetches the report configuration, so that the medal screens opened from the report find
     * it at hand.
     */
    public void onCreate() {
        mReportData = CarReportData.getInstance(mContext);
        mDestroyed = false;
        mReportData.getConfigMedals(new Action1<List<ReportConfigData.ReportMedal.Medal>>() {
            @Override
            public void call(List<ReportConfigData.ReportMedal.Medal> medals) {
            }
        });
    }

    /**
     * Takes the car id from the screen's extras.
     */
    public void onSave(Bundle extras) {
        // Wrapping the bundle in an Intent lets IntentExtra read the car id the same way it reads
        // a launch intent.
        Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        mCarId = IntentExtra.getCarId(intent);
    }

    public void onDestroy() {
        mDestroyed = true;
    }

    /**
     * When the car was added to the account, in milliseconds (0 if unknown).
     */
    public long getRegisterTime(String userId) {
        CarInfo info = CarData.getInstance(mContext).getCarInfo(userId, mCarId);
        // addTime is in seconds, so 1,500,000,000 s becomes 1,500,000,000,000 ms; a car that isn't
        // found gives 0.
        return info == null ? 0 : info.addTime * 1000L;
    }

    /**
     * Tells the view the date to open on: the given one (milliseconds), or today for 0.
     */
    public void initTime(long time) {
        Calendar calendar = Calendar.getInstance();
        if (time > 0) {
            calendar.setTimeInMillis(time);
        }
        // Calendar counts months from 0, so one is added and January reaches the view as 1.
        mView.initDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The start (seconds) of the next day after the last stored day report, or "" when none is
     * stored.
     */
    public String getRequestParams() {
        // The last stored entry is taken as the newest day, so the list must come back in
        // ascending time; buildCalendar's scan relies on the same order.
        List<ReportDataBean> days = mReportData.getReportsFromDB(userId(), mCarId, DbHelperCarReport.KIND_DAY);
        if (days.isEmpty()) {
            return "";
        }
        // The next day starts one day after the last stored day: a last day starting at
        // 1,600,000,000 s gives "1600086400". The empty string above signals that no days are
        // stored.
        return String.valueOf(days.get(days.size() - 1).time + 24 * 3600);
    }

    public void obtainAllData(long registerTime) {
        // The server takes seconds, so registerTime in milliseconds is divided: 1,500,000,000,000
        // ms sends "1500000000". isInit true sends a failure to the first-load warning.
        request(registerTime, String.valueOf(registerTime / 1000), true);
    }

    public void obtainAddData(long registerTime, String param) {
        // param goes to the server unchanged, and a failure shows the later-load warning.
        request(registerTime, param, false);
    }

    private void request(final long registerTime, String start, final boolean isInit) {
        mView.showLoading("加载中...");
        CarReportTask.QueryParams queryParams = new CarReportTask.QueryParams();
        // User and session are read from the account data at the moment of the request.
        queryParams.userId = AppHelper.getInstance().getAccountData().getUserId();
        queryParams.sessionId = AppHelper.getInstance().getAccountData().getSessionId();
        queryParams.cid = mCarId;
        queryParams.start = start;
        new CarReportTask(queryParams,
                new MyAppServerGetTaskCallback<CarReportTask.QueryParams, CarReportTask.ResJO>() {
                    @Override
                    public void onSuccess(CarReportTask.QueryParams params, Void body, CarReportTask.ResJO resJO) {
                        mView.disLoading();
                        // A success with no result still rebuilds the calendar from what is
                        // already stored, so the pages redraw with the old data.
                        if (resJO.result != null) {
                            save(DbHelperCarReport.KIND_DAY, resJO.result.days);
                            save(DbHelperCarReport.KIND_MONTH, resJO.result.months);
                        }
                        // The calendar is built after saving so the new days are marked, and it is
                        // passed before refreshFragment so the pages redraw with the new list.
                        mView.updateCalendarData(buildCalendar(registerTime));
                        mView.refreshFragment();
                    }

                    @Override
                    public void onFailure(CarReportTask.QueryParams params, Void body, CarReportTask.ResJO resJO) {
                        failed(isInit);
                    }

                    @Override
                    public void onError(Throwable error) {
                        failed(isInit);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Answers false after onDestroy, so a response that arrives late is not
                        // accepted.
                        return !mDestroyed;
                    }
                }).execute(true);
    }

    private void failed(boolean isInit) {
        mView.disLoading();
        // A failed full load shows the first-load warning; a failed additional load shows the
        // loading warning.
        if (isInit) {
            mView.showInitWarnDialog();
        } else {
            mView.showLoadingWarnDialog();
        }
    }

    private void save(int kind, List<ReportDataBean> reports) {
        // A missing list from the server saves nothing; each report is saved on its own under the
        // given kind.
        if (reports != null) {
            for (ReportDataBean report : reports) {
                mReportData.saveReport(userId(), mCarId, kind, report);
            }
        }
    }

    /**
     * Every day from the register day to today, marked where a day report is stored.
     */
    private ArrayList<CalendarDay> buildCalendar(long registerTime) {
        List<ReportDataBean> reports = mReportData.getReportsFromDB(userId(), mCarId, DbHelperCarReport.KIND_DAY);
        ArrayList<CalendarDay> days = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        // Starts at local midnight of the register day: a car added at 14:30 starts its calendar
        // at 00:00 of that day. A register time of 0 starts at the epoch day and gives one entry
        // for every day since.
        day.setTimeInMillis(registerTime);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // The loop runs while a day's start is not after now, so today is always the last entry.
        long now = System.currentTimeMillis();
        int next = 0;
        while (day.getTimeInMillis() <= now) {
            CalendarDay calendarDay = new CalendarDay();
            calendarDay.mYear = day.get(Calendar.YEAR);
            calendarDay.mMonth = day.get(Calendar.MONTH) + 1;
            calendarDay.mDay = day.get(Calendar.DAY_OF_MONTH);
            calendarDay.mTime = day.getTimeInMillis() / 1000;
            // Two-pointer merge over reports in ascending time: next skips reports before this
            // day, and the day is marked if the next report starts before the following midnight.
            // With reports at the starts of day 1 and day 3, day 1 is true, and on day 2 next
            // points at the day-3 report, which is not before day 2's end, so day 2 is false.
            while (next < reports.size() && reports.get(next).time < calendarDay.mTime) {
                next++;
            }
            calendarDay.mHasReport = next < reports.size() && reports.get(next).time < calendarDay.mTime + 24 * 3600;
            days.add(calendarDay);
            // Calendar.add moves by calendar day and keeps the hour field, so every start stays at
            // midnight.
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /**
     * Shares the report of the given day (milliseconds): the page is kept as a picture, and the
     * server's share link goes out through the platform the user picks.
     */
    public void getReportShare(final long time, int type, View reportView) {
        // The picture is stored under the time in milliseconds before the request is made, so it
        // is kept even if the share fails. A view that hasn't been laid out gets a 1×1 size
        // instead of 0.
        ReportBitmapUtil.getInstance(mContext).put(time, ViewUtils.getBitmapFromView(reportView,
                Math.max(1, reportView.getWidth()), Math.max(1, reportView.getHeight())));
        mView.showLoading("加载中...");
        // The server takes the time in seconds.
        CarWebService.getInstance().getCarReportShare(true, mCarId, time / 1000, type,
                new MyAppServerTaskCallback<CarReportShareTask.QueryParams, CarReportShareTask.BodyJO, CarReportShareTask.ResJO>() {
                    @Override
                    public void onSuccess(CarReportShareTask.QueryParams params, CarReportShareTask.BodyJO body,
                                          CarReportShareTask.ResJO resJO) {
                        mView.disLoading();
                        if (resJO.result != null) {
                            // mContext must be an Activity for these casts. A success without a
                            // result only hides the loader.
                            ShareUtils.showSharePlatformDialog((Activity) mContext, 200,
                                    new ReportShareListener((Activity) mContext, resJO.result.url));
                        }
                    }

                    @Override
                    public void onFailure(CarReportShareTask.QueryParams params, CarReportShareTask.BodyJO body,
                                          CarReportShareTask.ResJO resJO) {
                        mView.disLoading();
                        ToastUtils.showFailure(mContext, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mView.disLoading();
                        ToastUtils.showError(mContext);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !mDestroyed;
                    }
                });
    }

    /**
     * Quotes the shown report: its picture is saved as the quote picture and the screen returns
     * the report's time (milliseconds) to the caller.
     */
    public void getReportQuote(long time, View reportView) {
        // The capture is the same as for sharing, with at least 1×1 pixels.
        Bitmap bitmap = ViewUtils.getBitmapFromView(reportView,
                Math.max(1, reportView.getWidth()), Math.max(1, reportView.getHeight()));
        ImageUtils.saveQuoteImageTempFilePath(mContext, bitmap);
        Intent data = new Intent();
        IntentExtra.setEventTime(data, time);
        // The cast requires the presenter's context to be the report Activity.
        Activity activity = (Activity) mContext;
        activity.setResult(Activity.RESULT_OK, data);
        // The screen ends right after the result is set, so nothing else runs on it afterwards.
        activity.finish();
    }

    private static String userId() {
        return AppHelper.getInstance().getUserId();
    }

    /**
     * Shares a report's link as text.
     */
    private static class ReportShareListener extends BaseShareListener {
        private final String mUrl;

        ReportShareListener(Activity activity, String url) {
            super(activity);
            mUrl = url;
        }

        @Override
        protected String getShareText() {
            // The label is followed by the link; a null url would appear as the text "null".
            return "用车报告 " + mUrl;
        }
    }
}

/*
 * Static helpers that read a car's stored reports for the signed-in user and pass them to a
 * callback. Each call posts a runnable to the main looper, so the action never runs inside the
 * call itself. It runs once the caller's current main-thread message has finished, and the
 * database read happens then too, on the main thread.
 */
package cn.obnotra.iov.app.report.presenter;

import android.os.Handler;
import android.os.Looper;

import cn.obnotra.iov.app.KartorApplication;
import cn.obnotra.iov.app.data.database.DbHelperCarReport;
import cn.obnotra.iov.app.report.bean.Event;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.CarReportData;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Reads the signed-in user's stored reports of a car for the medal and memorabilia screens and
 * hands the result to the given action, as a database load does: later, on the main thread, once
 * the calling screen has finished setting up.
 */
public class ReportService {

    /**
     * The store is taken with the application context, so these helpers need no context from the
     * caller.
     */
    private static CarReportData data() {
        return CarReportData.getInstance(KartorApplication.getInstance());
    }

    private static String userId() {
        return AppHelper.getInstance().getUserId();
    }

    public static void getDayMedalsFromDB(final String carId,
                                          final Action1<List<ReportDataBean.CommonMedal>> action) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The user id and the data are read when the runnable runs, not when the call is
                // made.
                action.call(data().getDayMedalsFromDB(userId(), carId));
            }
        });
    }

    public static void getMonthMedalsFromDB(final String carId,
                                            final Action1<List<ReportDataBean.CommonMedal>> action) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                action.call(data().getMonthMedalsFromDB(userId(), carId));
            }
        });
    }

    /**
     * The great events of every stored day report, newest first.
     */
    public static void getEventSFromDB(final String carId, final Action1<List<Event>> action) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<ReportDataBean> reports = data().getReportsFromDB(userId(), carId,
                        DbHelperCarReport.KIND_DAY);
                List<Event> events = new ArrayList<Event>();
                // Walks the stored day reports from last to first, so with ascending storage the
                // events come newest day first. Within one day they keep their stored order, and a
                // day with null events adds nothing.
                for (int i = reports.size() - 1; i >= 0; i--) {
                    if (reports.get(i).events != null) {
                        events.addAll(reports.get(i).events);
                    }
                }
                action.call(events);
            }
        });
    }
}

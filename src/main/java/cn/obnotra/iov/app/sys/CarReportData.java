/*
 * Stores car reports per user, car and kind as Gson JSON rows through DbHelperCarReport, and turns
 * them back into beans and medal lists. It also fetches the server's list of report medals. That
 * list is kept in memory once an answer carries one, so later calls return at once without a
 * request. getInstance creates a single instance lazily and ignores its context.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import com.google.gson.Gson;

import cn.obnotra.iov.app.data.database.DbHelperCarReport;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.webapi.bean.ReportConfigData;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.ReportConfigTask;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * The car reports kept on the phone (through DbHelperCarReport) and the report configuration of
 * the server, fetched once per run.
 */
public class CarReportData {

    private static CarReportData sInstance;
    private final Gson mGson = new Gson();
    /**
     * Stays null until a successful answer has a non-null medal list; failures leave it null, so
     * the next call asks the server again.
     */
    private List<ReportConfigData.ReportMedal.Medal> mConfigMedals;

    public static synchronized CarReportData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CarReportData();
        }
        return sInstance;
    }

    /**
     * Removes the user's stored reports (the setting screen's "clear cache").
     */
    public static void clearCache(Context context, String userId) {
        // Deletes only this user's rows; the cached config medals are left in memory.
        DbHelperCarReport.deleteReports(userId);
    }

    /**
     * Gives the config medals to the action: the ones already fetched, or once the server answers
     * (an empty list when it fails).
     */
    public void getConfigMedals(final Action1<List<ReportConfigData.ReportMedal.Medal>> action) {
        // Until the first usable answer arrives, each call starts its own request, so several
        // early calls may fetch the medals in parallel.
        if (mConfigMedals != null) {
            action.call(mConfigMedals);
            return;
        }
        ReportConfigTask.QueryParams queryParams = new ReportConfigTask.QueryParams();
        queryParams.userId = AppHelper.getInstance().getAccountData().getUserId();
        queryParams.sessionId = AppHelper.getInstance().getAccountData().getSessionId();
        new ReportConfigTask(queryParams,
                new MyAppServerGetTaskCallback<ReportConfigTask.QueryParams, ReportConfigTask.ResJO>() {
                    @Override
                    public void onSuccess(ReportConfigTask.QueryParams params, Void body,
                                          ReportConfigTask.ResJO resJO) {
                        // Any missing level of result.medal.medals gives the action an empty list
                        // that is not cached.
                        if (resJO.result != null && resJO.result.medal != null
                                && resJO.result.medal.medals != null) {
                            // An empty list from the server is non-null, so it is cached and no
                            // further request is made.
                            mConfigMedals = resJO.result.medal.medals;
                            action.call(mConfigMedals);
                        } else {
                            action.call(new ArrayList<ReportConfigData.ReportMedal.Medal>());
                        }
                    }

                    @Override
                    public void onFailure(ReportConfigTask.QueryParams params, Void body,
                                          ReportConfigTask.ResJO resJO) {
                        // Both failure paths hand over a new empty list, so the action never
                        // receives null.
                        action.call(new ArrayList<ReportConfigData.ReportMedal.Medal>());
                    }

                    @Override
                    public void onError(Throwable error) {
                        action.call(new ArrayList<ReportConfigData.ReportMedal.Medal>());
                    }
                }).execute(true);
    }

    public void saveReport(String userId, String carId, int kind, ReportDataBean report) {
        // The report's own time is stored beside the JSON, and the whole bean is serialised with
        // Gson.
        DbHelperCarReport.saveReport(userId, carId, kind, report.time, mGson.toJson(report));
    }

    public List<ReportDataBean> getReportsFromDB(String userId, String carId, int kind) {
        List<ReportDataBean> reports = new ArrayList<ReportDataBean>();
        for (String json : DbHelperCarReport.getReports(userId, carId, kind)) {
            // Each row is parsed on its own, so a malformed row makes Gson throw and no list is
            // returned.
            reports.add(mGson.fromJson(json, ReportDataBean.class));
        }
        return reports;
    }

    public List<ReportDataBean.CommonMedal> getDayMedalsFromDB(String userId, String carId) {
        return medalsOf(getReportsFromDB(userId, carId, DbHelperCarReport.KIND_DAY));
    }

    public List<ReportDataBean.CommonMedal> getMonthMedalsFromDB(String userId, String carId) {
        return medalsOf(getReportsFromDB(userId, carId, DbHelperCarReport.KIND_MONTH));
    }

    /**
     * The periods that won medals, newest first.
     */
    private static List<ReportDataBean.CommonMedal> medalsOf(List<ReportDataBean> reports) {
        List<ReportDataBean.CommonMedal> medals = new ArrayList<ReportDataBean.CommonMedal>();
        // The walk goes from the end of the stored list; for rows [A with no medals, B with medal
        // x, C with medal y] it returns [C's, B's].
        for (int i = reports.size() - 1; i >= 0; i--) {
            ReportDataBean.CommonMedal medal = reports.get(i).medals;
            // Reports with no medal object, or with a null or empty medal list, are skipped.
            if (medal != null && medal.medal != null && !medal.medal.isEmpty()) {
                // Each medal is stamped with its report's time; the beans are freshly parsed, so
                // no stored data is changed.
                medal.time = reports.get(i).time;
                medals.add(medal);
            }
        }
        return medals;
    }
}

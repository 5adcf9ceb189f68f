/*
 * Asks the car server for the report tip of the one car named in the query. The task sends no body
 * (Void), and its answer adds a ReportTipData under result to the common fields. What happens to
 * the tip afterwards is left to the callback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Fetches the car report tip of one car after its info changed; callers post the result on the
 * event bus.
 */
public class CarNewReportTipTask
        extends AppServerRequest<CarNewReportTipTask.QueryParams, Void, CarNewReportTipTask.ResJO> {

    public CarNewReportTipTask(QueryParams queryParams,
                               AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // Uses the constructor without a body and passes 0, as the other query-only tasks here do,
        // so the car id must travel in the query.
        super(0, CarAppServerUrl.CAR_REPORT_TIP, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * Names the car whose tip is fetched; it sits beside uid and sid in the same query.
         */
        @QueryParam(key = "cid")
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * The only field this response adds to the common ones; its contents are defined by
         * ReportTipData.
         */
        public ReportTipData result;
    }
}

/*
 * Asks for one car's reports from a start time on, sending only a query and no body (Void). The
 * answer holds two lists under result: one of day reports and one of month reports. Both lists use
 * the same ReportDataBean type.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

/**
 * Fetches a car's day and month reports from a start time (seconds) on.
 */
public class CarReportTask
        extends AppServerRequest<CarReportTask.QueryParams, Void, CarReportTask.ResJO> {

    public CarReportTask(QueryParams queryParams,
                         AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // Has the query-only shape, with 0 and no body, so cid and start travel with uid and sid.
        super(0, CarAppServerUrl.CAR_REPORT, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
        /**
         * A String even though it holds seconds, so the caller turns the number into text; for
         * example, 86400 is sent as "86400".
         */
        @QueryParam(key = "start")
        public String start;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * Day reports and month reports come back as two separate lists of the same bean type.
             */
            public List<ReportDataBean> days;
            public List<ReportDataBean> months;
        }
    }
}

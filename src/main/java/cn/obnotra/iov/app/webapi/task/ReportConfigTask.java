/*
 * Fetches the car report configuration. It sends only the two query params, and the answer's
 * result is read whole into a ReportConfigData for the callback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CommonDataServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.ReportConfigData;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Fetches the car report configuration: the medals a car can earn.
 */
public class ReportConfigTask
        extends AppServerRequest<ReportConfigTask.QueryParams, Void, ReportConfigTask.ResJO> {

    public ReportConfigTask(QueryParams queryParams,
                            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // No body goes with this request, which matches Void in the generic list; the first
        // argument is 0 here, as in the other tasks that send no body.
        super(0, CommonDataServerUrl.CAR_REPORT_CONFIG, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public ReportConfigData result;
    }
}

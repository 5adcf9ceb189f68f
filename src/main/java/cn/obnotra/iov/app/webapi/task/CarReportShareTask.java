/*
 * Posts a car id, a month and a type to create a share of the report. The answer adds an id and a
 * url under result to the common fields. Both values come back from this one request.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Creates the share of a car's month report; the result holds the share id and its url.
 */
public class CarReportShareTask
        extends AppServerRequest<CarReportShareTask.QueryParams, CarReportShareTask.BodyJO, CarReportShareTask.ResJO> {

    public CarReportShareTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        // Passes 1 with the body and reads the answer into this task's own ResJO, so the callback
        // can reach result.
        super(1, CarAppServerUrl.CAR_REPORT_SHARE, queryParams, true, bodyJO, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        /**
         * A long taken as the caller gives it; this class neither checks nor converts it.
         */
        public long month;
        /**
         * Sent as given; the values it may take are not set in this class.
         */
        public int type;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * The share's id and its url come back together in one object.
         */
        public static class Result {
            public String id;
            public String url;
        }
    }
}

/*
 * Reports to the car server that a crash alarm was wrong. The body names the car (cid), the chosen
 * reason code and the crash time, the query carries uid and sid, and the empty ResJO gives the
 * callback only the common result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Reports a crash alarm as wrong; code is the reason the user picked, time the crash time (seconds).
 */
public class CarCrashWrongReportTask
        extends AppServerRequest<CarCrashWrongReportTask.QueryParams, CarCrashWrongReportTask.BodyJO, CarCrashWrongReportTask.ResJO> {

    public CarCrashWrongReportTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        super(1, CarAppServerUrl.FAULT_PLAYBACK_WRONG_REPORT, queryParams, true, bodyJO, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * code is a string, so the reason is passed as text even when it looks numeric.
         */
        public String code;
        public String cid;
        /**
         * time is in seconds, not milliseconds; a value in milliseconds must be divided by 1000
         * first, so 90000 ms becomes 90.
         */
        public long time;
    }

    /**
     * No result fields; only those of AppServerResJO.
     */
    public static class ResJO extends AppServerResJO {
    }
}

/*
 * Packs a change to a car's day report fields into an app-server request sent to
 * CarAppServerUrl.UPDATE_CAR_V49. Unlike most sibling tasks it declares its own reply type ResJO,
 * so taskCallback must be typed with ResJO rather than AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Saves fields of a car that its day report tips are worked out from (odometer, maintenance, annual check); only the fields set are changed.
 */
public class UpdateDayReportNotifyTask
        extends AppServerRequest<UpdateDayReportNotifyTask.QueryParams, UpdateDayReportNotifyTask.BodyJO, UpdateDayReportNotifyTask.ResJO> {

    public UpdateDayReportNotifyTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        super(1, CarAppServerUrl.UPDATE_CAR_V49, queryParams, true, bodyJO, ResJO.class, taskCallback);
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
         * An int, so it is 0 when the caller leaves it unset, while the String fields below stay
         * null when unset.
         */
        public int opt;
        public String mile;
        public String mmile;
        public String mlast;
        public String lastmiletime;
        public String register;
        public String nsexpiretime;
    }

    /**
     * Adds no fields to AppServerResJO; it only gives this task a reply type of its own.
     */
    public static class ResJO extends AppServerResJO {
    }
}

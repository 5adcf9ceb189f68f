/*
 * Packs the user's answer to one great event into an app-server request to
 * CarAppServerUrl.UPDATE_EVENTS_STATUS. The query names the user and session, and the body holds
 * event eid and status. The plain AppServerResJO reply goes to taskCallback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Answers a great event: status is the user's confirmation (yes or no) of event eid.
 */
public class UpdateGreatEventsStatusTask
        extends AppServerRequest<UpdateGreatEventsStatusTask.QueryParams, UpdateGreatEventsStatusTask.BodyJO, AppServerResJO> {

    public UpdateGreatEventsStatusTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, CarAppServerUrl.UPDATE_EVENTS_STATUS, queryParams, true, bodyJO, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String eid;
        /**
         * An int field, so it is 0 whenever the caller does not set it.
         */
        public int status;
    }
}

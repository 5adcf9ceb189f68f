/*
 * Turns on the great events of a car. BodyJO names the car by cid, the two query params name the
 * user, and the answer is a plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Turns on the great events of a car.
 */
public class SetOpenEventsTask
        extends AppServerRequest<SetOpenEventsTask.QueryParams, SetOpenEventsTask.BodyJO, AppServerResJO> {

    public SetOpenEventsTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, CarAppServerUrl.SET_OPEN_EVENTS, queryParams, true, bodyJO, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * cid is the only body field, and the request has no switch for turning events off.
         */
        public String cid;
    }
}

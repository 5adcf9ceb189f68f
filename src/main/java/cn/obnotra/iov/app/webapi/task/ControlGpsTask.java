/*
 * Posts the ids of the cars whose devices should send their positions often. The request goes to
 * the car server, and the callback gets only the common response.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * Asks the cars' devices to send their positions often for a while.
 */
public class ControlGpsTask
        extends AppServerRequest<ControlGpsTask.QueryParams, ControlGpsTask.BodyJO, AppServerResJO> {

    public ControlGpsTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        // Passes 1 with the body and reads the answer as a bare AppServerResJO.
        super(1, CarAppServerUrl.CONTROL_GPS, queryParams, true, bodyJO, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * The cars that are to send their positions often while someone watches them.
         */
        public ArrayList<String> cids;
    }
}

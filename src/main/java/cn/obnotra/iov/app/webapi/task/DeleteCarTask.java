/*
 * Posts the id of one car to remove from the signed-in user. The request goes to the car server,
 * and the callback gets only the common response.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Removes one of the signed-in user's cars.
 */
public class DeleteCarTask
        extends AppServerRequest<DeleteCarTask.QueryParams, DeleteCarTask.BodyJO, AppServerResJO> {

    public DeleteCarTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        // Passes 1 with the body, which holds only the car id.
        super(1, CarAppServerUrl.DELETE_CAR, queryParams, true, bodyJO, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * The only body field; the user comes from uid in the query.
         */
        public String cid;
    }
}

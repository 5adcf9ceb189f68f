/*
 * Describes a request that clears a car's important messages: the constructor passes
 * CLEAR_CAR_IMPORTANT_MESSAGE, the query parameters, a BodyJO and ResJO.class to AppServerRequest,
 * and the callback is typed on the same three types. QueryParams and BodyJO each carry their own
 * carid, and the user id appears in both, as userId and uid.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class ImportCarMessageClearTask
        extends AppServerRequest<ImportCarMessageClearTask.QueryParams, ImportCarMessageClearTask.BodyJO, ImportCarMessageClearTask.ResJO>{

    public ImportCarMessageClearTask(QueryParams queryParams, BodyJO requestBodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback){
        super(1, CarAppServerUrl.CLEAR_CAR_IMPORTANT_MESSAGE, queryParams, true, requestBodyJO, ResJO.class, taskCallback);
    }

    public static class QueryParams{
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "carid")
        public String carid;
    }

    /**
     * The constructor hands this object to the super call as requestBodyJO.
     */
    public static class BodyJO{
        public String uid;
        public String carid;
    }

    public static class ResJO extends AppServerResJO{

    }

    public static class Result{
    }
}

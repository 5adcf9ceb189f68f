/*
 * Sends a list of cars in one request, each paired with the time its hiding ends. The callback
 * gets only the common response, with no result of its own.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * Hides cars from their groups until a time: each set entry is a car and the end of its hiding (seconds, decimal string).
 */
public class CarInvisibilityTask
        extends AppServerRequest<CarInvisibilityTask.QueryParams, CarInvisibilityTask.BodyJO, AppServerResJO> {

    public CarInvisibilityTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        // Has the same shape as the other tasks that send a body: 1, the URL constant, the session
        // query, the body and the common response class.
        super(1, CarAppServerUrl.CAR_INVISIBILITY, queryParams, true, bodyJO, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * Inside BodyJO, Set means the nested class below and not java.util.Set, so each list item
         * is one car with its own end time.
         */
        public ArrayList<Set> set;

        public static class Set {
            public String cid;
            /**
             * This is a string, so the caller formats the seconds itself; for example, 3600 is
             * sent as "3600".
             */
            public String end;
        }
    }
}

/*
 * Lists the signed-in user's cars from CarAppServerUrl.GET_CAR_LIST. Only the user and session ids
 * are sent. The answer's result is a plain list of ResultItem, one per car, with no wrapper object
 * around it.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * The signed-in user's cars. bind is "1" for a car with a bound device, acc 1 while its ignition
 * is on.
 */
public class GetMyCarListTask
        extends AppServerRequest<GetMyCarListTask.QueryParams, Void, GetMyCarListTask.ResJO> {

    public GetMyCarListTask(QueryParams queryParams,
                            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CarAppServerUrl.GET_CAR_LIST, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<ResultItem> result;

        public static class ResultItem {
            /**
             * The car id, the value that the car tasks here take as their cid query parameter.
             */
            public String cid;
            /**
             * The owner's user id.
             */
            public String uid;
            public String plate;
            public String nickname;
            public String path;
            public String brandpath;
            public String typename;
            /**
             * The bound device's code, empty without one.
             */
            public String din;
            public String dtype;
            public String sostel;
            /**
             * Seconds.
             */
            public long addtime;
            /**
             * A String flag ("1" for a bound device), while acc is an int; test each with its own
             * type.
             */
            public String bind;
            public int acc;
        }
    }
}

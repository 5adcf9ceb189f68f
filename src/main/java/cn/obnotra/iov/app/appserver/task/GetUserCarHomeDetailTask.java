/*
 * Asks the car home detail URL for one of the user's cars, picked by uid, sid and cid, and reads
 * it into ResJO.result. Every value arrives as a string, including numbers such as fuel and
 * maintain_mile, so callers parse them or show them as text. isBind turns the bind flag into a
 * boolean.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The home detail of one of the user's cars: its names, picture, GPS sharing status ("1" on, "2"
 * off), device type, fuel left, km to maintenance, violations and fuel per 100 km ("-" none).
 */
public class GetUserCarHomeDetailTask
        extends AppServerRequest<GetUserCarHomeDetailTask.QueryParams, Void, GetUserCarHomeDetailTask.ResJO> {

    public GetUserCarHomeDetailTask(QueryParams queryParams,
                                    AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CarAppServerUrl.GET_CAR_HOME_DETAIL, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String nickname;
            public String plate;
            public String path;
            /**
             * status is compared as the text "1" or "2", not as a number.
             */
            public String status;
            public String dtype;
            public String fuel;
            public String maintain_mile;
            public String violation;
            /**
             * hfuel may be "-" instead of a number, so check for that before parsing.
             */
            public String hfuel;
            /**
             * "1" when a device is bound.
             */
            public String bind;

            /**
             * Only the exact string "1" is bound. A null bind gives false, not a
             * NullPointerException, because equals is called on the literal.
             */
            public boolean isBind() {
                return "1".equals(bind);
            }
        }
    }
}

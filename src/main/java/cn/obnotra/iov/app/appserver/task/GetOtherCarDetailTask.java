/*
 * Asks for the detail of a car seen through a group, named by cid and gid together with the user's
 * uid and sid, and reads the answer into ResJO.result. Result keeps the values as the server sends
 * them, mostly strings. isBind and Rights.isGPSOn turn the two flags into booleans.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Another user's car as a member of a shared group sees it: picture, plate, owner's nickname,
 * model, fuel per 100 km ("-" none), device type, whether a device is bound and whether its owner
 * shares its GPS.
 */
public class GetOtherCarDetailTask
        extends AppServerRequest<GetOtherCarDetailTask.QueryParams, Void, GetOtherCarDetailTask.ResJO> {

    public GetOtherCarDetailTask(QueryParams queryParams,
                                 AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CarAppServerUrl.GET_OTHER_CAR_HOME_DETAIL, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
        /**
         * gid names the group the car is seen through, and cid names the car within it.
         */
        @QueryParam(key = "gid")
        public String gid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String path;
            public String plate;
            public String owernick;
            public String model;
            /**
             * hfuel is text so it can hold "-" as well as a number. Parse it only after checking
             * for "-".
             */
            public String hfuel;
            public String dtype;
            public String bind;
            public Rights rights;

            /**
             * Only the exact string "1" counts as bound. null, "0" or any other text gives false,
             * and a null bind throws nothing because equals is called on the literal.
             */
            public boolean isBind() {
                return "1".equals(bind);
            }

            public static class Rights {
                /**
                 * 1 when the owner shares the car's position.
                 */
                public int gps;

                /**
                 * Any other value, including the int default 0, reads as not shared.
                 */
                public boolean isGPSOn() {
                    return gps == 1;
                }
            }
        }
    }
}

/*
 * Asks the car status URL for the user's own car, picked by uid, sid and cid, and reads its
 * position and two int flags into ResJO.result. isGprsOn reads the gps flag. delay has no helper
 * and is compared to 1 directly.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The latest position of one of the user's cars (Baidu coordinates, head in degrees). delay 1
 * means the position is old; gps 1 means GPS reports.
 */
public class GetUserCarHomeStatusTask
        extends AppServerRequest<GetUserCarHomeStatusTask.QueryParams, Void, GetUserCarHomeStatusTask.ResJO> {

    public GetUserCarHomeStatusTask(QueryParams queryParams,
                                    AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CarAppServerUrl.GET_CAR_STATUS, queryParams, true, ResJO.class, taskCallback);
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
            public double lat;
            public double lng;
            public double head;
            /**
             * Only 1 marks the position as old. Any other value, including the int default 0, is
             * treated as current.
             */
            public int delay;
            public int gps;

            /**
             * Reads the gps field: true only for 1, so 0 or any other code counts as not
             * reporting.
             */
            public boolean isGprsOn() {
                return gps == 1;
            }
        }
    }
}

/*
 * Requests the track span of one drive action on the car server. It sends the uid, sid, cid and
 * time query to GET_DRIVER_ACTION and reads the answer as ResJO, whose Result carries all, sti,
 * eti and traceid.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The track span of a drive action message (time in seconds): all tells how to show it (0 getting on and off, 1 simulated drive, 2 track detail).
 */
public class GetDriverActionTask
        extends AppServerRequest<GetDriverActionTask.QueryParams, Void, GetDriverActionTask.ResJO> {

    public GetDriverActionTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CarAppServerUrl.GET_DRIVER_ACTION, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
        @QueryParam(key = "time")
        public long time;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * all is an int, so an answer that leaves it at the default 0 selects the getting on and
         * off view. traceid, sti and eti go with whichever view all picks.
         */
        public static class Result {
            public int all;
            public long sti;
            public long eti;
            public String traceid;
        }
    }
}

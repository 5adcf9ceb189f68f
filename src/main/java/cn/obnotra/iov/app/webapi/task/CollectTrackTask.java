/*
 * Collects a track with a query-only request: the car, the track id and the kind of track all go
 * in the query. No body is sent, and only the common response comes back.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Collects a track of a car; type tells the kind of track (0 single, 1 merged). Uncollecting goes
 * through DeleteTrackTask.
 */
public class CollectTrackTask
        extends AppServerRequest<CollectTrackTask.QueryParams, Void, AppServerResJO> {

    public CollectTrackTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, AppServerResJO> taskCallback) {
        // Passes 0 and no body. DeleteTrackTask, by contrast, posts the same kind of fields in a
        // body.
        super(0, CarAppServerUrl.GET_COLLECT, queryParams, true, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
        @QueryParam(key = "traceid")
        public String traceid;
        /**
         * An int, so a type that is never set stays 0, which means a single track.
         */
        @QueryParam(key = "type")
        public int type;
    }
}

/*
 * Deletes a track by posting the track id, its car and its kind of track in a body. The callback
 * gets only the common response fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Deletes a track of a car; type tells the kind of track.
 */
public class DeleteTrackTask
        extends AppServerRequest<DeleteTrackTask.QueryParams, DeleteTrackTask.BodyJO, AppServerResJO> {

    public DeleteTrackTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        // Passes 1 with the body. CollectTrackTask, in contrast, sends the same kind of fields in
        // a query.
        super(1, CarAppServerUrl.DELETE_TRACK, queryParams, true, bodyJO, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String traceid;
        public String cid;
        /**
         * An int, so a type that is never set is sent as 0.
         */
        public int type;
    }
}

/*
 * Renames a track by posting the track id, the new name and the kind of track. The callback gets
 * only the common response fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Renames a track; type tells the kind of track (as the track list gives it).
 */
public class EditTrackNameTask
        extends AppServerRequest<EditTrackNameTask.QueryParams, EditTrackNameTask.BodyJO, AppServerResJO> {

    public EditTrackNameTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        // Passes 1 with the body and reads the answer as a bare AppServerResJO.
        super(1, CarAppServerUrl.EDIT_TRACK_NAME, queryParams, true, bodyJO, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String traceid;
        public String name;
        /**
         * An int, so a type that is never set is sent as 0; it should be the value the track list
         * gave.
         */
        public int type;
    }
}

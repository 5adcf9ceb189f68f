/*
 * Posts a car id and a list of MergeTrackData entries to CarAppServerUrl.CREATE_MERGE, with the
 * user's uid and sid as query parameters. PreviewMergeTrackTask takes a body of the same shape,
 * cid and traces, so one list can be sent to both. The empty ResJO leaves only AppServerResJO's
 * own status to check.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import cn.obnotra.iov.app.webapi.bean.MergeTrackData;

import java.util.ArrayList;

/**
 * Merges tracks of a car into one.
 */
public class MergeTrackTask
        extends AppServerRequest<MergeTrackTask.QueryParams, MergeTrackTask.BodyJO, MergeTrackTask.ResJO> {

    public MergeTrackTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        super(1, CarAppServerUrl.CREATE_MERGE, queryParams, true, bodyJO, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        /**
         * Declared as ArrayList rather than List, as in PreviewMergeTrackTask.BodyJO.
         */
        public ArrayList<MergeTrackData> traces;
    }

    /**
     * Declares nothing beyond AppServerResJO, so no merged-track data is read from the reply.
     */
    public static class ResJO extends AppServerResJO {
    }
}

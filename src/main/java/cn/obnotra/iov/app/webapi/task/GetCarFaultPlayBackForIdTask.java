/*
 * Fetches a crash replay by share id. It adds only its URL and query fields to the shared base,
 * and its answer is the base's ResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The crash replay of a car by the share id of a shared crash report.
 */
public class GetCarFaultPlayBackForIdTask
        extends GetCarFaultPlayBackBaseTask<GetCarFaultPlayBackForIdTask.QueryParams> {

    public GetCarFaultPlayBackForIdTask(QueryParams queryParams,
                                        AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // This subclass supplies the URL for the share-id route, and the base supplies everything
        // else.
        super(CarAppServerUrl.FAULT_PLAYBACK_BY_Id, queryParams, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * shareid is the id that GetCarFaultPlaySharedIdTask returns in result.id.
         */
        @QueryParam(key = "shareid")
        public String shareid;
        @QueryParam(key = "cid")
        public String cid;
    }
}

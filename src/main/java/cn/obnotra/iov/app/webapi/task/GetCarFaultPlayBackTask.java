/*
 * Fetches a crash replay by crash time. It adds only its URL and query fields to the shared base,
 * and its answer is the base's ResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The crash replay of a car by the time of the crash (seconds).
 */
public class GetCarFaultPlayBackTask
        extends GetCarFaultPlayBackBaseTask<GetCarFaultPlayBackTask.QueryParams> {

    public GetCarFaultPlayBackTask(QueryParams queryParams,
                                   AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(CarAppServerUrl.FAULT_PLAYBACK, queryParams, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * time is a primitive long in seconds, so an unset value is 0.
         */
        @QueryParam(key = "time")
        public long time;
        @QueryParam(key = "cid")
        public String cid;
    }
}

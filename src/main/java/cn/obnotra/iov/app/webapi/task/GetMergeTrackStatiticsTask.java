/*
 * Asks CarAppServerUrl.MERGE_TRACK_STATITICS for the statistics of one merged track, cut to a time
 * window. QueryParams names the track by traceId and bounds it with start and end, and
 * ResJO.result comes back as a TrackInfo.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The statistics of the part of a merged track between two times (seconds).
 */
public class GetMergeTrackStatiticsTask
        extends AppServerRequest<GetMergeTrackStatiticsTask.QueryParams, Void, GetMergeTrackStatiticsTask.ResJO> {

    public GetMergeTrackStatiticsTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CarAppServerUrl.MERGE_TRACK_STATITICS, queryParams, true, ResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * Sent under the key traceid; this task is keyed by track, not by the car cid that the
         * list and points tasks use.
         */
        @QueryParam(key = "traceid")
        public String traceId;
        @QueryParam(key = "start")
        public long start;
        @QueryParam(key = "end")
        public long end;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * The TrackInfo is the result itself, with no Result wrapper around it.
         */
        public TrackInfo result;
    }
}

/*
 * Asks the track-info URL for one track, named by traceId and limited to the span from start to
 * end, with the user's uid and sid. It reads the statistics into ResJO.result as a TrackInfo.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The statistics (distance, time, fuel, speeds, collected) of the part of a track between two
 * times (seconds).
 */
public class GetTrackInfoTask
        extends AppServerRequest<GetTrackInfoTask.QueryParams, Void, GetTrackInfoTask.ResJO> {

    public GetTrackInfoTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CarAppServerUrl.GET_CAR_TRACK_INFO, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "traceid")
        public String traceId;
        /**
         * start and end are seconds, not milliseconds, so pass System.currentTimeMillis() / 1000
         * and not the raw value. A span from 1000 to 1600 covers ten minutes.
         */
        @QueryParam(key = "start")
        public long start;
        @QueryParam(key = "end")
        public long end;
    }

    public static class ResJO extends AppServerResJO {
        public TrackInfo result;
    }
}

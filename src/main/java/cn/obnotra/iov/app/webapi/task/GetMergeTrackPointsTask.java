/*
 * Fetches the points of a car's merged tracks within a time window from
 * CarAppServerUrl.MERGE_POINT, with the window set by start and end in QueryParams. The answer
 * nests the points twice: Result.pointlist holds one Points per merged track, and each Points has
 * its own TrackPoint list. A caller that draws the route must walk both levels in order.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

/**
 * The points of a merged track between two times (seconds), one list per merged track in time
 * order.
 */
public class GetMergeTrackPointsTask
        extends AppServerRequest<GetMergeTrackPointsTask.QueryParams, Void, GetMergeTrackPointsTask.ResJO> {

    public GetMergeTrackPointsTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CarAppServerUrl.MERGE_POINT, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * Names the car, whereas GetMergeTrackStatiticsTask names a single track by traceid.
         */
        @QueryParam(key = "cid")
        public String cid;
        /**
         * Seconds, like end. A millisecond value, the unit the public-message times use, would be
         * read as seconds and name a window far in the future.
         */
        @QueryParam(key = "start")
        public long start;
        @QueryParam(key = "end")
        public long end;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public List<Points> pointlist;
        }

        /**
         * The points of one of the merged tracks.
         */
        public static class Points {
            public List<TrackPoint> points;
        }
    }
}

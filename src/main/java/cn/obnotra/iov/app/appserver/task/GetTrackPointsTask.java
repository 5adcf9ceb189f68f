/*
 * Asks the track-points URL for the points a car recorded, picked by uid, sid and cid and bounded
 * by start and end, and reads them into ResJO.result as a list of TrackPoint.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * The points a car recorded between two times (seconds), oldest first.
 */
public class GetTrackPointsTask
        extends AppServerRequest<GetTrackPointsTask.QueryParams, Void, GetTrackPointsTask.ResJO> {

    public GetTrackPointsTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CarAppServerUrl.GET_CAR_TRACK_POINTS, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
        /**
         * Seconds.
         */
        @QueryParam(key = "start")
        public long start;
        /**
         * end is in seconds like start. A start of 1000 and an end of 1600 ask for the ten minutes
         * between them.
         */
        @QueryParam(key = "end")
        public long end;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * Drawing the list in order follows the route from its first point to its last.
         */
        public ArrayList<TrackPoint> result;
    }
}

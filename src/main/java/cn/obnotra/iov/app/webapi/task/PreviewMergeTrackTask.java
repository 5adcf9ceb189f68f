/*
 * Posts the same cid and traces body as MergeTrackTask to CarAppServerUrl.MERGE_PRE and parses the
 * reply into Result. That Result holds a TrackInfo with statistics for the whole and a list of
 * Points, each wrapping one track's TrackPoint list, so the tracks can be drawn apart before the
 * merge is sent.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.webapi.bean.MergeTrackData;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The preview of merging tracks of a car: the points of each track and the statistics of the whole.
 */
public class PreviewMergeTrackTask
        extends AppServerRequest<PreviewMergeTrackTask.QueryParams, PreviewMergeTrackTask.BodyJO, PreviewMergeTrackTask.ResJO> {

    public PreviewMergeTrackTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        // The same 1 and true pair as the other signed-in tasks that send a body.
        super(1, CarAppServerUrl.MERGE_PRE, queryParams, true, bodyJO, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        public ArrayList<MergeTrackData> traces;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * Result is declared beside ResJO at the outer level, not nested in it as in most tasks
         * here, so its full name is PreviewMergeTrackTask.Result.
         */
        public Result result;
    }

    public static class Result {
        public TrackInfo statistics;
        /**
         * Each element wraps one track's points, so a preview of two tracks yields two Points
         * entries, each with its own points list.
         */
        public List<Points> pointlist;

        public static class Points {
            public List<TrackPoint> points;
        }
    }
}

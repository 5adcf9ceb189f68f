/*
 * Queries a merged track preview by shareid: the constructor passes MERGE_TRACK_PREVIEW, the
 * uid/sid/shareid query parameters and ResJO.class to AppServerRequest with no body. The reply's
 * Result pairs TrackInfo statistics with pointlist, a list of Points groups that each hold their
 * own TrackPoint list. The points therefore arrive as a list of lists, not as the single flat list
 * QueryTrackPointsTask reads.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.List;

public class QueryMergeTrackPointsTask
        extends AppServerRequest<QueryMergeTrackPointsTask.QueryParams, Void, QueryMergeTrackPointsTask.ResJO> {

    public QueryMergeTrackPointsTask(QueryParams queryParams,
                                     AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CarAppServerUrl.MERGE_TRACK_PREVIEW, queryParams, true, ResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "shareid")
        public String shareid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * Result and Points are Serializable, but Java serialization of a Result also needs its
         * non-null TrackInfo and TrackPoint values to be serializable.
         */
        public static class Result implements Serializable {
            public TrackInfo statistics;
            public List<Points> pointlist;

            public static class Points implements Serializable {
                public List<TrackPoint> points;
            }
        }
    }
}

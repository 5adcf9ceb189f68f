/*
 * Queries an original track preview by shareid: the constructor passes ORIGINAL_TRACK_PREVIEW, the
 * uid/sid/shareid query parameters and ResJO.class to AppServerRequest with no body. The reply's
 * Result carries TrackInfo statistics, one flat TrackPoint list and a DriveActions block of
 * driving events.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.DriveAction;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 轨迹预览查询
 */
public class QueryTrackPointsTask
        extends AppServerRequest<QueryTrackPointsTask.QueryParams, Void, QueryTrackPointsTask.ResJO> {

    public QueryTrackPointsTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CarAppServerUrl.ORIGINAL_TRACK_PREVIEW, queryParams, true, ResJO.class,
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
         * Serializable like DriveActions, so a Result can go through Java serialization as long as
         * its nested values are serializable too.
         */
        public static class Result implements Serializable {
            public TrackInfo statistics;
            public ArrayList<TrackPoint> points;
            /**
             * Groups the event list with total. total is a String, so it must be parsed before any
             * arithmetic.
             */
            public DriveActions drive;
        }

        public static class DriveActions implements Serializable {
            public String total;
            public ArrayList<DriveAction> eventlist;
        }
    }
}

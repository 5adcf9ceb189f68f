/*
 * Fetches the track of one car event, chosen by its eventid. The answer is a single Result holding
 * the list of points under trace.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * The track around one great event of a car (WGS-84 points, time in seconds).
 */
public class GetCarEventDetailTask
        extends AppServerRequest<GetCarEventDetailTask.QueryParams, Void, GetCarEventDetailTask.ResJO> {

    public GetCarEventDetailTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CarAppServerUrl.GET_CAR_EVENT_DETAIL, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * eventid is a String, so an id taken from elsewhere must be converted to a string first.
         */
        @QueryParam(key = "eventid")
        public String eventid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * trace holds the points in the order the answer lists them. Nothing here sorts them
             * by time.
             */
            public ArrayList<TrackPoint> trace;

            public static class TrackPoint {
                public double lat;
                public double lng;
                /**
                 * time is in seconds. To get Java milliseconds, multiply by 1000, so 1,000 becomes
                 * 1,000,000.
                 */
                public long time;
            }
        }
    }
}

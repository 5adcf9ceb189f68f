/*
 * Fetches a car's live state by cid and type. The answer holds one Result with a position, a
 * heading and the current trip's figures.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * A car's live state: its last position (WGS-84) and the figures of its current or last trip.
 */
public class GetCarDynamicStateTask
        extends AppServerRequest<GetCarDynamicStateTask.QueryParams, Void, GetCarDynamicStateTask.ResJO> {

    public GetCarDynamicStateTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CarAppServerUrl.GET_CAR_DYNAMIC_STATE, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
        /**
         * type is a String here, while most other tasks use an int for their type key.
         */
        @QueryParam(key = "type")
        public String type;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * lat and lng are primitive doubles, so a position that is absent from the answer
             * reads as 0, 0 rather than null.
             */
            public double lat;
            public double lng;
            /**
             * Heading in degrees.
             */
            public float head;
            /**
             * Trip mileage (km) and fuel per 100 km (L), empty when unknown.
             */
            public String mile;
            /**
             * mile and hfuel are strings, so an empty value stays distinct from a real zero.
             */
            public String hfuel;
            /**
             * Trip duration, seconds.
             */
            public long duration;
        }
    }
}

/*
 * Finds car parks around a coordinate via UserAppServerUrl.GET_PARKING_BY_COORDINATE. The point
 * goes out as lat and lng doubles, and Result returns the provider's name and a list of
 * ParkingInfo. GetParkingByRegionTask builds its answer into this same ResJO, so a change to it
 * affects both tasks.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * The car parks around a point, with their free places and distance from it, and the name of the
 * data provider.
 */
public class GetParkingByCoordinateTask
        extends AppServerRequest<GetParkingByCoordinateTask.QueryParams, Void, GetParkingByCoordinateTask.ResJO> {

    public GetParkingByCoordinateTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, UserAppServerUrl.GET_PARKING_BY_COORDINATE, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * A double left unset holds 0.0, which names a real point on the map, not a missing value.
         */
        @QueryParam(key = "lat")
        public double lat;
        @QueryParam(key = "lng")
        public double lng;
    }

    /**
     * Also the answer of GetParkingByRegionTask.
     */
    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String provider;
            public ArrayList<ParkingInfo> parkings;
        }
    }
}

/*
 * Lists the car parks of one business circle from UserAppServerUrl.GET_PARKING_BY_REGION. It
 * reuses GetParkingByCoordinateTask.ResJO as its answer type, so both parking tasks report through
 * the same callback shape.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The car parks of one business circle, with their distance from the given point.
 */
public class GetParkingByRegionTask
        extends AppServerRequest<GetParkingByRegionTask.QueryParams, Void, GetParkingByCoordinateTask.ResJO> {

    public GetParkingByRegionTask(QueryParams queryParams,
                                  AppServerTaskCallback<QueryParams, Void, GetParkingByCoordinateTask.ResJO> taskCallback) {
        // The answer class passed here must match the callback's third type argument, so both name
        // GetParkingByCoordinateTask.ResJO.
        super(0, UserAppServerUrl.GET_PARKING_BY_REGION, queryParams, true, GetParkingByCoordinateTask.ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "regid")
        public String regionId;
        /**
         * lat and lng do not choose the car parks here; regid does, and the point only gives the
         * place that distances are measured from.
         */
        @QueryParam(key = "lat")
        public double lat;
        @QueryParam(key = "lng")
        public double lng;
    }
}

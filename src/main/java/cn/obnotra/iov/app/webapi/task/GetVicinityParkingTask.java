/*
 * Lists the business circles around a coordinate. The query holds the token keys and a primitive
 * lat/lng pair. The reply's result is the list itself, made of the shared BusinessCircle bean.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.BusinessCircle;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * The business circles (parking regions) near a point, nearest first.
 */
public class GetVicinityParkingTask
        extends AppServerRequest<GetVicinityParkingTask.QueryParams, Void, GetVicinityParkingTask.ResJO> {

    public GetVicinityParkingTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // Bodyless, like the other 0-led tasks.
        super(0, UserAppServerUrl.GET_VICINITY_PARKING, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * Primitive doubles, so an unset coordinate is sent as 0.0 and never as null.
         */
        @QueryParam(key = "lat")
        public double lat;
        @QueryParam(key = "lng")
        public double lng;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * The list keeps the server's order.
         */
        public ArrayList<BusinessCircle> result;
    }
}

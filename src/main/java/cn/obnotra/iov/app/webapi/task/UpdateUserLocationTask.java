/*
 * Packs one position report into an app-server request to UserAppServerUrl.USER_GPS. The query
 * names the user and session, and the body holds time, lat, lng and direction. The plain
 * AppServerResJO reply goes to taskCallback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Reports the user's last known position.
 */
public class UpdateUserLocationTask
        extends AppServerRequest<UpdateUserLocationTask.QueryParams, UpdateUserLocationTask.BodyJO, AppServerResJO> {

    public UpdateUserLocationTask(QueryParams queryParams, BodyJO bodyJO,
                                  AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, UserAppServerUrl.USER_GPS, queryParams, true, bodyJO, AppServerResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * When the position was taken, ms since 1970.
         */
        public long time;
        /**
         * Latitude and longitude as doubles; as primitives they stay 0.0 when the caller does not
         * set them, so set both before sending.
         */
        public double lat;
        public double lng;
        /**
         * Degrees from north.
         */
        public float direction;
    }
}

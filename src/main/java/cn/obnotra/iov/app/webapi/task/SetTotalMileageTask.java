/*
 * Sets a car's odometer. BodyJO names the car by cid and gives the reading in mile, and the answer
 * is a plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Sets a car's odometer (km).
 */
public class SetTotalMileageTask
        extends AppServerRequest<SetTotalMileageTask.QueryParams, SetTotalMileageTask.BodyJO, AppServerResJO> {

    public SetTotalMileageTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, CarAppServerUrl.SET_TOTAL_MILEAGE, queryParams, true, bodyJO, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        /**
         * The reading is in whole kilometres as an int, for example 12345 for 12,345 km; an unset
         * field is 0.
         */
        public int mile;
    }
}

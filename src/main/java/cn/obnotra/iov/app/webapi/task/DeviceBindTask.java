/*
 * Binds a device to one of the user's cars. The body holds the car id and the device's two printed
 * codes, and the callback gets only the common response.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Binds a device to a car of the user; din and sn are the device ID and SN printed on it.
 */
public class DeviceBindTask
        extends AppServerRequest<DeviceBindTask.QueryParams, DeviceBindTask.BodyJO, AppServerResJO> {

    public DeviceBindTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        // Passes 1 with the body, which goes to the car server's bind URL.
        super(1, CarAppServerUrl.DEVICE_BIND, queryParams, true, bodyJO, AppServerResJO.class, taskCallback);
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
         * Taken exactly as the caller gives it; this class does not check either code.
         */
        public String din;
        public String sn;
    }
}

/*
 * Unbinds a car's device. The body holds the car id, the owner's phone number and the code sent to
 * that phone. The callback gets only the common response fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Unbinds the device of a car; mobile and code are the owner's phone and the verify code sent to it.
 */
public class DeviceUnBindTask
        extends AppServerRequest<DeviceUnBindTask.QueryParams, DeviceUnBindTask.BodyJO, AppServerResJO> {

    public DeviceUnBindTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        // Passes 1 with the body, which goes to the car server's unbind URL.
        super(1, CarAppServerUrl.DEVICE_UNBIND, queryParams, true, bodyJO, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        public String mobile;
        /**
         * Sent together with mobile; this class does not check that the code matches that phone.
         */
        public String code;
    }
}

/*
 * Packs a device online check for one car into an app-server request. QueryParams names the
 * signed-in user and session, and BodyJO names the car. The constructor passes both, the endpoint
 * and taskCallback to AppServerRequest, with AppServerResJO as the reply type.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Asks a car's device to report whether it is online; the device answers with a message.
 */
public class TestDeviceOnlineTask
        extends AppServerRequest<TestDeviceOnlineTask.QueryParams, TestDeviceOnlineTask.BodyJO, AppServerResJO> {

    public TestDeviceOnlineTask(QueryParams queryParams, BodyJO bodyJO,
                                AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, CarAppServerUrl.TEST_DEVICE_ONLINE, queryParams, true, bodyJO, AppServerResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        /**
         * Marked with the query key uid, and sessionId below with sid, so both travel in the query
         * rather than in BodyJO.
         */
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
    }
}

/*
 * Packs the driving licence picture paths of car cid into an app-server request to
 * CarAppServerUrl.UPLOAD_DRIVING_LICENSE. The pictures are uploaded first, and only their paths
 * travel here. The plain AppServerResJO reply goes to taskCallback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Saves the paths of the uploaded driving licence pictures (original and copy) of a car.
 */
public class uploadDrivingLicenseTask
        extends AppServerRequest<uploadDrivingLicenseTask.QueryParams, uploadDrivingLicenseTask.BodyJO, AppServerResJO> {

    public uploadDrivingLicenseTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, CarAppServerUrl.UPLOAD_DRIVING_LICENSE, queryParams, true, bodyJO, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * The car the licence belongs to.
         */
        public String cid;
        /**
         * Path of the first picture; copy holds the second's.
         */
        public String original;
        public String copy;
    }
}

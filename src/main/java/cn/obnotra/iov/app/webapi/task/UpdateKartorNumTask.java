/*
 * Packs a kartor number change into an app-server request to UserAppServerUrl.UPDATE_KARTOR_NO.
 * The query names the user and session, and the body holds only the new number. The plain
 * AppServerResJO reply goes to taskCallback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 更新驾图号: sets the signed-in user's kartor number.
 */
public class UpdateKartorNumTask
        extends AppServerRequest<UpdateKartorNumTask.QueryParams, UpdateKartorNumTask.BodyJO, AppServerResJO> {

    public UpdateKartorNumTask(QueryParams queryParams, BodyJO bodyJO,
                               AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, UserAppServerUrl.UPDATE_KARTOR_NO, queryParams, true, bodyJO, AppServerResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        /**
         * uid and sid name the signed-in user and session whose number changes.
         */
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * The new kartor number as text, the single body field.
         */
        public String kartor;
    }
}

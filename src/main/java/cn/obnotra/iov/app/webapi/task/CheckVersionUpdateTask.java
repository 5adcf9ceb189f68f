/*
 * Sends the version the app runs now and reads back an update code, the newer version, a download
 * url and a description. The two methods on Result turn the update code into the flags the app
 * acts on. The request goes to the common data server, not the car or user server.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CommonDataServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;

/**
 * 检查版本更新. The result is kept in the preferences as the latest known version.
 */
public class CheckVersionUpdateTask
        extends AppServerRequest<CheckVersionUpdateTask.QueryParams, Void, CheckVersionUpdateTask.ResJO> {

    public CheckVersionUpdateTask(QueryParams queryParams,
                                  AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CommonDataServerUrl.CHECK_VERSION_UPDATE, queryParams, true, ResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * The version currently running, sent as a string in the query.
         */
        @QueryParam(key = "ver")
        public String ver;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * Implements Serializable, so a Result can be written out whole and read back; keeping it
         * as the latest known version depends on this.
         */
        public static class Result implements Serializable {
            /**
             * 0 no update, 1 an update, 2 an update that must be installed.
             */
            public int update;
            public String ver;
            public String url;
            public String des;

            /**
             * True for codes 1 and 2, false for 0 and any other code. For example, update = 2 is
             * true here and true from isForceUpdate, while 1 is true here but false there.
             */
            public boolean needUpdate() {
                return update == 1 || update == 2;
            }

            /**
             * Only code 2 counts here, so every forced update is also reported by needUpdate.
             */
            public boolean isForceUpdate() {
                return update == 2;
            }
        }
    }
}

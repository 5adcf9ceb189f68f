/*
 * Packs a circle car permission change into an app-server request sent to
 * GroupAppServerUrl.UPDATE_PERMISSION_MODE. The query carries the user and session, and the body
 * names circle gid, car cid and the new rights. The plain AppServerResJO reply goes to
 * taskCallback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.GroupAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Sets what one of the user's cars shows a circle it is in.
 */
public class UpdateCircleCarPermissionTask
        extends AppServerRequest<UpdateCircleCarPermissionTask.QueryParams, UpdateCircleCarPermissionTask.Body, AppServerResJO> {

    public UpdateCircleCarPermissionTask(QueryParams queryParams, Body body,
                                         AppServerTaskCallback<QueryParams, Body, AppServerResJO> taskCallback) {
        super(1, GroupAppServerUrl.UPDATE_PERMISSION_MODE, queryParams, true, body, AppServerResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * Named Body, not BodyJO as in the sibling tasks; the constructor and the callback's type
     * arguments use this name.
     */
    public static class Body {
        public String gid;
        public String cid;
        /**
         * A nested CarPermission value, sent under the field name rights.
         */
        public CarPermission rights;
    }
}

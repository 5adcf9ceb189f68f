/*
 * Posts a group id and a list of PassPointResJo points to UserAppServerUrl.PASS_POINT_MOD, with
 * the user's uid and sid as query parameters, and takes a bare AppServerResJO reply. The endpoint
 * comes from the user server even though the data belongs to a group.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

/**
 * 经过点修改: replaces the pass points of the group's team route.
 */
public class PassPointModTask
        extends AppServerRequest<PassPointModTask.QueryParams, PassPointModTask.BodyJO, AppServerResJO> {

    public PassPointModTask(QueryParams queryParams, BodyJO bodyJO,
                            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, UserAppServerUrl.PASS_POINT_MOD, queryParams, true, bodyJO, AppServerResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String gid;
        /**
         * Because the points are replaced as a whole, the list must hold every point to keep; a
         * point left out is not kept by this call.
         */
        public List<PassPointResJo> points;
    }
}

/*
 * Packs a team lead handover into an app-server request. The query names the acting user and
 * session, and the body names group gid and member mid. The plain AppServerResJO reply is handed
 * to taskCallback, whose type arguments match the request's three.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Hands the lead of a group's team to member mid.
 */
public class TransferGroupTask
        extends AppServerRequest<TransferGroupTask.QueryParams, TransferGroupTask.BodyJO, AppServerResJO> {

    public TransferGroupTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, CarAppServerUrl.TRANSFER_TEAM, queryParams, true, bodyJO, AppServerResJO.class, taskCallback);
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
         * The member who becomes lead; gid picks the group whose team is handed over.
         */
        public String mid;
    }
}

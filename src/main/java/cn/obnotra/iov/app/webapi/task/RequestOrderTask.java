/*
 * Orders a service that a chat partner asked for. The caller fills BodyJO with who asked, the
 * instruct, the content and a remark. The answer is read as a plain AppServerResJO, which has no
 * result field of its own.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.ChatAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Orders the service a chat partner's instruct asked for.
 */
public class RequestOrderTask
        extends AppServerRequest<RequestOrderTask.QueryParams, RequestOrderTask.BodyJO, AppServerResJO> {

    public RequestOrderTask(QueryParams queryParams, BodyJO bodyJO,
                            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, ChatAppServerUrl.REQUEST_ORDER, queryParams, true, bodyJO, AppServerResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * senderid and sendertype share their names with the fields of a received MessageItem, so
         * they can be copied across from it.
         */
        public String senderid;
        public String sendertype;
        public String instruct;
        public String content;
        public String remark;
    }
}

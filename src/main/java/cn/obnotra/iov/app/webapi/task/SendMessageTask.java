/*
 * Sends one chat message. The caller fills BodyJO with the target group, its own msgid, the
 * message type and the body. The answer's Result returns a msgid together with the send time.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.ChatAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Sends one of the user's messages into a chat group; the server hands it to the group's other
 * members and answers when it took it.
 */
public class SendMessageTask
        extends AppServerRequest<SendMessageTask.QueryParams, SendMessageTask.BodyJO, SendMessageTask.ResJO> {

    public SendMessageTask(QueryParams queryParams, BodyJO bodyJO,
                           AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        // The body goes with the query params, and ResJO.class is the type the answer is read
        // into.
        super(1, ChatAppServerUrl.SEND_MESSAGE, queryParams, true, bodyJO, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String gid;
        public String gtype;
        /**
         * The caller sets this value; compare the result's msgid with it to tie an answer to the
         * message that was sent.
         */
        public String msgid;
        public String msgtype;
        public String body;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String msgid;
            /**
             * ms since 1970, as a string.
             */
            public String sendtime;
        }
    }
}

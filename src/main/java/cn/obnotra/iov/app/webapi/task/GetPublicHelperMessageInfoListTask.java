/*
 * For each public account the user follows, gets its latest message and unread count from
 * PublicAppServerUrl.GET_PUBLIC_HELPER_MESSAGE_INFO_LIST. The answer is a plain list of
 * ResultItem. Each item has two helpers that turn its raw fields into display text for a list row.
 */
package cn.obnotra.iov.app.webapi.task;

import java.util.ArrayList;

import cn.obnotra.iov.app.appserver.PublicAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * For each public account the signed-in user follows: its latest message and unread count.
 */
public class GetPublicHelperMessageInfoListTask extends AppServerRequest<GetPublicHelperMessageInfoListTask.QueryParams,
        Void, GetPublicHelperMessageInfoListTask.ResJO> {

    public GetPublicHelperMessageInfoListTask(QueryParams queryParams,
                                              AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, PublicAppServerUrl.GET_PUBLIC_HELPER_MESSAGE_INFO_LIST, queryParams, true, ResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<ResultItem> result;

        public static class ResultItem {
            public String publicid;
            public String publicname;
            /** Avatar of the public account. */
            public String path;
            public int unreadMessageCount;
            /** Time of the latest message, in milliseconds. */
            public long time;
            /** Text of the latest message. */
            public String msg;

            /**
             * Returns the latest message's text, or "" when msg is null, so a view can show it
             * without a null check.
             */
            public String getLastMsgDisplayString() {
                return msg == null ? "" : msg;
            }

            /**
             * Turns the millisecond long into its decimal string and lets
             * TimeUtils.getChatDisplayTime format it. A missing time is 0 and is still passed on
             * as "0".
             */
            public String getTimeDisplayString() {
                return TimeUtils.getChatDisplayTime(String.valueOf(time));
            }
        }
    }
}

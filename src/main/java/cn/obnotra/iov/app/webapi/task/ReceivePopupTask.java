/*
 * Fetches the popups waiting for the user. No body is sent, only the two query params, and the
 * answer's result is read as a list of PopupMsg for the callback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.PopupAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * Pulls the popup messages waiting for the user.
 */
public class ReceivePopupTask
        extends AppServerRequest<ReceivePopupTask.QueryParams, Void, ReceivePopupTask.ResJO> {

    public ReceivePopupTask(QueryParams queryParams,
                            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // The super constructor used here takes no body, which matches the Void body type.
        super(0, PopupAppServerUrl.GET_POPUP_WINDOW, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<PopupMsg> result;

        public static class PopupMsg {
            /**
             * Each popup carries its own msgid beside the title and content.
             */
            public String msgid;
            public String title;
            public String content;
        }
    }
}

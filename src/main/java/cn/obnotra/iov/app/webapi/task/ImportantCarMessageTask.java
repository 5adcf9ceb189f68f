/*
 * Fetches the important car messages: the constructor passes GET_CAR_IMPORTANT_MESSAGE, the
 * uid/sid query parameters, a BodyJO and ResJO.class to AppServerRequest. The reply's result is a
 * list of Result entries, each naming a car, a type, a text and an int read flag.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 获取重要消息列表
 */
public class ImportantCarMessageTask
        extends AppServerRequest<ImportantCarMessageTask.QueryParams, ImportantCarMessageTask.BodyJO, ImportantCarMessageTask.ResJO>{

    public ImportantCarMessageTask(QueryParams queryParams, BodyJO requestBodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback){
        super(1, CarAppServerUrl.GET_CAR_IMPORTANT_MESSAGE, queryParams, true, requestBodyJO, ResJO.class, taskCallback);
    }

    public static class QueryParams{
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO{
        public String uid;
    }

    public static class ResJO extends AppServerResJO{
        public ArrayList<Result> result;
    }

    public static class Result{
        public String carid;
        public String type;
        public String text;
        public int isread;

        @Override
        public String toString(){
            // Joins all four fields as key=value pairs separated by spaces, e.g. carid=7 type=a
            // text=hi isread=0; a null String field prints as null.
            return "carid=" + carid + " type=" + type + " text=" + text + " isread=" + isread;
        }
    }

}

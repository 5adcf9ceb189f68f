/*
 * Fetches the latest device readings of one car, picked by cid. The answer is a bare list under
 * result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * The latest readings of a car's device (车况详情): each with its name, value, unit and normal range.
 */
public class GetCarDetailsObdTask
        extends AppServerRequest<GetCarDetailsObdTask.QueryParams, Void, GetCarDetailsObdTask.ResJO> {

    public GetCarDetailsObdTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CarAppServerUrl.GET_CAR_DETAILS_OBD, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * The readings reuse GetCarConditionTask.NoticeObd.Item, so any change to that class also
         * changes this answer.
         */
        public ArrayList<GetCarConditionTask.NoticeObd.Item> result;
    }
}

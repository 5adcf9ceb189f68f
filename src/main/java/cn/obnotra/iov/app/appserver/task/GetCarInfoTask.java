/*
 * Asks the car-info URL for one car, named by cid together with the user's uid and sid. It expects
 * the record as a CarEntity in the result field of the answer. There is no body, so the
 * constructor takes no body object.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The whole record of one of the user's cars.
 */
public class GetCarInfoTask
        extends AppServerRequest<GetCarInfoTask.QueryParams, Void, GetCarInfoTask.ResJO> {

    public GetCarInfoTask(QueryParams queryParams,
                          AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // This constructor form has no body argument. ResJO.class tells the base class what type
        // to read the answer into.
        super(0, CarAppServerUrl.GET_CAR_INFO_V32, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
    }

    /**
     * Extends AppServerResJO, so the common answer fields sit beside the car in result.
     */
    public static class ResJO extends AppServerResJO {
        public CarEntity result;
    }
}

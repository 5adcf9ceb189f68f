/*
 * Fetches the car outline pictures. The answer reuses GetCarBrandListTask.ResJO, and url is filled
 * for each entry.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The outline pictures a car can show (车辆外形): each one's name and url.
 */
public class GetCarShapeListTask
        extends AppServerRequest<GetCarShapeListTask.QueryParams, Void, GetCarBrandListTask.ResJO> {

    public GetCarShapeListTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, GetCarBrandListTask.ResJO> taskCallback) {
        // Only uid and sid are sent, so the list does not depend on a car.
        super(0, CarAppServerUrl.GET_CAR_SHAPE_LIST, queryParams, true, GetCarBrandListTask.ResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }
}

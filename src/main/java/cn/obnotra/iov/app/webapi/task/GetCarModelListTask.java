/*
 * Fetches the car models of one series. The answer reuses GetCarBrandListTask.ResJO, and fuel is
 * filled for each entry.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The models of one car series, with the fuel grade each takes.
 */
public class GetCarModelListTask
        extends AppServerRequest<GetCarModelListTask.QueryParams, Void, GetCarBrandListTask.ResJO> {

    public GetCarModelListTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, GetCarBrandListTask.ResJO> taskCallback) {
        super(0, CarAppServerUrl.GET_CAR_MODEL_LIST, queryParams, true, GetCarBrandListTask.ResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * seriesId is the id of an entry from GetCarSeriesListTask's answer.
         */
        @QueryParam(key = "seriesid")
        public String seriesId;
    }
}

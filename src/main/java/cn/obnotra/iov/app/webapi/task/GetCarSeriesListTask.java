/*
 * Fetches the series of one car brand. The answer reuses GetCarBrandListTask.ResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The series of one car brand.
 */
public class GetCarSeriesListTask
        extends AppServerRequest<GetCarSeriesListTask.QueryParams, Void, GetCarBrandListTask.ResJO> {

    public GetCarSeriesListTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, GetCarBrandListTask.ResJO> taskCallback) {
        super(0, CarAppServerUrl.GET_CAR_SERIES_LIST, queryParams, true, GetCarBrandListTask.ResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * brandId is the id of an entry from GetCarBrandListTask's answer.
         */
        @QueryParam(key = "brandid")
        public String brandId;
    }
}

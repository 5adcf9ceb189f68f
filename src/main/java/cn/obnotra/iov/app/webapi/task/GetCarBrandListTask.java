/*
 * Fetches the car brands. The same ResJO serves four lists: GetCarSeriesListTask,
 * GetCarModelListTask and GetCarShapeListTask all pass GetCarBrandListTask.ResJO.class. Because of
 * that, any change to Result here changes the answers of all four requests.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * The car brands, the first list of the car type choice. Its ResJO is the answer of the series
 * and model lists too.
 */
public class GetCarBrandListTask
        extends AppServerRequest<GetCarBrandListTask.QueryParams, Void, GetCarBrandListTask.ResJO> {

    public GetCarBrandListTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CarAppServerUrl.GET_CAR_BRAND_LIST, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * The answer is a bare list under result. Each entry's id is what the next step of the
         * choice sends, such as brandid for the series list or seriesid for the model list.
         */
        public ArrayList<Result> result;

        /**
         * A brand (with its logo), a series of a brand, a model (with its fuel grade), or an
         * outline picture (GetCarShapeListTask, with its url).
         */
        public static class Result {
            public String id;
            public String name;
            /**
             * logo, fuel and url are each filled only for their own list and stay null in the
             * others, so code must check them for null before use.
             */
            public String logo;
            public String fuel;
            public String url;
        }
    }
}

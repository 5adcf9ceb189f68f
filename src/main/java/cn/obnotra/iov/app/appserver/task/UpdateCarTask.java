/*
 * Builds the app-server request that saves a car edit to CarAppServerUrl.UPDATE_CAR_V32. The
 * caller fills QueryParams with the user and session ids and BodyJO with opt and the CarEntity,
 * and passes both with its callback to the constructor. The callback is typed to receive the
 * server's answer as the common AppServerResJO frame.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Saves the fields set in car (car.carId names the car); fields left null stay as they are. opt
 * is the kind of edit the caller names, or null.
 */
public class UpdateCarTask
        extends AppServerRequest<UpdateCarTask.QueryParams, UpdateCarTask.BodyJO, AppServerResJO> {

    public UpdateCarTask(QueryParams queryParams, BodyJO bodyJO,
                         AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        // The answer type passed here, AppServerResJO.class, must match the third type argument of
        // the class, because the callback is typed to it.
        super(1, CarAppServerUrl.UPDATE_CAR_V32, queryParams, true, bodyJO, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        /**
         * The annotation's key, not the field name, names this value in the query, so the field
         * can be renamed without changing what the server sees.
         */
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String opt;
        public CarEntity car;
    }
}

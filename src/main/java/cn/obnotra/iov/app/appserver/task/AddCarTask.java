/*
 * Sends a CarEntity as the request body to the add-car URL, with the user's ids as query
 * parameters. The answer is only the common AppServerResJO, with no result field of its own.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Adds a car to the signed-in user with the info of the add-car steps (plate, model, break-rule
 * city, insurance, annual check, maintenance); sections left out are empty.
 */
public class AddCarTask
        extends AppServerRequest<AddCarTask.QueryParams, AddCarTask.BodyJO, AppServerResJO> {

    /**
     * One callback type carries the query, body and answer types, so a request and its reply are
     * typed together.
     */
    public AddCarTask(QueryParams queryParams, BodyJO bodyJO,
                      AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, CarAppServerUrl.ADD_CAR, queryParams, true, bodyJO, AppServerResJO.class, taskCallback);
    }

    /**
     * Each field goes into the URL under its QueryParam key, so a field can be renamed but its key
     * cannot be changed without changing the request.
     */
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * Wraps the car under the name car. The caller fills only the CarEntity parts the user
     * entered.
     */
    public static class BodyJO {
        public CarEntity car;

        public BodyJO(CarEntity car) {
            this.car = car;
        }
    }
}

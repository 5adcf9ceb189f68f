/*
 * Shared base for the two crash replay requests. A subclass fixes its own query type Q and URL,
 * and this class adds the fixed arguments and the shared ResJO. Callers always build a subclass,
 * and both subclasses give their callbacks the same ResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.condition.faultRevert.CrashNode;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import java.util.ArrayList;

/**
 * The crash replay of a car: the track points around the crash, read by time or by share id
 * (the subclasses). The answer is the same for both.
 */
public abstract class GetCarFaultPlayBackBaseTask<Q>
        extends AppServerRequest<Q, Void, GetCarFaultPlayBackBaseTask.ResJO> {

    /**
     * The constructor is protected, so only subclasses, which pass their own URL, can build a
     * request.
     */
    protected GetCarFaultPlayBackBaseTask(String url, Q queryParams,
                                          AppServerTaskCallback<Q, Void, ResJO> taskCallback) {
        // The first argument, 0, the flag true and ResJO.class are the same for every subclass.
        super(0, url, queryParams, true, ResJO.class, taskCallback);
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * items in time order; one of them is the car board (the crash point).
         */
        public static class Result {
            public ArrayList<CrashNode> items;
        }
    }
}

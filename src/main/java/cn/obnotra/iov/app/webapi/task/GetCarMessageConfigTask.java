/*
 * Fetches the message switches for one car (cid) in one group (gid). The answer is result.group, a
 * list of Groups, and each Group holds Switches. Each Switch starts a linked chain of Child nodes.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The message switches of a car in a group: groups of switches, each switch a named root over a
 * chain of message kinds that are on or off.
 */
public class GetCarMessageConfigTask
        extends AppServerRequest<GetCarMessageConfigTask.QueryParams, Void, GetCarMessageConfigTask.ResJO> {

    public GetCarMessageConfigTask(QueryParams queryParams,
                                   AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CarAppServerUrl.CAR_MESSAGE_CONFIG_V32, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "gid")
        public String gid;
        @QueryParam(key = "cid")
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<Group> group;

            public static class Group {
                public ArrayList<Switch> switches;

                /**
                 * A switch page: its title and the first of its message kinds.
                 */
                public static class Switch implements Serializable {
                    /**
                     * root is the switch's title, and child is the first message kind in its
                     * chain.
                     */
                    public String root;
                    /**
                     * Switch and Child implement Serializable, so a switch together with its whole
                     * chain can be passed on as one object. Group and Result do not implement it.
                     */
                    public Child child;

                    /**
                     * A message kind: id, name, description, 1 on / 0 off, and the next kind.
                     */
                    public static class Child implements Serializable {
                        public String mid;
                        public String mna;
                        public String des;
                        /**
                         * status is a primitive int: 1 means on and 0 means off, and a missing
                         * value reads as 0.
                         */
                        public int status;
                        /**
                         * To visit every kind, follow child until it is null. For example, root →
                         * A → B → null gives two kinds, A and B.
                         */
                        public Child child;
                    }
                }
            }
        }
    }
}

/*
 * Loads one ranking type for a car: its place among friends and among all cars, each with a top
 * list. Four string query keys select the user, the car and the type. The reply is a tree of
 * nested classes, all Serializable, so the whole result can be put in an intent as one object.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.RankAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A car's ranking of one type ("1" fuel, "2" mileage, "3" time, "4" speed, "5" score) among the
 * user's friends and among all cars. No body is sent.
 */
public class GetRankingDetailTask
        extends AppServerRequest<GetRankingDetailTask.QueryParams, Void, GetRankingDetailTask.ResJO> {

    public GetRankingDetailTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // No body argument; the leading 0 matches the other bodiless tasks.
        super(0, RankAppServerUrl.GET_RANK_DETAIL, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
        /**
         * A string, so pass "1" to "5" as text, not as an int.
         */
        @QueryParam(key = "type")
        public String type;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * Only this result object is meant to be serialized; ResJO itself does not implement
         * Serializable.
         */
        public RankingDetailResult result;

        /**
         * Serializable, because the snapshot screen gets it through its intent.
         */
        public static class RankingDetailResult implements Serializable {
            /**
             * The month of the ranking, in milliseconds.
             */
            public long date;
            /**
             * Friend and Kartor have the same fields apart from Friend's uid, but are separate
             * types, so code cannot treat them as one without converting.
             */
            public Friend friend;
            public Kartor kartor;

            /**
             * The ranking among friends. A rank of 0 or less, or a negative value1, means the car
             * is not ranked.
             */
            public static class Friend implements Serializable {
                public String uid;
                public String path;
                /**
                 * rank is a primitive int, so a missing value parses as 0, which the class comment
                 * already counts as not ranked.
                 */
                public int rank;
                /**
                 * rankdiff is likewise 0 when absent, which cannot be told apart from no change.
                 */
                public int rankdiff;
                /**
                 * Every nested type must implement Serializable, since Java serialization throws
                 * NotSerializableException on the first field whose class does not; ArrayList and
                 * String already do.
                 */
                public FriendValue values;
                /**
                 * Entries carry their own rank, so list position and rank need not match.
                 */
                public ArrayList<FriendRank> top;

                public static class FriendValue implements Serializable {
                    /**
                     * value1 and value2 are doubles whose meaning depends on the ranking type;
                     * when the reply omits them they default to 0.0.
                     */
                    public double value1;
                    public double value2;
                }

                public static class FriendRank implements Serializable {
                    public int rank;
                    public String path;
                    public String manname;
                    public String carname;
                    public FriendTopValue values;

                    public static class FriendTopValue implements Serializable {
                        public double value1;
                        public double value2;
                    }
                }
            }

            /**
             * The ranking among all cars.
             */
            public static class Kartor implements Serializable {
                public String path;
                public int rank;
                public int rankdiff;
                public KartorValue values;
                /**
                 * The class name is KatorRank, spelled as it stands; keep that spelling when
                 * referring to it.
                 */
                public ArrayList<KatorRank> top;

                public static class KartorValue implements Serializable {
                    public double value1;
                    public double value2;
                }

                public static class KatorRank implements Serializable {
                    public int rank;
                    public String path;
                    public String manname;
                    public String carname;
                    public KatorTopValue values;

                    public static class KatorTopValue implements Serializable {
                        public double value1;
                        public double value2;
                    }
                }
            }
        }
    }

}

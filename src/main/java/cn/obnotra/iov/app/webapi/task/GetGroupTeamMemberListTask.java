/*
 * Fetches a group team's live state from the group server. The answer holds members with their
 * positions and car status, the distance config, the team's time span, the head's label, pass
 * points and voice prompts. When trackCarId is set, trace carries that car's path as TracePoint
 * rows. Member, CarStatus and TracePoint are Serializable, while Result and Config are not.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.GroupAppServerUrl;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The members of a group's team with their positions, the team's distance config and the trace
 * of the tracked car.
 */
public class GetGroupTeamMemberListTask
        extends AppServerRequest<GetGroupTeamMemberListTask.QueryParams, Void, GetGroupTeamMemberListTask.ResJO> {

    public GetGroupTeamMemberListTask(QueryParams queryParams,
                                      AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, GroupAppServerUrl.GET_GROUP_TEAM_MEMBER_LIST, queryParams, true, ResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "gid")
        public String gid;
        /**
         * The car whose trace is wanted; none for no trace.
         */
        @QueryParam(key = "track_cid")
        public String trackCarId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<Member> members;
            public Config config;
            public ArrayList<TracePoint> trace;
            /**
             * The team's start and end, seconds.
             */
            public long start;
            public long end;
            /**
             * The label shown beside the head's avatar.
             */
            public String head_sign;
            /**
             * Pass points keyed "1" to "n"; the destination has type 1.
             */
            public HashMap<String, PassPointResJo> points;
            /**
             * Short texts the play-voice bar rotates through.
             */
            public ArrayList<String> prompts;
        }

        public static class Member implements Serializable {
            public String mid;
            public String mtype;
            public String nickname;
            public String remark;
            public String path;
            /**
             * For a car: the mid of its owner.
             */
            public String owner;
            /**
             * "2" or "3": how the member shares its position.
             */
            public String show_type;
            /**
             * "2" the head of the team, "3" an organiser, "1" a member.
             */
            public String role;
            /**
             * For a car: its heading in degrees.
             */
            public double head;
            /**
             * "1" when the member is offline.
             */
            public String offline;
            /**
             * lat and lng start at Java's default 0.0, so a member whose position was never filled
             * in maps to 0,0 rather than to no point.
             */
            public double lat;
            public double lng;
            public CarStatus car_status;

            /**
             * Builds a new KartorMapLatLng on every call from the current lat and lng, in that
             * order. The doubles are copied by value, so changing the fields later does not change
             * a point already returned.
             */
            public KartorMapLatLng getLatLng() {
                return new KartorMapLatLng(lat, lng);
            }
        }

        /**
         * All four status fields are Strings, so compare codes with "0".equals, and parse speed
         * before doing arithmetic on it.
         */
        public static class CarStatus implements Serializable {
            /**
             * "0" when the ignition is off.
             */
            public String acc;
            /**
             * km/h.
             */
            public String speed;
            /**
             * "0" when the car's device has no network.
             */
            public String gprs;
            /**
             * "0" when the car's device has no position fix.
             */
            public String gps;
        }

        /**
         * Distances (metres) between which members count as near each other.
         */
        public static class Config {
            /**
             * Both distances are ints, and nothing here checks that mindis is below maxdis.
             */
            public int mindis;
            public int maxdis;
            /**
             * 0 when only the head and organisers may set the destination.
             */
            public int gx_switch;
        }

        public static class TracePoint implements Serializable {
            public double lat;
            public double lng;
        }
    }
}

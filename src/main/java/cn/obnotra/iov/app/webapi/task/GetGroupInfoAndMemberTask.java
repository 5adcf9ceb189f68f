/*
 * Fetches a chat group's info and member list by gid from the chat server. Result holds the
 * group's id, type, name and remind flag, and each Member is either a person or a car.
 * getDisplayName picks the label for a member, using the car branch for mtype "2" and delegating
 * to getCarOwnerName for everything else.
 */
package cn.obnotra.iov.app.webapi.task;

import android.text.TextUtils;

import cn.obnotra.iov.app.appserver.ChatAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A chat group's info and its members (people, mtype "1", and cars, mtype "2").
 */
public class GetGroupInfoAndMemberTask
        extends AppServerRequest<GetGroupInfoAndMemberTask.QueryParams, Void, GetGroupInfoAndMemberTask.ResJO> {

    public GetGroupInfoAndMemberTask(QueryParams queryParams,
                                     AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, ChatAppServerUrl.GET_CIRCLE_DETAIL, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "gid")
        public String gid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String gid;
            public int gtype;
            public String gname;
            /**
             * "1" when new messages of the group are notified.
             */
            public String remind;
            public ArrayList<Member> members;
        }

        public static class Member implements Serializable {
            public String mid;
            /**
             * mtype is a String code. It is tested with "2".equals, so a null mtype is handled as
             * a person rather than throwing.
             */
            public String mtype;
            public String nickname;
            public String remark;
            public String path;
            public String plate;
            public String dtype;
            /**
             * For a car: the mid of its owner.
             */
            public String owner;
            /**
             * For a car: "1" when its messages are notified, "0" when not.
             */
            public String overallright;
            /**
             * For a car in a circle: what it shows the circle (CarPermission's rights).
             */
            public String rights;

            /**
             * A car shows its nickname or else its plate; a person the remark or else the
             * nickname.
             */
            public String getDisplayName() {
                // Example: a car with nickname "" and plate "A123" shows "A123". A person with
                // remark "Boss" and nickname "Kart" shows "Boss".
                if ("2".equals(mtype)) {
                    return TextUtils.isEmpty(nickname) ? plate : nickname;
                }
                return getCarOwnerName();
            }

            public String getCarOwnerName() {
                // When remark is null or "", the nickname is returned as is, even if it is itself
                // null or empty.
                return TextUtils.isEmpty(remark) ? nickname : remark;
            }
        }
    }
}

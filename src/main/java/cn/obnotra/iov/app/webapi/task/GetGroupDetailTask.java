/*
 * Fetches one group's detail by gid from the group server. The answer's result is a GroupInfo
 * directly, not a nested Result class. GroupInfo holds the group's text fields, gender counts, the
 * user's role, join and switch settings, an album of GroupPicture and two member lists.
 * GroupPicture is Serializable too, so the album goes along when GroupInfo is serialized.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.GroupAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 群详情. GroupInfo also travels between the group screens as an intent extra.
 */
public class GetGroupDetailTask
        extends AppServerRequest<GetGroupDetailTask.QueryParams, Void, GetGroupDetailTask.ResJO> {

    public GetGroupDetailTask(QueryParams queryParams,
                              AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, GroupAppServerUrl.GET_GROUP_DETAIL, queryParams, true, ResJO.class, taskCallback);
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
        public GroupInfo result;
    }

    public static class GroupInfo implements Serializable {
        /**
         * The role of the user in the group: 3 is the owner.
         */
        public static final int ROLE_OWNER = 3;

        public String gid;
        public String gname;
        public String gpic;
        public String gnumber;
        public String gcontent;
        public String gaddress;
        public int mancount;
        public int womancount;
        /** The picture shown behind the group page's head. */
        public String background;
        public int gType;
        /**
         * Compared against ROLE_OWNER by isMonster; no other role value is named in this class.
         */
        public int role;
        /**
         * 1 to 3: how a join request is checked.
         */
        public int needcheck;
        public int ispublic;
        public int gx_switch;
        public int dxhuo_switch;
        public ArrayList<GroupPicture> galbum;
        public ArrayList<RequestMembers> gmember;
        /**
         * The members sent when the group is created.
         */
        public ArrayList<RequestMembers> members;

        /**
         * True only when role equals ROLE_OWNER, 3. Any other role, including the default 0 of a
         * GroupInfo never filled in, gives false.
         */
        public boolean isMonster() {
            return role == ROLE_OWNER;
        }
    }

    public static class GroupPicture implements Serializable {
        /**
         * id identifies the picture, and url and album_url are two separate addresses, read as
         * given.
         */
        public String id;
        public String url;
        public String album_url;
    }
}

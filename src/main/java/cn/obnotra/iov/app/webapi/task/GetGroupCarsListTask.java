/*
 * Fetches the cars of one group, by gid, from the group server. Each Items row carries the car,
 * its online state and its owner. Items also serves as the sort order for such rows: compare
 * splits them by isauth, then compares the keys that spell builds from each name.
 */
package cn.obnotra.iov.app.webapi.task;

import android.text.TextUtils;

import cn.obnotra.iov.app.appserver.GroupAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * The cars in a group, with their owners.
 */
public class GetGroupCarsListTask
        extends AppServerRequest<GetGroupCarsListTask.QueryParams, Void, GetGroupCarsListTask.ResJO> {

    public GetGroupCarsListTask(QueryParams queryParams,
                                AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, GroupAppServerUrl.FIND_GROUP_CARS, queryParams, true, ResJO.class, taskCallback);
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
            public ArrayList<Items> items;
        }

        /**
         * One car. As a Comparator it puts verified cars (isauth 1) first, then orders by the
         * first letters of the name (or else the plate).
         */
        public static class Items implements Serializable, Comparator<Items> {
            public String cid;
            public String cname;
            public String license;
            public String cpic;
            public String cbrand;
            public String cbrandname;
            public String ctype;
            /** "0" when the car's device is offline. */
            public String isonline;
            /** The owner. */
            public String uid;
            public String nickname;
            /** 1 male. */
            public int sex;
            /** 1 when the car is verified. */
            public int isauth;

            /**
             * compare uses only its two arguments, never this. Any Items instance, even a blank
             * new Items(), can therefore be handed to a sort as the comparator.
             */
            @Override
            public int compare(Items lhs, Items rhs) {
                // Example: lhs isauth 1 and rhs isauth 0 gives -1, so lhs comes first; swapping
                // them gives 1. Equal isauth values fall through to the name key.
                if (lhs.isauth != rhs.isauth) {
                    return lhs.isauth == 1 ? -1 : 1;
                }
                return spell(lhs).compareTo(spell(rhs));
            }

            private static String spell(Items items) {
                // TextUtils.isEmpty treats null and "" alike, so a car with no cname falls back to
                // its license. If the license is null too, the key is "", which sorts before every
                // non-empty key.
                String name = TextUtils.isEmpty(items.cname) ? items.license : items.cname;
                // Upper-casing makes the order ignore letter case. spell runs on both sides of
                // every comparison rather than being cached, so a sort repeats the conversion many
                // times per row.
                return name == null ? "" : PingYinUtil.converterToFirstSpell(name).toUpperCase();
            }
        }
    }
}

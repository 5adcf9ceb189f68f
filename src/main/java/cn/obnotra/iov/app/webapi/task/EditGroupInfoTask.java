/*
 * Builds a partial edit of a group. BodyJOBuilder gathers server field names and their values into
 * an ordered map; build hands that map to the task as its body. Only keys put through the builder
 * are sent, so fields left untouched are absent from the body rather than sent empty. The intended
 * order is: create, then any setters, then build, then pass the map to the constructor. The answer
 * is an empty ResJO on top of the common fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.GroupAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Saves some fields of a group: the body holds the group id and only the fields set on its
 * {@link BodyJOBuilder}, under the server's names.
 */
public class EditGroupInfoTask
        extends AppServerRequest<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO> {

    /**
     * The body is a Map rather than a fixed class, which lets one task send any mix of the fields
     * set below.
     */
    public EditGroupInfoTask(QueryParams queryParams, Map<String, Object> bodyJO,
                             AppServerTaskCallback<QueryParams, Map<String, Object>, ResJO> taskCallback) {
        super(1, GroupAppServerUrl.EDIT_GROUP_DETAIL, queryParams, true, bodyJO, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * Adds no fields of its own; it only gives this task its own response type.
     */
    public static class ResJO extends AppServerResJO {
    }

    /**
     * Collects the fields to save, in the order they are set.
     */
    public static class BodyJOBuilder {
        /**
         * LinkedHashMap keeps the keys in the order they were first put; putting a key again
         * replaces its value but keeps its first place.
         */
        private final Map<String, Object> mBody = new LinkedHashMap<String, Object>();

        public static BodyJOBuilder create() {
            return new BodyJOBuilder();
        }

        /**
         * Private, so only the named setters decide which keys go in; it returns this so that
         * calls can chain.
         */
        private BodyJOBuilder put(String key, Object value) {
            mBody.put(key, value);
            return this;
        }

        public BodyJOBuilder groupId(String groupId) {
            // Puts the id under "gid" like any other field; nothing here makes it required before
            // build.
            return put("gid", groupId);
        }

        /** The group's place: its point, name, city and city code. */
        public BodyJOBuilder groupAddress(double lat, double lng, String name, String cityName, String cityCode) {
            // Puts five keys together, with lat and lng as boxed doubles. For example,
            // groupAddress(1.5, 2.5, n, c, k) adds lat, lng, gaddress, cityname and citycode in
            // that order.
            put("lat", lat);
            put("lng", lng);
            put("gaddress", name);
            put("cityname", cityName);
            return put("citycode", cityCode);
        }

        /** How join requests are checked: "1" to "3". */
        public BodyJOBuilder groupCheck(String check) {
            // Stores the string as given; nothing here keeps it within "1" to "3".
            return put("needcheck", check);
        }

        /** "1" when the group can be found by others. */
        public BodyJOBuilder groupPublic(String value) {
            return put("ispublic", value);
        }

        /** "1" when members share their positions in team travel. */
        public BodyJOBuilder groupGxSwitch(String value) {
            return put("gx_switch", value);
        }

        /** "1" when the cars' flame-out messages go to the group. */
        public BodyJOBuilder groupDX(String value) {
            return put("dxhuo_switch", value);
        }

        public BodyJOBuilder groupDesc(String desc) {
            return put("gcontent", desc);
        }

        /** The group's album, its first picture the cover. */
        public BodyJOBuilder groupAlbum(List<UserImageRequest> album) {
            // Stores the caller's list itself under "galbum", so changes to that list before the
            // request is sent show up in the body.
            return put("galbum", album);
        }

        public BodyJOBuilder groupBackground(String url) {
            return put("background", url);
        }

        public Map<String, Object> build() {
            // Returns the builder's own map, so setter calls made after build still change the
            // body that was handed out.
            return mBody;
        }
    }
}

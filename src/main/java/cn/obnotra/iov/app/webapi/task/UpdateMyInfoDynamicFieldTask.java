/*
 * Sends a partial profile update. A caller chains BodyJOBuilder setters, each storing one value
 * under its KEY_ name, calls build(), and passes the resulting map as the body to the constructor
 * along with the uid and sid query params. The body type is a plain Map<String, Object>, so fields
 * never set are absent from the map rather than null. The reply is a plain AppServerResJO handed
 * to taskCallback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.user.Label;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Saves some fields of the signed-in user's profile: the body holds only the fields set on its
 * {@link BodyJOBuilder}, under the server's names (the KEY_ constants).
 */
public class UpdateMyInfoDynamicFieldTask
        extends AppServerRequest<UpdateMyInfoDynamicFieldTask.QueryParams, Map<String, Object>, AppServerResJO> {

    /**
     * Key values are the server's field names and differ from the setter names in places: avatar
     * goes under path, signature under sign, licenseNumber under driverid.
     */
    public static final String KEY_SEX = "sex";
    public static final String KEY_PROVINCE = "province";
    public static final String KEY_CITY = "city";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_AVATAR = "path";
    public static final String KEY_BACKGROUND = "background";
    public static final String KEY_BIRTHDAY = "birthday";
    public static final String KEY_SIGNATURE = "sign";
    public static final String KEY_LABELS = "labels";
    public static final String KEY_LICENSE_VALID = "licensevalid";
    public static final String KEY_LICENSE_TYPE = "licensetype";
    public static final String KEY_LICENSE_EXPIRE_TIME = "licenseexpire";
    public static final String KEY_LICENSE_TIME = "licensetime";
    public static final String KEY_LICENSE_NUMBER = "driverid";
    public static final String KEY_LICENSE_SN = "licensesn";
    public static final String KEY_REAL_NAME = "realname";

    /**
     * bodyJO is normally BodyJOBuilder.build(). A hand-built map also works, but its keys must
     * match the KEY_ constants.
     */
    public UpdateMyInfoDynamicFieldTask(QueryParams queryParams, Map<String, Object> bodyJO,
                                        AppServerTaskCallback<QueryParams, Map<String, Object>, AppServerResJO> taskCallback) {
        super(1, UserAppServerUrl.UPDATE_USER_INFO, queryParams, true, bodyJO, AppServerResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * Collects the fields to save, in the order they are set.
     */
    public static class BodyJOBuilder {
        /**
         * A LinkedHashMap keeps the order in which fields are first set, and a repeated setter
         * replaces the value in place. For example, nickname("a") then nickname("b") leaves one
         * entry, b, in its first position.
         */
        private final Map<String, Object> mBody = new LinkedHashMap<String, Object>();

        public static BodyJOBuilder create() {
            return new BodyJOBuilder();
        }

        /**
         * Shared by every setter; returning this lets calls chain, as in
         * create().nickname(n).city(c).build(). A null value is stored under its key rather than
         * being left out.
         */
        private BodyJOBuilder put(String key, Object value) {
            mBody.put(key, value);
            return this;
        }

        /**
         * Boxed to an Integer, so sex is the one numeric field; labels is a list and the rest are
         * strings.
         */
        public BodyJOBuilder sex(int sex) {
            return put(KEY_SEX, sex);
        }

        public BodyJOBuilder province(String provinceCode) {
            return put(KEY_PROVINCE, provinceCode);
        }

        public BodyJOBuilder city(String cityCode) {
            return put(KEY_CITY, cityCode);
        }

        public BodyJOBuilder nickname(String nickname) {
            return put(KEY_NICKNAME, nickname);
        }

        public BodyJOBuilder avatar(String avatarUrl) {
            return put(KEY_AVATAR, avatarUrl);
        }

        public BodyJOBuilder backgroundUrl(String backgroundUrl) {
            return put(KEY_BACKGROUND, backgroundUrl);
        }

        public BodyJOBuilder birthday(String birthday) {
            return put(KEY_BIRTHDAY, birthday);
        }

        public BodyJOBuilder signature(String signature) {
            return put(KEY_SIGNATURE, signature);
        }

        /**
         * The same list object is stored, so changing the list after this call changes the body.
         */
        public BodyJOBuilder interestTag(List<Label> labels) {
            return put(KEY_LABELS, labels);
        }

        /**
         * "1" when the licence is valid for good.
         */
        public BodyJOBuilder isLicenseValid(String isLicenseValid) {
            return put(KEY_LICENSE_VALID, isLicenseValid);
        }

        public BodyJOBuilder licenseType(String licenseType) {
            return put(KEY_LICENSE_TYPE, licenseType);
        }

        public BodyJOBuilder licenseExpireTime(String expireTime) {
            return put(KEY_LICENSE_EXPIRE_TIME, expireTime);
        }

        public BodyJOBuilder licenseTime(String licenseTime) {
            return put(KEY_LICENSE_TIME, licenseTime);
        }

        public BodyJOBuilder licenseNumber(String driverId) {
            return put(KEY_LICENSE_NUMBER, driverId);
        }

        public BodyJOBuilder licenseSn(String licenseSn) {
            return put(KEY_LICENSE_SN, licenseSn);
        }

        public BodyJOBuilder realName(String realName) {
            return put(KEY_REAL_NAME, realName);
        }

        /**
         * Returns the builder's own map, not a copy. Further setter calls on this builder still
         * change a map already handed to a task, so use each builder for one request.
         */
        public Map<String, Object> build() {
            return mBody;
        }
    }
}

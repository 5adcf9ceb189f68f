/*
 * Mirrors a successful profile update into the signed-in user's stored record. Each key of the
 * request body is turned into its user_info column through COLUMNS, and its value is put into one
 * ContentValues that saveMyInfo writes. The body map decides which columns are written; only keys
 * that were sent produce a column.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.database.DbHelperUserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes the fields the server saved into the user's own stored record (labels as their JSON).
 * Subclasses call super first.
 */
public class UpdateMyInfoDynamicFieldTaskCallback
        extends MyAppServerTaskCallback<UpdateMyInfoDynamicFieldTask.QueryParams, Map<String, Object>, AppServerResJO> {

    /**
     * The user_info column of each body key.
     */
    private static final Map<String, String> COLUMNS = new HashMap<String, String>();

    static {
        // Each body key constant maps to one column; for example, the licence number key writes
        // driver_id and the labels key writes labels.
        COLUMNS.put(UpdateMyInfoDynamicFieldTask.KEY_SEX, "sex");
        COLUMNS.put(UpdateMyInfoDynamicFieldTask.KEY_PROVINCE, "province_code");
        COLUMNS.put(UpdateMyInfoDynamicFieldTask.KEY_CITY, "city_code");
        COLUMNS.put(UpdateMyInfoDynamicFieldTask.KEY_NICKNAME, "nickname");
        COLUMNS.put(UpdateMyInfoDynamicFieldTask.KEY_AVATAR, "avatar_path");
        COLUMNS.put(UpdateMyInfoDynamicFieldTask.KEY_BACKGROUND, "background_url");
        COLUMNS.put(UpdateMyInfoDynamicFieldTask.KEY_BIRTHDAY, "birthday");
        COLUMNS.put(UpdateMyInfoDynamicFieldTask.KEY_SIGNATURE, "signature");
        COLUMNS.put(UpdateMyInfoDynamicFieldTask.KEY_LABELS, "labels");
        COLUMNS.put(UpdateMyInfoDynamicFieldTask.KEY_LICENSE_VALID, "is_license_valid");
        COLUMNS.put(UpdateMyInfoDynamicFieldTask.KEY_LICENSE_TYPE, "car_license_type");
        COLUMNS.put(UpdateMyInfoDynamicFieldTask.KEY_LICENSE_EXPIRE_TIME, "car_license_expire_time");
        COLUMNS.put(UpdateMyInfoDynamicFieldTask.KEY_LICENSE_TIME, "car_license_time");
        COLUMNS.put(UpdateMyInfoDynamicFieldTask.KEY_LICENSE_NUMBER, "driver_id");
        COLUMNS.put(UpdateMyInfoDynamicFieldTask.KEY_LICENSE_SN, "car_license_sn");
        COLUMNS.put(UpdateMyInfoDynamicFieldTask.KEY_REAL_NAME, "real_name");
    }

    @Override
    public void onSuccess(UpdateMyInfoDynamicFieldTask.QueryParams queryParams,
                          Map<String, Object> bodyJO, AppServerResJO resJO) {
        // One ContentValues gathers every field, so all of them reach saveMyInfo in a single call.
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Object> field : bodyJO.entrySet()) {
            Object value = field.getValue();
            // A null value is written as a null column, clearing it rather than skipping the key.
            if (value == null) {
                values.putNull(COLUMNS.get(field.getKey()));
            } else if (value instanceof Integer) {
                values.put(COLUMNS.get(field.getKey()), (Integer) value);
            } else if (value instanceof String) {
                values.put(COLUMNS.get(field.getKey()), (String) value);
            } else {
                // Any other value, such as the labels, is stored as its JSON text, so a Long or a
                // Boolean also becomes JSON rather than a number.
                values.put(COLUMNS.get(field.getKey()), MyJsonUtils.beanToJson(value));
            }
        }
        // The write happens only on success, so a refused update leaves the stored record as it
        // was.
        DbHelperUserInfo.saveMyInfo(AppHelper.getInstance().getUserId(), values);
    }

    @Override
    public void onFailure(UpdateMyInfoDynamicFieldTask.QueryParams queryParams,
                          Map<String, Object> bodyJO, AppServerResJO resJO) {
    }

    @Override
    public void onError(Throwable error) {
    }
}

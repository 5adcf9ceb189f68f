/*
 * Stores the server's customization JSON as a single string in a private SharedPreferences file
 * and reads it back as a JSONObject. getRequestBody sends the stored ver value, saveData replaces
 * the whole stored string, and the package-private getData serves CustomizedHelper.
 */
package cn.obnotra.iov.app.customized;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import cn.obnotra.iov.app.sys.AppHelper;

/**
 * 定制数据（首页标题、客服电话、“我的”菜单）：向服务器请求时带上本地数据的版本，
 * 服务器返回的定制数据保存在本地，由 CustomizedHelper 读出
 */
public final class CustomizedUtil {

    private static final String PREFERENCE_NAME = "Customized";
    private static final String KEY_DATA = "data";

    private static CustomizedUtil sInstance;

    private final SharedPreferences mPrefs;

    private CustomizedUtil(Context context) {
        mPrefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized CustomizedUtil getInstance() {
        if (sInstance == null) {
            sInstance = new CustomizedUtil(AppHelper.getInstance().getContext());
        }
        return sInstance;
    }

    /**
     * @return 请求定制数据的内容：本地数据的版本（没有时为空）
     */
    public String getRequestBody() {
        JSONObject body = new JSONObject();
        try {
            // With no saved ver, the key is still sent, holding optString's default value.
            body.put("ver", getData().optString("ver"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }

    /**
     * 保存服务器返回的定制数据（JSON）
     */
    public void saveData(String json) {
        // commit() writes synchronously, so the data is on disk when this returns; the string is
        // stored as given, without parsing.
        mPrefs.edit().putString(KEY_DATA, json).commit();
    }

    /**
     * @return 本地的定制数据，没有时为空对象
     */
    JSONObject getData() {
        String saved = mPrefs.getString(KEY_DATA, null);
        if (saved == null) {
            return new JSONObject();
        }
        // A saved string that is not valid JSON is treated like no data, so readers see every key
        // as missing.
        try {
            return new JSONObject(saved);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}

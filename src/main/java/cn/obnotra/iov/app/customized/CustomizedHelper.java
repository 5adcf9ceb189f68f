/*
 * Turns the locally stored customization JSON into typed values. Each getter reads the saved
 * object through CustomizedUtil, returns null when its key is absent, and otherwise parses the
 * value, using Gson for the arrays. getMyMenuData also loads every icon synchronously, which
 * blocks on disk or network, so it belongs off the main thread.
 */
package cn.obnotra.iov.app.customized;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.util.ArrayList;

import cn.obnotra.iov.app.customized.data.MyMenuData;
import cn.obnotra.iov.app.customized.data.ServiceTelData;
import cn.obnotra.iov.app.sys.AppHelper;

/**
 * 读出保存的定制数据；没有定制的项返回null，调用方用内置的
 */
public final class CustomizedHelper {

    /**
     * Gson instances are thread-safe, so one is shared by all calls.
     */
    private static final Gson GSON = new Gson();

    private CustomizedHelper() {
    }

    /**
     * @return 首页标题
     */
    public static String getTitle() {
        JSONObject data = CustomizedUtil.getInstance().getData();
        // has is checked first so a missing key gives null rather than optString's fallback value.
        return data.has("title") ? data.optString("title") : null;
    }

    /**
     * @return 客服电话
     */
    public static ArrayList<ServiceTelData.Item> getServiceTel() {
        JSONObject data = CustomizedUtil.getInstance().getData();
        if (!data.has("servicetel")) {
            return null;
        }
        // The array is serialized back to text and parsed by Gson; the anonymous TypeToken
        // subclass keeps the generic element type at run time.
        return GSON.fromJson(data.optJSONArray("servicetel").toString(),
                new TypeToken<ArrayList<ServiceTelData.Item>>() {
                }.getType());
    }

    /**
     * @return “我的”页面的定制菜单，图标已加载
     */
    public static ArrayList<MyMenuData.Item> getMyMenuData() {
        JSONObject data = CustomizedUtil.getInstance().getData();
        if (!data.has("mymenu")) {
            return null;
        }
        ArrayList<MyMenuData.Item> items = GSON.fromJson(data.optJSONArray("mymenu").toString(),
                new TypeToken<ArrayList<MyMenuData.Item>>() {
                }.getType());
        // Items whose icon fails to load keep a null drawable, so callers must handle a missing
        // icon.
        for (MyMenuData.Item item : items) {
            // loadImageSync blocks until the image is decoded from cache or downloaded.
            Bitmap icon = ImageLoader.getInstance().loadImageSync(item.icon);
            if (icon != null) {
                item.drawable = new BitmapDrawable(AppHelper.getInstance().getContext()
                        .getResources(), icon);
            }
        }
        return items;
    }
}

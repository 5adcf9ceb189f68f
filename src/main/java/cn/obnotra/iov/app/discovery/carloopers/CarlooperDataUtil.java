/*
 * Keeps one process-wide cache of car-friend list rows for each filter key. The rows are stored in
 * a private SharedPreferences file as a JSON array of HomeCarlooperTask.Item. Saving reads the
 * stored array, appends the new rows and writes it back. Reading parses the array and hands it to
 * the task's response object to turn back into rows. The public cache methods are synchronized on
 * the single instance, so one save's read-append-write never interleaves with another call.
 * isNeedHideUserInfo lives only in memory.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.content.Context;
import android.content.SharedPreferences;

import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.carloopers.data.PopularizeInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.HomeCarlooperTask;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The car-friend list cache: the rows last loaded for each filter (keyed by the filter's JSON),
 * kept as the server's row items; and whether the incomplete-profile prompt was closed.
 */
public class CarlooperDataUtil {

    private static final String PREFS_NAME = "carlooper_cache";

    private static CarlooperDataUtil sInstance;

    /** Set once the user closed the incomplete-profile prompt of the list. */
    public boolean isNeedHideUserInfo;

    /**
     * Created lazily on the first call; synchronized so two threads never create two instances.
     */
    public static synchronized CarlooperDataUtil getInstance() {
        if (sInstance == null) {
            sInstance = new CarlooperDataUtil();
        }
        return sInstance;
    }

    private CarlooperDataUtil() {
    }

    /**
     * Looked up on every call; MODE_PRIVATE keeps the file to this app.
     */
    private static SharedPreferences prefs() {
        return AppHelper.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The cached rows of the filter, an empty list for none.
     */
    public synchronized List<Object> getLocalData(String filterKey) {
        HomeCarlooperTask.HomeCarlooperListResJo cached = new HomeCarlooperTask.HomeCarlooperListResJo();
        cached.carfriendlist = readItems(filterKey);
        return cached.revertData();
    }

    public synchronized void clearLocalData(String filterKey) {
        prefs().edit().remove(filterKey).apply();
    }

    /**
     * Appends rows (car friends, promotions, groups) to the filter's cache.
     */
    public synchronized void saveLocalData(String filterKey, List<Object> rows) {
        // Appends to what is already stored, so two cached items plus three new rows leave five. A
        // row of any other type still adds an item with all three fields unset.
        ArrayList<HomeCarlooperTask.Item> items = readItems(filterKey);
        for (Object row : rows) {
            HomeCarlooperTask.Item item = new HomeCarlooperTask.Item();
            if (row instanceof CarlooperInfo) {
                item.carfriend = (CarlooperInfo) row;
            } else if (row instanceof PopularizeInfo) {
                item.popularize = (PopularizeInfo) row;
            } else if (row instanceof GroupInfoEntity) {
                item.group = (GroupInfoEntity) row;
            }
            items.add(item);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getLocalData right after this sees the new rows.
        prefs().edit().putString(filterKey, MyJsonUtils.beanToJson(items)).apply();
    }

    private static ArrayList<HomeCarlooperTask.Item> readItems(String filterKey) {
        String json = prefs().getString(filterKey, null);
        // A missing key, or a parse that yields null, gives a new empty list, so callers never get
        // null.
        ArrayList<HomeCarlooperTask.Item> items = json == null ? null : MyJsonUtils.<ArrayList<HomeCarlooperTask.Item>>jsonToBean(json,
                new TypeToken<ArrayList<HomeCarlooperTask.Item>>() { }.getType());
        return items != null ? items : new ArrayList<HomeCarlooperTask.Item>();
    }
}

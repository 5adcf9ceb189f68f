/*
 * Checks CarlooperDataUtil's local cache, which is keyed by a filter's JSON text. A saved page of
 * mixed rows, one car friend and one promotion, is read back in order, and each row keeps its
 * class and fields. A different filter key returns an empty list rather than null. After
 * clearLocalData the cleared key returns empty as well.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.carloopers.data.PopularizeInfo;
import cn.obnotra.iov.app.sys.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The car-friend list cache: what a filter's page stored comes back in order, kind by kind, and
 * only under that filter's key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarlooperDataUtilTest {

    @Test
    public void cachedRowsComeBackPerFilterUntilCleared() {
        AppHelper.init(RuntimeEnvironment.getApplication());
        CarlooperInfo friend = new CarlooperInfo();
        friend.uid = "u1003";
        friend.timeParam = "1";
        PopularizeInfo promotion = new PopularizeInfo();
        promotion.title = "Wash week";
        List<Object> page = new ArrayList<Object>();
        page.add(friend);
        page.add(promotion);

        CarlooperDataUtil cache = CarlooperDataUtil.getInstance();
        // The key is the filter's JSON text; the MAN key below is a different key from this WOMAN
        // one, so nothing saved here is returned for it.
        cache.saveLocalData("{\"mType\":\"WOMAN\"}", page);

        List<Object> rows = cache.getLocalData("{\"mType\":\"WOMAN\"}");
        // The casts check that each row comes back as its own class, so the cache has to record
        // each row's kind and not only its data.
        assertEquals(2, rows.size());
        assertEquals("u1003", ((CarlooperInfo) rows.get(0)).uid);
        assertEquals("Wash week", ((PopularizeInfo) rows.get(1)).title);
        // An unknown key yields an empty list, so callers can test isEmpty without a null check.
        assertTrue(cache.getLocalData("{\"mType\":\"MAN\"}").isEmpty());

        cache.clearLocalData("{\"mType\":\"WOMAN\"}");
        assertTrue(cache.getLocalData("{\"mType\":\"WOMAN\"}").isEmpty());
    }
}

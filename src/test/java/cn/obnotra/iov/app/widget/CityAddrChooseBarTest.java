/*
 * Registers the test object itself on the global event bus, shows the same city twice on a new bar
 * and counts the CityChangeEvent deliveries in mEvents, then checks the stored activity city and
 * that only the first call was announced.
 */
package cn.obnotra.iov.app.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

/**
 * A new city on the bar is stored as the activity city and announced once; showing the stored
 * city again announces nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityAddrChooseBarTest {

    private int mEvents;

    /**
     * Counts each CityChangeEvent delivered while this test object is registered.
     */
    public void onEvent(CityAddrChooseBar.CityChangeEvent event) {
        mEvents++;
    }

    @Test
    public void newCityIsStoredAndAnnouncedOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CityAddrChooseBar bar = new CityAddrChooseBar(activity, null);
        EventBusManager.global().register(this);
        try {
            bar.updateChoosedCity("Hangzhou");
            bar.updateChoosedCity("Hangzhou");
        } finally {
            // Unregistering in finally keeps a failed call from leaving this test object on the
            // global bus for later tests.
            EventBusManager.global().unregister(this);
        }
        assertEquals("Hangzhou", SharedPreferencesUtils.getLastActivityCity(activity));
        // Only the first call changes the city, so the second must post nothing and the count is
        // 1.
        assertEquals(1, mEvents);
    }
}

/*
 * Robolectric tests save each kind of setting through SharedPreferencesUtils and read it back with
 * the matching getter. They also check the defaults returned before anything is saved. The checks
 * at the start of each test rely on the stored values being empty when the test begins. Per-user
 * and per-key settings are checked for keeping separate values for different ids.
 */
package cn.obnotra.iov.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;

/**
 * Settings come back as they were saved: the last position, the located address, the filter,
 * the once-only guide flags and the track search history (newest first, no repeats, ten at most).
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilsTest {

    /**
     * The Robolectric application context, through which every save and read in this class goes.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void lastPositionAndAddress() {
        // With no position saved, the latitude reads 0.
        assertEquals(0, SharedPreferencesUtils.getLastLoc(mContext).lat, 0);
        // The third value, 90f, is saved but not read back here.
        SharedPreferencesUtils.saveLastLoc(mContext, 29.5630, 106.5516, 90f);
        KartorMapLatLng loc = SharedPreferencesUtils.getLastLoc(mContext);
        assertEquals(29.5630, loc.lat, 0);
        assertEquals(106.5516, loc.lng, 0);

        GeoCodingAddressDO address = new GeoCodingAddressDO();
        address.addressProvince = "重庆市";
        address.addressCity = "重庆市";
        address.lat = 29.5630;
        // The whole address object is saved, and the city and latitude are read back from a fresh
        // object.
        SharedPreferencesUtils.saveLocationData(mContext, address);
        GeoCodingAddressDO read = SharedPreferencesUtils.getLocationData(mContext);
        assertEquals("重庆市", read.addressCity);
        assertEquals(29.5630, read.lat, 0);
    }

    @Test
    public void filterAndFlags() {
        // With nothing saved the filter type is ALL.
        assertEquals(CarLooperFilter.CarlooperSearchType.ALL,
                SharedPreferencesUtils.getCarLooperFilter(mContext).mType);
        CarLooperFilter filter = new CarLooperFilter();
        filter.mType = CarLooperFilter.CarlooperSearchType.NEAR;
        SharedPreferencesUtils.saveCarLooperFilter(mContext, filter);
        assertEquals(CarLooperFilter.CarlooperSearchType.NEAR,
                SharedPreferencesUtils.getCarLooperFilter(mContext).mType);

        assertTrue(SharedPreferencesUtils.getIsFirstEnterTrackDetail(mContext));
        SharedPreferencesUtils.putIsFirstEnterTrackDetail(mContext, false);
        assertFalse(SharedPreferencesUtils.getIsFirstEnterTrackDetail(mContext));

        // The interest-tag flag is kept per user id: clearing it for u1 leaves u2 at its default
        // of true.
        assertTrue(SharedPreferencesUtils.isFirstSetUserInterestTag(mContext, "u1"));
        SharedPreferencesUtils.setFirstSetUserInterestTag(mContext, "u1", false);
        assertFalse(SharedPreferencesUtils.isFirstSetUserInterestTag(mContext, "u1"));
        assertTrue(SharedPreferencesUtils.isFirstSetUserInterestTag(mContext, "u2"));

        SharedPreferencesUtils.saveLastPromptTime(mContext, "g1", 1234L);
        assertEquals(1234L, SharedPreferencesUtils.getLastPromptTime(mContext, "g1"));
        // A prompt time never saved for a key reads 0.
        assertEquals(0L, SharedPreferencesUtils.getLastPromptTime(mContext, "g2"));
    }

    @Test
    public void trackSearchHistory() {
        // Twelve records key0 to key11, newest first, kept to ten: key11 down to key2. Adding key5
        // again moves it to the front instead of adding a copy, so the list is key5, key11, key10
        // ... key6, key4, key3, key2, still ten long.
        for (int i = 0; i < 12; i++) {
            SharedPreferencesUtils.addTrackSearchHistoryRecord(mContext,
                    new SuggestionResult("key" + i, "重庆", "渝中区", null), "u1");
        }
        SharedPreferencesUtils.addTrackSearchHistoryRecord(mContext,
                new SuggestionResult("key5", "重庆", "渝中区", null), "u1");

        ArrayList<String> history = SharedPreferencesUtils.getTrackSearchHistoryRecord(mContext, "u1");
        assertEquals(10, history.size());
        // Records are stored as strings holding more than the key, hence contains rather than
        // equals.
        assertTrue(history.get(0).contains("key5"));
        assertTrue(history.get(1).contains("key11"));
        // History is kept per user id: u2 has none.
        assertEquals(0, SharedPreferencesUtils.getTrackSearchHistoryRecord(mContext, "u2").size());

        SharedPreferencesUtils.clearTrackSearchHistoryRecord(mContext, "u1");
        assertEquals(0, SharedPreferencesUtils.getTrackSearchHistoryRecord(mContext, "u1").size());
    }
}

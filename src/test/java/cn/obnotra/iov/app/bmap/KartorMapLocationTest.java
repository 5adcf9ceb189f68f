/*
 * Drives KartorMapLocation under Robolectric with a device fix given as a "lat,lng" string in the
 * system property named by LocationClient.LOCATION_PROPERTY, and checks what reaches a registered
 * device-location listener and where the map is centred. Each test sets the property, builds a
 * MapView on a fresh activity and calls locate. That helper builds the location object, registers
 * a collecting listener, starts locating, drains the main looper and stops. The @After hook clears
 * the property so a fix never carries over into the next test.
 */
package cn.obnotra.iov.app.bmap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Device fixes reach the listeners in Baidu coordinates and centre the map once; fixes with a
 * coordinate below 1 are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class KartorMapLocationTest {

    @After
    public void clearLocation() {
        // System properties are shared by the whole JVM, so without this the fix set by one test
        // would still be in place when the next test locates.
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    private List<KartorMapLatLng> locate(MapView mapView) {
        // Collects every fix the listener receives, so a test can check both how many arrived and
        // their values.
        final List<KartorMapLatLng> fixes = new ArrayList<KartorMapLatLng>();
        KartorMapLocation location = new KartorMapLocation(mapView.getContext(), mapView, true);
        location.addDeviceLocationCallback(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(KartorMapLatLng latLng) {
                fixes.add(latLng);
            }
        });
        location.startLocate();
        // Runs whatever is queued on the main looper, so a fix delivered through it reaches the
        // list before stopLocate is called.
        shadowOf(Looper.getMainLooper()).idle();
        location.stopLocate();
        return fixes;
    }

    @Test
    public void fixIsReportedInBaiduCoordinatesAndCentresTheMap() {
        System.setProperty(LocationClient.LOCATION_PROPERTY, "31.2304,121.4737");
        MapView mapView = new MapView(Robolectric.buildActivity(Activity.class).setup().get());
        List<KartorMapLatLng> fixes = locate(mapView);

        // The expected point comes from the same WGS-84 to Baidu helper, so the test checks that
        // the conversion was applied to the fix rather than re-deriving its numbers; 1e-6 degrees
        // allows only rounding.
        KartorMapLatLng expected = KartorMapUtils.coordinateFromWgs84ToBaidu(new KartorMapLatLng(31.2304, 121.4737));
        assertEquals(1, fixes.size());
        assertEquals(expected.lat, fixes.get(0).lat, 1e-6);
        assertEquals(expected.lng, fixes.get(0).lng, 1e-6);
        // The map status target is the centre the map was moved to, and it must be the converted
        // point, not the raw fix.
        assertEquals(expected.lat, mapView.getMap().getMapStatus().target.latitude, 1e-6);
        assertEquals(expected.lng, mapView.getMap().getMapStatus().target.longitude, 1e-6);
    }

    @Test
    public void fixBelowOneDegreeIsDropped() {
        // Latitude -33.8688 is below 1, so by the class comment this fix must reach no listener at
        // all.
        System.setProperty(LocationClient.LOCATION_PROPERTY, "-33.8688,151.2093");
        MapView mapView = new MapView(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(0, locate(mapView).size());
    }
}

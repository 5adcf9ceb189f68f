/*
 * Checks that KartorBaseMap maps a tap on a drawn marker back to the app's KartorMapMarker, and
 * that clearing one type leaves the other markers tappable. A MapView is measured and laid out at
 * 400×400, so screen points and map coordinates convert both ways. Markers are placed at converted
 * points. Synthetic down/up taps are dispatched to the view, and the listener collects what was
 * hit.
 */
package cn.obnotra.iov.app.bmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;

import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A tap on a drawn marker hands back the app's marker; clearing by type removes only that type.
 */
@RunWith(RobolectricTestRunner.class)
public class KartorBaseMapTest {

    /**
     * A down and an up at the same point, 50 ms apart.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static KartorMapMarker marker(String type, KartorMapLatLng latLng) {
        KartorMapMarker marker = new KartorMapMarker();
        marker.setType(type);
        marker.setLatLng(latLng);
        // A 20×20 picture gives each marker its hit area.
        marker.setMarkerBitmap(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        return marker;
    }

    @Test
    public void tapReturnsMarkerUntilItsTypeIsCleared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapView mapView = new MapView(activity);
        // The view needs a real size before screen points can be turned into map coordinates.
        mapView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        mapView.layout(0, 0, 400, 400);
        KartorBaseMap baseMap = new KartorBaseMap(activity, mapView, mapView.getMap());
        final List<KartorMapMarker> clicked = new ArrayList<KartorMapMarker>();
        baseMap.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(KartorMapMarker marker) {
                clicked.add(marker);
            }
        });

        // Places the car marker at the map position of the target screen point.
        KartorMapLatLng centre = baseMap.screenCoorToLatlng(baseMap.getTargetScreen());
        KartorMapMarker car = marker("car", centre);
        // The pass marker sits at screen point (100, 100).
        KartorMapMarker pass = marker("pass", baseMap.screenCoorToLatlng(new android.graphics.Point(100, 100)));
        baseMap.addOverlayItem(car, pass);

        // Markers stand on their point: the picture is just above it.
        tap(mapView, 200, 190);
        // Only the car is hit. The pass marker is far from (200, 190).
        assertEquals(1, clicked.size());
        assertSame(car, clicked.get(0));

        baseMap.clearKartorMapMarkers("car");
        // The car is gone, so this tap hits nothing. The tap at (100, 90), 10 px above pass, hits
        // pass.
        tap(mapView, 200, 190);
        tap(mapView, 100, 90);
        // Two hits in all: the car before the clear and the pass marker after it.
        assertEquals(2, clicked.size());
        assertSame(pass, clicked.get(1));
    }
}

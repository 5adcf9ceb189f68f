/*
 * Checks the static helpers of KartorMapUtils without any Android runtime: the shift of a point
 * from WGS-84 and from another datum to Baidu coordinates, the great-circle distance, the bounding
 * range of a point list, and the clearing of marker info-window flags. Each test calls one helper
 * directly and compares the result with fixed numbers, allowing a tolerance where floating point
 * is involved.
 */
package cn.obnotra.iov.app.bmap.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The coordinate and distance rules the map screens rely on.
 */
public class KartorMapUtilsTest {

    @Test
    public void wgs84PointIsShiftedToBaiduInPlace() {
        // A GPS fix in Beijing lands about 0.0077° north and 0.0126° east on the Baidu map.
        KartorMapLatLng point = new KartorMapLatLng(39.9087, 116.3975);
        // assertSame proves the helper changes and returns the very object passed in, so any other
        // holder of that point also sees the shifted values.
        assertSame(point, KartorMapUtils.coordinateFromWgs84ToBaidu(point));
        assertEquals(39.9087 + 0.0077, point.lat, 0.0005);
        assertEquals(116.3975 + 0.0126, point.lng, 0.0005);
    }

    @Test
    public void gcj02PointGetsOnlyTheBaiduShift() {
        KartorMapLatLng point = new KartorMapLatLng(39.9101, 116.4037);
        // The return value is ignored because the point is changed in place; its shift of about
        // 0.0063° and 0.0064° is smaller than the WGS-84 one above.
        KartorMapUtils.coordinateOtherToBaidu(point);
        assertEquals(39.9101 + 0.0063, point.lat, 0.0005);
        assertEquals(116.4037 + 0.0064, point.lng, 0.0005);
    }

    @Test
    public void distanceIsGreatCircleMetresAndMinusOneWithoutAPoint() {
        // One degree along a meridian at the equatorial radius of 6378137 m is 2π·6378137/360 ≈
        // 111319 m; the 100 m tolerance absorbs the radius the helper uses. A null second point
        // gives -1 instead of a distance.
        assertEquals(111319, KartorMapUtils.getDistance(new KartorMapLatLng(0, 0), new KartorMapLatLng(1, 0)), 100);
        assertEquals(-1, KartorMapUtils.getDistance(new KartorMapLatLng(30, 120), null), 0);
    }

    @Test
    public void mapRangeSpansAllPoints() {
        MapRange range = KartorMapUtils.getMapRange(Arrays.asList(new KartorMapLatLng(31.2, 121.5),
                new KartorMapLatLng(39.9, 116.4), new KartorMapLatLng(23.1, 113.3)));
        assertEquals(23.1, range.southwest.lat, 0);
        assertEquals(113.3, range.southwest.lng, 0);
        assertEquals(39.9, range.northeast.lat, 0);
        assertEquals(121.5, range.northeast.lng, 0);
        // An empty list yields null rather than a range, so callers must check for it before
        // fitting the map.
        assertNull(KartorMapUtils.getMapRange(new ArrayList<KartorMapLatLng>()));
    }

    @Test
    public void onlyTheTappedMarkerKeepsItsInfoWindowState() {
        KartorMapMarker begin = new KartorMapMarker();
        KartorMapMarker end = new KartorMapMarker();
        begin.setHasInfoWindowShowed(true);
        // Every other marker in the list loses its flag, while the tapped one ends up with it set
        // even though nothing set it here.
        KartorMapUtils.resetMarkerInfoWindowShowState(Arrays.asList(begin, end), end);
        assertFalse(begin.isHasInfoWindowShowed());
        assertTrue(end.isHasInfoWindowShowed());
    }
}

/*
 * Small static helpers for the map layer. They measure the distance between two points or from the
 * user's last saved location, convert device (GPS) and web (GCJ02) positions into the Baidu
 * coordinates the map draws in, find the box around a set of points, and keep track of which
 * single marker shows its info window. They keep no state of their own; the saved location is read
 * through SharedPreferencesUtils on every call.
 */
package cn.obnotra.iov.app.bmap.util;

import android.content.Context;

import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.List;

/**
 * Coordinate and distance helpers for the map layer. The map draws in Baidu (BD09) coordinates:
 * positions from the car devices come as WGS84 (GPS), those from web pages as GCJ02.
 */
public class KartorMapUtils {

    /**
     * Distance in metres between two points, or -1 when either is null.
     */
    public static double getDistance(KartorMapLatLng start, KartorMapLatLng end) {
        // -1 cannot be a real distance, so callers can tell a missing point from a result of 0.
        if (start == null || end == null) {
            return -1;
        }
        return DistanceUtil.getDistance(new LatLng(start.lat, start.lng), new LatLng(end.lat, end.lng));
    }

    /**
     * Distance in metres from the user's last saved location to the point, or -1 when none is
     * saved.
     */
    public static double getDistance(Context context, double lat, double lng) {
        // The location saved earlier is read anew on every call; with none saved the answer is -1,
        // the same as a missing point.
        GeoCodingAddressDO location = SharedPreferencesUtils.getLocationData(context);
        if (location == null) {
            return -1;
        }
        return getDistance(new KartorMapLatLng(location.lat, location.lng), new KartorMapLatLng(lat, lng));
    }

    /**
     * Converts a WGS84 (GPS) point to Baidu coordinates in place and returns the same object.
     */
    public static KartorMapLatLng coordinateFromWgs84ToBaidu(KartorMapLatLng latLng) {
        return convert(latLng, CoordinateConverter.CoordType.GPS);
    }

    /**
     * Converts a GCJ02 point (the common coordinates of other map services) to Baidu coordinates
     * in place and returns the same object.
     */
    public static KartorMapLatLng coordinateOtherToBaidu(KartorMapLatLng latLng) {
        return convert(latLng, CoordinateConverter.CoordType.COMMON);
    }

    private static KartorMapLatLng convert(KartorMapLatLng latLng, CoordinateConverter.CoordType from) {
        // A new converter is built for each call, with the source system chosen by the caller's
        // method; the target is always BD09.
        LatLng converted = new CoordinateConverter().from(from).coord(new LatLng(latLng.lat, latLng.lng)).convert();
        // The caller's object is overwritten, so converting the same object twice shifts it twice;
        // pass a copy to keep the original.
        latLng.lat = converted.latitude;
        latLng.lng = converted.longitude;
        return latLng;
    }

    /**
     * The box spanned by the points, or null for no points.
     */
    public static MapRange getMapRange(List<KartorMapLatLng> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        // The minima start at the largest double and the maxima at its negative (Double.MIN_VALUE
        // is the smallest positive value, not the most negative), so the first point sets all four
        // bounds. For example, (30.1, 120.5) and (30.3, 120.2) give the corners (30.1, 120.2) and
        // (30.3, 120.5).
        double minLat = Double.MAX_VALUE, minLng = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (KartorMapLatLng point : points) {
            minLat = Math.min(minLat, point.lat);
            minLng = Math.min(minLng, point.lng);
            maxLat = Math.max(maxLat, point.lat);
            maxLng = Math.max(maxLng, point.lng);
        }
        return new MapRange(new KartorMapLatLng(minLat, minLng), new KartorMapLatLng(maxLat, maxLng));
    }

    /**
     * Only one info window shows at a time: the given marker is marked as showing it, every
     * other marker of the list as not.
     */
    public static void resetMarkerInfoWindowShowState(List<KartorMapMarker> markers, KartorMapMarker shown) {
        for (KartorMapMarker marker : markers) {
            // The test is by identity, not equals. Passing null or a marker outside the list marks
            // every marker as not showing.
            marker.setHasInfoWindowShowed(marker == shown);
        }
    }
}

/*
 * A process-wide singleton that wraps one KartorSearch for place and suggestion queries and one
 * Baidu GeoCoder for reverse geocoding. Requests only send queries; answers arrive later through
 * the search listeners. init wires those listeners once to forward to whatever OnSearchListener is
 * current, so a screen can swap or clear its listener without rebuilding the search. The order is
 * init, setOnSearchListener, then requests, and release at the end. A request made before init or
 * after release finds mSearch or mGeoCoder null and throws.
 */
package cn.obnotra.iov.app.discovery.util;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiCityOption;
import cn.obnotra.iov.app.bmap.model.PoiNearbyOption;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.model.SuggestionOption;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.KartorSearch;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;

/**
 * The place searches of the address screens (places near a point, in a city or in a box, and
 * suggestions for a key) and the address of a point. One instance; init() before the requests,
 * release() when the screen goes.
 */
public class LocationUtil {

    /** Told the places or suggestions found (null for none). */
    public interface OnSearchListener {
        void onPoiSearch(List<PoiResult> resultList);

        void onSuggestionSearch(List<SuggestionResult> resultList);
    }

    /** Told the address of a point (null when it has none). */
    public interface OnGetGeoCodeResultListener {
        void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
    }

    /** Radius in metres of a nearby search. */
    private static final int NEARBY_RADIUS = 5000;
    /**
     * Results per page, shared by the nearby, city and box searches.
     */
    private static final int PAGE_CAPACITY = 20;

    private static LocationUtil sInstance;

    private KartorSearch mSearch;
    private GeoCoder mGeoCoder;
    private OnSearchListener mOnSearchListener;

    private LocationUtil() {
    }

    /**
     * Creates the one instance lazily under the class lock; the context argument is not kept.
     */
    public static synchronized LocationUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocationUtil();
        }
        return sInstance;
    }

    public void init() {
        if (mSearch == null) {
            mSearch = new KartorSearch();
            // The forwarders read mOnSearchListener when each answer arrives, so an answer that
            // lands after release or after setOnSearchListener(null) is dropped.
            mSearch.setOnPoiSearchListener(new ISearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearch(List<PoiResult> poiResults) {
                    if (mOnSearchListener != null) {
                        mOnSearchListener.onPoiSearch(poiResults);
                    }
                }
            });
            mSearch.setOnSuggestionSearchListener(new ISearch.OnSuggestionSearchListener() {
                @Override
                public void onSuggestionSearch(List<SuggestionResult> suggestionResults) {
                    if (mOnSearchListener != null) {
                        mOnSearchListener.onSuggestionSearch(suggestionResults);
                    }
                }
            });
        }
        // Each part is built only when missing, so a second init keeps the existing search and
        // GeoCoder.
        if (mGeoCoder == null) {
            mGeoCoder = GeoCoder.newInstance();
        }
    }

    /** Drops the searches and the listener; init() makes them again. */
    public void release() {
        // Both objects are destroyed and nulled so the next init builds new ones. The listener is
        // cleared too, so a screen must set it again after init.
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
            mGeoCoder = null;
        }
        mOnSearchListener = null;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        mOnSearchListener = listener;
    }

    /**
     * Keyword search within NEARBY_RADIUS, 5000 metres, of location.
     */
    public void requestNearbyPoi(String key, KartorMapLatLng location) {
        PoiNearbyOption option = new PoiNearbyOption();
        option.setKeyword(key);
        option.setLocation(location);
        option.setRadius(NEARBY_RADIUS);
        option.setPageCapacity(PAGE_CAPACITY);
        mSearch.requestNearbyPoi(option);
    }

    public void requestInCityPoi(String key, String city) {
        PoiCityOption option = new PoiCityOption();
        option.setKeyword(key);
        option.setCity(city);
        option.setPageCapacity(PAGE_CAPACITY);
        mSearch.requestInCityPoi(option);
    }

    /**
     * Places in the box from southwest to northeast: those within the circle around the box's
     * centre that holds the box.
     */
    public void requestBoundPoi(String key, KartorMapLatLng southwest, KartorMapLatLng northeast) {
        // The centre is the plain average of the corners, e.g. southwest (30.00, 120.00) and
        // northeast (30.02, 120.04) give (30.01, 120.02).
        KartorMapLatLng center = new KartorMapLatLng((southwest.lat + northeast.lat) / 2,
                (southwest.lng + northeast.lng) / 2);
        PoiNearbyOption option = new PoiNearbyOption();
        option.setKeyword(key);
        option.setLocation(center);
        // The radius is the distance from centre to northeast, rounded up to whole metres, not
        // NEARBY_RADIUS, so it grows with the box. Places inside the circle but outside the box
        // come back as well.
        option.setRadius((int) Math.ceil(KartorMapUtils.getDistance(center, northeast)));
        option.setPageCapacity(PAGE_CAPACITY);
        mSearch.requestNearbyPoi(option);
    }

    /** Suggestions for the key in the city; location is not used by the suggestion search. */
    public void requestSuggestion(String key, String city, KartorMapLatLng location) {
        SuggestionOption option = new SuggestionOption();
        option.setKeyword(key);
        option.setCity(city);
        mSearch.requestSuggestion(option);
    }

    /** Asks for the address of the point and tells it to the listener. */
    public void setOnGetGeoCodeResult(KartorMapLatLng location, final OnGetGeoCodeResultListener listener) {
        // Each call replaces the single listener on the shared GeoCoder, so if two lookups
        // overlap, both answers go to the listener of the later call.
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            // Only reverseGeoCode is ever called here, so forward geocoding answers are ignored.
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        // KartorMapLatLng is copied field by field into the Baidu LatLng that the GeoCoder takes.
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(location.lat, location.lng)));
    }
}

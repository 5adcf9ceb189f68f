/*
 * Wraps four Baidu search services (input suggestions, place search, address geocoding and driving
 * routes) behind ISearch. The constructor creates each service and attaches one result callback
 * per service. Each request method builds the Baidu option from the app's model and starts the
 * search; the answer arrives later through that callback, which converts it to the app's models
 * and hands it to the listener set for that kind. Listeners are read only when an answer arrives,
 * so a listener set after a request still receives it, and with none set the answer is dropped.
 * Call destroy once when done; every request after it returns false.
 */
package cn.obnotra.iov.app.bmap.search;

import cn.obnotra.iov.app.bmap.model.GeoCodeOption;
import cn.obnotra.iov.app.bmap.model.GeoCodeResult;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiCityOption;
import cn.obnotra.iov.app.bmap.model.PoiNearbyOption;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.model.RoutePlanOption;
import cn.obnotra.iov.app.bmap.model.SuggestionOption;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.ArrayList;
import java.util.List;

/**
 * ISearch on the Baidu search services. Results are turned into the app's models; an answer
 * with an error or nothing in it reaches the listener as null, except a place search that found
 * nothing, which is an empty list (a failed route plan reaches no listener). All coordinates are Baidu (BD09) ones.
 */
public class KartorSearch implements ISearch {
    /**
     * One service per kind of search. Each is created in the constructor and nulled by destroy,
     * and the request methods test that null to report false.
     */
    private SuggestionSearch mSuggestionSearch;
    private PoiSearch mPoiSearch;
    private GeoCoder mGeoCoder;
    private RoutePlanSearch mRoutePlanSearch;

    /**
     * Read inside the service callbacks at delivery time, not at request time; replacing one
     * redirects answers still pending, and setting null drops them.
     */
    private OnSuggestionSearchListener mOnSuggestionSearchListener;
    private OnPoiSearchListener mOnPoiSearchListener;
    private OnGeocodeListener mOnGeocodeListener;
    private OnRoutePlanSearchListener mOnRoutePlanSearchListener;

    /**
     * Every service gets its callback here, before any request can be made, so no answer can
     * arrive without a converter attached.
     */
    public KartorSearch() {
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(com.baidu.mapapi.search.sug.SuggestionResult result) {
                // With nobody listening there is no point converting the answer.
                if (mOnSuggestionSearchListener == null) {
                    return;
                }
                List<SuggestionResult> list = null;
                // Any error, or a missing suggestion list, leaves list null, so the listener tells
                // a failure (null) from an answer.
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && result.getAllSuggestions() != null) {
                    list = new ArrayList<SuggestionResult>();
                    for (com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
                        // The point may be missing on a suggestion; toKartor passes that through
                        // as a null position instead of failing.
                        list.add(new SuggestionResult(info.key, info.city, info.district, toKartor(info.pt)));
                    }
                }
                mOnSuggestionSearchListener.onSuggestionSearch(list);
            }
        });

        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(com.baidu.mapapi.search.poi.PoiResult result) {
                if (mOnPoiSearchListener == null) {
                    return;
                }
                List<PoiResult> list = null;
                // Nothing found is an empty list (callers widen the search on it), an error null.
                if (result != null && result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    list = new ArrayList<PoiResult>();
                } else if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && result.getAllPoi() != null) {
                    list = new ArrayList<PoiResult>();
                    for (PoiInfo info : result.getAllPoi()) {
                        list.add(new PoiResult(info.name, info.address, info.city, toKartor(info.location)));
                    }
                }
                mOnPoiSearchListener.onPoiSearch(list);
            }
        });

        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(com.baidu.mapapi.search.geocode.GeoCodeResult result) {
                if (mOnGeocodeListener == null) {
                    return;
                }
                // A null result, any error, or an answer without a location all reach the listener
                // as null, so it always hears back once per answer.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getLocation() == null) {
                    mOnGeocodeListener.onGeoCodeResult(null);
                } else {
                    mOnGeocodeListener.onGeoCodeResult(new GeoCodeResult(toKartor(result.getLocation())));
                }
            }

            // Reverse geocoding is never requested by this class, so its answers are ignored.
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            }
        });

        mRoutePlanSearch = RoutePlanSearch.newInstance();
        mRoutePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                // Unlike the other callbacks, a failed or empty route plan calls no listener at
                // all, so a caller waiting on a route gets no failure signal.
                if (mOnRoutePlanSearchListener == null || result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR
                        || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
                    return;
                }
                // The first (recommended) route, its steps' way points joined in order.
                List<KartorMapLatLng> points = new ArrayList<KartorMapLatLng>();
                for (DrivingRouteLine.DrivingStep step : result.getRouteLines().get(0).getAllStep()) {
                    for (LatLng point : step.getWayPoints()) {
                        points.add(toKartor(point));
                    }
                }
                mOnRoutePlanSearchListener.onRoutePlanSearch(points);
            }
        });
    }

    /**
     * A null position stays null, so a result without a point still becomes a model object.
     */
    private static KartorMapLatLng toKartor(LatLng latLng) {
        return latLng == null ? null : new KartorMapLatLng(latLng.latitude, latLng.longitude);
    }

    /**
     * The inverse of toKartor for outgoing options; it only swaps the holder and keeps BD09 values
     * as they are.
     */
    private static LatLng toBaidu(KartorMapLatLng latLng) {
        return new LatLng(latLng.lat, latLng.lng);
    }

    /**
     * One listener per kind; a new one replaces the old.
     */
    public void setOnSuggestionSearchListener(OnSuggestionSearchListener listener) {
        mOnSuggestionSearchListener = listener;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mOnPoiSearchListener = listener;
    }

    public void setOnGeocodeListener(OnGeocodeListener listener) {
        mOnGeocodeListener = listener;
    }

    public void setOnRoutePlanSearchListener(OnRoutePlanSearchListener listener) {
        mOnRoutePlanSearchListener = listener;
    }

    @Override
    public boolean requestSuggestion(SuggestionOption option) {
        // False either after destroy or when the service refuses to start the request; true only
        // means the request was sent, and the answer comes through the callback.
        return mSuggestionSearch != null && mSuggestionSearch.requestSuggestion(
                new SuggestionSearchOption().keyword(option.getKeyword()).city(option.getCity()));
    }

    @Override
    public boolean requestNearbyPoi(PoiNearbyOption option) {
        // A nearby search needs a centre, so without one nothing is sent and false is returned.
        if (mPoiSearch == null || option.getLocation() == null) {
            return false;
        }
        // Always asks for the first page (pageNum 0) with the caller's page size and radius; later
        // pages are never requested.
        return mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword(option.getKeyword())
                .location(toBaidu(option.getLocation())).radius(option.getRadius())
                .pageCapacity(option.getPageCapacity()).pageNum(0));
    }

    @Override
    public boolean requestInCityPoi(PoiCityOption option) {
        // A city search has no centre to check, so only a destroyed service makes it return false
        // before sending.
        return mPoiSearch != null && mPoiSearch.searchInCity(new PoiCitySearchOption().city(option.getCity())
                .keyword(option.getKeyword()).pageCapacity(option.getPageCapacity()).pageNum(0));
    }

    @Override
    public boolean requestGeocode(GeoCodeOption option) {
        // Only the address from the app's option is passed on.
        return mGeoCoder != null && mGeoCoder.geocode(
                new com.baidu.mapapi.search.geocode.GeoCodeOption().city("").address(option.getAddress()));
    }

    @Override
    public boolean requestRoutePlan(RoutePlanOption option) {
        if (mRoutePlanSearch == null || option.getFrom() == null || option.getTo() == null) {
            return false;
        }
        // Any policy other than ROUTE_PLAN_POLICY_DIS_FIRST, including unknown values, plans the
        // fastest route.
        DrivingRoutePlanOption.DrivingPolicy policy = option.getPolicy() == RoutePlanOption.ROUTE_PLAN_POLICY_DIS_FIRST
                ? DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST : DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST;
        // Both ends are plain coordinates, wrapped as plan nodes by location rather than by name.
        return mRoutePlanSearch.drivingSearch(new DrivingRoutePlanOption()
                .from(PlanNode.withLocation(toBaidu(option.getFrom())))
                .to(PlanNode.withLocation(toBaidu(option.getTo())))
                .policy(policy));
    }

    /** Releases the search services; later requests return false. */
    @Override
    public void destroy() {
        // Each service is destroyed once and then nulled, so calling destroy twice does nothing
        // the second time.
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
            mSuggestionSearch = null;
        }
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
            mPoiSearch = null;
        }
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
            mGeoCoder = null;
        }
        if (mRoutePlanSearch != null) {
            mRoutePlanSearch.destroy();
            mRoutePlanSearch = null;
        }
    }
}

/*
 * Declares the asynchronous map searches and their listeners. A caller sends a request with an
 * option object and checks the returned boolean to see whether it was sent. The result later
 * arrives through the listener interface for that search. destroy ends the searches and should be
 * the last call.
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

import java.util.List;

/**
 * The map searches the app uses. Each request returns whether it was sent; the answer arrives
 * later on the main thread through the matching listener.
 */
public interface ISearch {

    interface OnPoiSearchListener {
        /** The places found, or null when there are none. */
        void onPoiSearch(List<PoiResult> poiResults);
    }

    interface OnSuggestionSearchListener {
        /** The suggestions found, or null when there are none. */
        void onSuggestionSearch(List<SuggestionResult> suggestionResults);
    }

    interface OnRoutePlanSearchListener {
        /** The points of the planned route, start to end. */
        void onRoutePlanSearch(List<KartorMapLatLng> points);
    }

    interface OnGeocodeListener {
        /** The coordinate of the address, or null when it was not found. */
        void onGeoCodeResult(GeoCodeResult result);
    }

    /**
     * Returns false when the request was not sent; in that case no answer follows.
     */
    boolean requestSuggestion(SuggestionOption option);

    boolean requestNearbyPoi(PoiNearbyOption option);

    boolean requestInCityPoi(PoiCityOption option);

    boolean requestGeocode(GeoCodeOption option);

    boolean requestRoutePlan(RoutePlanOption option);

    /**
     * After destroy, no further requests should be made on this instance.
     */
    void destroy();
}

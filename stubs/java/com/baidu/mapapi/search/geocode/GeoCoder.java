// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.geocode.GeoCoder, which no registry
// serves (it asks Baidu's servers). It answers from the stand-in's table of named places
// (PlaceTable), on the main thread like the SDK: an address gets the place it names (by place
// name, by the address containing the request, or by street); a coordinate gets the address of
// the nearest place within 50 km and the places within 1 km of it, nearest first.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PlaceTable.Place;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private static final int CITY_RANGE = 50000;
    private static final int POI_RANGE = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (mListener == null || option.mAddress == null || option.mAddress.isEmpty()) {
            return false;
        }
        final GeoCodeResult result = new GeoCodeResult();
        Place found = null;
        for (Place place : PlaceTable.find("", option.mCity)) {
            String address = option.mAddress;
            if (address.contains(place.name) || place.address().contains(address)) {
                found = place;
                break;
            }
            if (found == null && !place.street.isEmpty() && address.contains(place.street)) {
                found = place;
            }
        }
        if (found == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.mLocation = found.location;
        }
        final OnGetGeoCoderResultListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (mListener == null || option.mLocation == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        List<Place> near = PlaceTable.near(PlaceTable.all(), option.mLocation, CITY_RANGE);
        if (near.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            Place nearest = near.get(0);
            // Only the city is filled in; the SDK's AddressComponent also gives province,
            // district, street and street number, which this stub leaves unset.
            ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
            detail.city = nearest.city;
            result.mAddressDetail = detail;
            result.mAddress = nearest.address();
            List<PoiInfo> pois = new ArrayList<PoiInfo>();
            for (Place place : PlaceTable.near(near, option.mLocation, POI_RANGE)) {
                pois.add(place.toPoiInfo());
            }
            result.mPoiList = pois;
        }
        final OnGetGeoCoderResultListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}

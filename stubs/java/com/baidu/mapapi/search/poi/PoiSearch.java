// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.poi.PoiSearch, which no registry
// serves (it asks Baidu's servers). It answers from the stand-in's table of named places
// (PlaceTable), on the main thread like the SDK: places whose name or address holds the keyword,
// in the city (any city when none is given) or within the radius of the point, nearest first,
// one page of pageCapacity at a time.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PlaceTable.Place;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (mListener == null || option.mLocation == null || option.mKeyword == null) {
            return false;
        }
        List<Place> found = PlaceTable.near(PlaceTable.find(option.mKeyword, null), option.mLocation, option.mRadius);
        answer(PlaceTable.page(found, option.mPageCapacity, option.mPageNum));
        return true;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (mListener == null || option.mKeyword == null) {
            return false;
        }
        answer(PlaceTable.page(PlaceTable.find(option.mKeyword, option.mCity), option.mPageCapacity, option.mPageNum));
        return true;
    }

    private void answer(List<Place> places) {
        final PoiResult result = new PoiResult();
        if (places.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            List<PoiInfo> pois = new ArrayList<PoiInfo>();
            for (Place place : places) {
                pois.add(place.toPoiInfo());
            }
            result.mPois = pois;
        }
        final OnGetPoiSearchResultListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetPoiResult(result);
            }
        });
    }

    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}

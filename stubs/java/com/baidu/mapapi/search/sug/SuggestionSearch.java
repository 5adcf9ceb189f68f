// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.sug.SuggestionSearch, which no
// registry serves (it asks Baidu's servers). It answers from the stand-in's table of named places
// (PlaceTable), on the main thread like the SDK: the places whose name or address holds the typed
// text, in the city when one is given, those whose name starts with it first.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PlaceTable.Place;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener mListener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        mListener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (mListener == null || option.mKeyword == null || option.mKeyword.isEmpty()) {
            return false;
        }
        List<SuggestionResult.SuggestionInfo> starts = new ArrayList<SuggestionResult.SuggestionInfo>();
        List<SuggestionResult.SuggestionInfo> others = new ArrayList<SuggestionResult.SuggestionInfo>();
        for (Place place : PlaceTable.find(option.mKeyword, option.mCity)) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = place.name;
            info.city = place.city;
            info.district = place.district;
            info.pt = place.location;
            (place.name.startsWith(option.mKeyword) ? starts : others).add(info);
        }
        starts.addAll(others);
        final SuggestionResult result = new SuggestionResult();
        if (starts.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.mSuggestions = starts;
        }
        final OnGetSuggestionResultListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}

// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.sug.SuggestionResult, which no
// registry serves: the completions of a typed text.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public LatLng pt;
    }

    List<SuggestionInfo> mSuggestions;

    public List<SuggestionInfo> getAllSuggestions() {
        return mSuggestions;
    }
}

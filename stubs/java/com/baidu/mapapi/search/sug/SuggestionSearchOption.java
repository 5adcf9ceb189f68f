// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.sug.SuggestionSearchOption, which no
// registry serves: the typed text to complete, in a city.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
    String mKeyword = "";
    String mCity = "";

    public SuggestionSearchOption keyword(String keyword) {
        mKeyword = keyword;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        mCity = city;
        return this;
    }
}

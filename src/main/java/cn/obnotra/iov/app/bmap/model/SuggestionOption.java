/*
 * Carries the typed keyword and the city for a suggestion search.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * A suggestion request: the typed keyword, in a city ("" for any city).
 */
public class SuggestionOption {
    private String mKeyword;
    private String mCity;

    public String getKeyword() {
        return mKeyword;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }
}

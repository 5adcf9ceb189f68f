/*
 * Carries a city-wide keyword search for places: the keyword, the city and how many results one
 * page should hold.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * A POI search by keyword in a city ("" for any city), asking for pageCapacity results.
 */
public class PoiCityOption {
    private String mKeyword;
    private String mCity;
    /**
     * Stays 0 unless set, so callers should set it before sending the request.
     */
    private int mPageCapacity;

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

    public int getPageCapacity() {
        return mPageCapacity;
    }

    public void setPageCapacity(int pageCapacity) {
        mPageCapacity = pageCapacity;
    }
}

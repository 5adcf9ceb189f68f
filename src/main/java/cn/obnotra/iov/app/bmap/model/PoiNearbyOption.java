/*
 * Carries a keyword search for places around a point: the keyword, the centre, the radius in
 * metres and how many results one page should hold.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * A POI search by keyword within radius metres of a location, asking for pageCapacity results.
 */
public class PoiNearbyOption {
    private String mKeyword;
    private KartorMapLatLng mLocation;
    /**
     * Measured in metres from the location; it stays 0 unless set.
     */
    private int mRadius;
    private int mPageCapacity;

    public String getKeyword() {
        return mKeyword;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public KartorMapLatLng getLocation() {
        return mLocation;
    }

    public void setLocation(KartorMapLatLng location) {
        mLocation = location;
    }

    public int getRadius() {
        return mRadius;
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    public int getPageCapacity() {
        return mPageCapacity;
    }

    public void setPageCapacity(int pageCapacity) {
        mPageCapacity = pageCapacity;
    }
}

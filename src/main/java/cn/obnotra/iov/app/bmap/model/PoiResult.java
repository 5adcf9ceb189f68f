/*
 * Holds one place a search found: its name, address, city and location. It is Serializable and has
 * no setters, so it can be passed between screens and stays fixed once built.
 */
package cn.obnotra.iov.app.bmap.model;

import java.io.Serializable;

/**
 * One place a POI search found.
 */
public class PoiResult implements Serializable {
    private String mName;
    private String mAddress;
    private String mCity;
    private KartorMapLatLng mLocation;

    /**
     * All four values are taken as given; the location may be whatever the search supplied.
     */
    public PoiResult(String name, String address, String city, KartorMapLatLng location) {
        mName = name;
        mAddress = address;
        mCity = city;
        mLocation = location;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getCity() {
        return mCity;
    }

    public KartorMapLatLng getLocation() {
        return mLocation;
    }
}

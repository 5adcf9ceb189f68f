// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.geocode.GeoCodeOption, which no
// registry serves: an address to find, in a city.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    String mCity = "";
    String mAddress = "";

    public GeoCodeOption city(String city) {
        mCity = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        mAddress = address;
        return this;
    }
}

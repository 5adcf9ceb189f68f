/*
 * Plain holder filled by AddressLoader.toAddress and stored in its memory cache and the address
 * database; only lat, lng, address and addressCity are set there.
 */
package com.cylemex.android.geocoding.addressloader;

/**
 * The address of a position as the geocoder found it: the whole address and its parts (the
 * parts the geocoder does not give stay null).
 */
public class GeoCodingAddressDO {

    /** Latitude and longitude of the position, in Baidu coordinates (BD09_LL). */
    public double lat;
    public double lng;

    /** The whole address, e.g. 重庆市渝中区解放碑步行街1号. */
    public String address;
    public String addressProvince;
    public String addressCity;
    public String addressDistrict;
    public String addressStreet;
    public String addressStreetNumber;
}

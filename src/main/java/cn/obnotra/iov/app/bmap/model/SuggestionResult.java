/*
 * Holds one suggestion: the completed name, its city and district, and an optional location. All
 * fields are set in the constructor and have no setters, so a suggestion stays fixed once built.
 */
package cn.obnotra.iov.app.bmap.model;

import java.io.Serializable;

/**
 * One completion of a typed keyword: the suggested name, its city and district, and its location
 * (null when the search gave none). It travels through intents and as JSON, so it holds plain
 * fields only.
 */
public class SuggestionResult implements Serializable {
    private String key;
    private String city;
    private String district;
    /**
     * May be null; callers must check it before using the location on the map.
     */
    private KartorMapLatLng location;

    public SuggestionResult(String key, String city, String district, KartorMapLatLng location) {
        this.key = key;
        this.city = city;
        this.district = district;
        this.location = location;
    }

    public String getKey() {
        return key;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public KartorMapLatLng getLocation() {
        return location;
    }
}

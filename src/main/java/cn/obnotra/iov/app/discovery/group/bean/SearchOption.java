/*
 * Bundles what an address search needs: the key, the city and the location. It adds checks for a
 * missing city or location, and an empty city counts as missing just like a null one.
 */
package cn.obnotra.iov.app.discovery.group.bean;

import android.text.TextUtils;

import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;

/**
 * What an address search looks for: the key, in the city, near the location.
 */
public class SearchOption {

    public String key;
    public String city;
    public KartorMapLatLng location;

    public boolean isLatLngEmpty() {
        return location == null;
    }

    public boolean isCityEmpty() {
        return TextUtils.isEmpty(city);
    }
}

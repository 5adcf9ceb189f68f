/*
 * Wraps the coordinate a geocode found for an address; it has no setter, so the coordinate is
 * fixed once built.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * The coordinate found for an address.
 */
public class GeoCodeResult {
    private KartorMapLatLng mLatLng;

    public GeoCodeResult(KartorMapLatLng latLng) {
        mLatLng = latLng;
    }

    public KartorMapLatLng getLatLng() {
        return mLatLng;
    }
}

/*
 * Carries the address to look up for a geocoding request.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * A geocoding request: the address whose coordinate is wanted.
 */
public class GeoCodeOption {
    private String mAddress;

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }
}

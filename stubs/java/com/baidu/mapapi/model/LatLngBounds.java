// Stand-in for the Baidu Map SDK's com.baidu.mapapi.model.LatLngBounds, which no registry
// serves: the smallest box holding the points given to its Builder.
package com.baidu.mapapi.model;

public final class LatLngBounds {
    public final LatLng northeast;
    public final LatLng southwest;

    LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public static final class Builder {
        private double mMinLat = Double.MAX_VALUE, mMinLng = Double.MAX_VALUE;
        private double mMaxLat = -Double.MAX_VALUE, mMaxLng = -Double.MAX_VALUE;

        public Builder include(LatLng point) {
            mMinLat = Math.min(mMinLat, point.latitude);
            mMinLng = Math.min(mMinLng, point.longitude);
            mMaxLat = Math.max(mMaxLat, point.latitude);
            mMaxLng = Math.max(mMaxLng, point.longitude);
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds(new LatLng(mMaxLat, mMaxLng), new LatLng(mMinLat, mMinLng));
        }
    }
}

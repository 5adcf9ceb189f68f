/*
 * Holds the two corners of a box; KartorBaseMap builds map bounds from exactly these two points to
 * frame the map.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * The box a set of points spans: the south-west and north-east corners.
 */
public class MapRange {
    public KartorMapLatLng southwest;
    public KartorMapLatLng northeast;

    public MapRange(KartorMapLatLng southwest, KartorMapLatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}

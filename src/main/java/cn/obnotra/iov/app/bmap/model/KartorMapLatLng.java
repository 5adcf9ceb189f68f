/*
 * Holds a point as degrees, with an optional time and heading for saved device positions. The
 * fields are public and mutable, so anyone holding a point can change it in place.
 */
package cn.obnotra.iov.app.bmap.model;

import java.io.Serializable;

/**
 * A latitude/longitude pair in degrees. The coordinate helpers in KartorMapUtils convert it in
 * place, so the fields are not final. A saved device position also carries when it was taken
 * (ms) and the heading then (degrees).
 */
public class KartorMapLatLng implements Serializable {
    public double lat;
    public double lng;
    /**
     * Stays 0 unless set; only saved device positions fill it in.
     */
    public long time;
    public float direction;

    public KartorMapLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}

/*
 * Plain Serializable track point with no behaviour; speed is a double, so fractional speeds are
 * kept.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;

/**
 * One point of a track: position, speed (km/h) and time (seconds).
 */
public class TrackPoint implements Serializable {

    public double lat;
    public double lng;
    public double speed;
    public long time;
}

/*
 * Holds one track's figures as public fields: its cid, its duration in seconds, its mile and fuel
 * values, its speeds and the collected flag. It is Serializable, so it can be put in an Intent or
 * a Bundle.
 */
package cn.obnotra.iov.app.car.track.data;

import java.io.Serializable;

/**
 * The figures of one track shown on its detail page.
 */
public class TrackInfo implements Serializable {

    public String cid;
    /** Seconds. */
    public long duration;
    public double mile;
    public double fuel;
    public double hfuel;
    public double speed;
    public double mspeed;
    /** 1 when the user collected the track. */
    public int iscollected;
}

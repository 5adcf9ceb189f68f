/*
 * Holds one entry of a car's track list as public fields filled from the server reply. The fields
 * cover start and end points and times, distance, speeds, fuel and the merge flag. It is
 * Serializable, so it can be put in an Intent or a Bundle.
 */
package cn.obnotra.iov.app.car.track.data;

import java.io.Serializable;

/**
 * One track of a car's track list, as the server sends it. Times are seconds as strings.
 */
public class TrackListData implements Serializable {

    public String traceid;
    public String trackname;
    /** Start and end time. */
    public String sti;
    public String eti;
    public double slat;
    public double slng;
    public double elat;
    public double elng;
    /** Mileage (km), average and top speed (km/h), fuel used and per 100 km (L). */
    public double mil;
    public double asp;
    public double mspeed;
    public double oil;
    public double hfuel;
    /** Seconds. */
    public long duration;
    /** 1 when the track was merged from several tracks. */
    public int ismerge;

    /**
     * Only the value 1 counts as merged. The default 0, and any other value, does not.
     */
    public boolean isMergeTrack() {
        return ismerge == 1;
    }
}

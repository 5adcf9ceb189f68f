/*
 * A plain holder for one business district: its id, name, position and distance from the user.
 */
package cn.obnotra.iov.app.webapi.bean;

/**
 * A business district near the user.
 */
public class BusinessCircle {

    public String regid;
    public String name;
    public double lat;
    public double lng;
    /** Metres from the user, worked out on the phone; -1 while unknown. */
    public int distance = -1;
}

/*
 * A plain data holder for one replay point. The public non-transient fields hold the point as
 * received. location and zIndex are filled in later by CrashController.dealData, and transient
 * keeps them out of serialization.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;

/**
 * One point of a crash replay as the server sends it (WGS-84, time in seconds, speed in km/h).
 * The car board is the point of the crash itself: it carries the crash code and time.
 */
public class CrashNode {

    /**
     * type of the crash point.
     */
    public static final int TYPE_CAR_BOARD = 1;

    public double lat;
    public double lng;
    public int speed;
    public long time;
    public int type;
    /**
     * The crash code the wrong report sends back; on the car board only.
     */
    public String codeinteger;
    /**
     * The crash time (seconds); on the car board only.
     */
    public long cartime;

    /**
     * The map position and the page index, set by the controller.
     */
    public transient KartorMapLatLng location;
    /**
     * This is the node's index in the list given to dealData, and its markers use it as their
     * z-order.
     */
    public transient int zIndex;
}

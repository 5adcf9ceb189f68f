/*
 * Plain data holder for one medal-wall entry, read by MedalImgAdapter; num 0 means not yet won.
 */
package cn.obnotra.iov.app.car.events;

/**
 * One medal of the medal wall: its config entry (type, picture, description, how it is won) and
 * how many times the car has won it.
 */
public class Medal {
    public int mtype;
    public String path;
    public String detail;
    public String comment;
    public int num;
}

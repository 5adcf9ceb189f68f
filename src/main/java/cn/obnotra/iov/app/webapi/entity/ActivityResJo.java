/*
 * Holds one activity row as plain fields with no logic; being Serializable, it can be put whole
 * into an Intent or Bundle.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;

/**
 * An activity (event) of the discovery lists, with its sign-up, view, praise and comment
 * counts (iszan 1 when the user praised it); the rows show its title, cover, place and times
 * (seconds as strings), actst 3 ended, applyended 1 sign-up closed.
 */
public class ActivityResJo implements Serializable {

    public int actid;
    public int acttype;
    public int applycnt;
    public int vnum;
    public int znum;
    public int rnum;
    public int iszan;
    public String title;
    public String pic;
    public String addr;
    /**
     * stime and etime stay strings of seconds, so a caller must parse them before doing any date
     * math.
     */
    public String stime;
    public String etime;
    public int actst;
    public int applyended;
}

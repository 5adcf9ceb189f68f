/*
 * Plain Serializable record of one driving event with no behaviour.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;

/**
 * A driving event on a track (hard braking, speeding, ...): where, when (seconds), which event
 * and the car's heading.
 */
public class DriveAction implements Serializable {

    public String id;
    public int event;
    public double lat;
    public double lng;
    public long time;
    /**
     * head is an int heading; nothing here checks its unit or range.
     */
    public int head;
}

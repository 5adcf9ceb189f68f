/*
 * Plain Serializable place with no logic; the field sub_address keeps its underscored name,
 * matching the key it is read from.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;

/**
 * A place of a team trip or a destination: its address, position and type (1 the destination).
 */
public class PassPointResJo implements Serializable {

    public int type;
    public String address;
    public String sub_address;
    public double lat;
    public double lng;
}

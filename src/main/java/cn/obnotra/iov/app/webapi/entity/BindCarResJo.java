/*
 * One car entry as plain Serializable fields with no behaviour; the values are exactly what the
 * response carried.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;

/**
 * A car of a user in the car-looper list: brand picture, nickname, 1 when a device is bound.
 */
public class BindCarResJo implements Serializable {

    public String carbrand;
    public String nick;
    public int bind;
}

/*
 * A Serializable holder of one pinned public account's id, name and avatar, as configured by the
 * server.
 */
package cn.obnotra.iov.app.webapi.bean;

import java.io.Serializable;

/**
 * A public account pinned on the home cards, from the server's configuration.
 */
public class PublicConfigureInfo implements Serializable {

    public String publicid;
    public String publicname;
    public String avatar;
}

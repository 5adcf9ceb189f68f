/*
 * Describes one grid cell, and the constructor chosen sets its type. No argument gives a picture,
 * a boolean gives the default avatar, and an int gives any type.
 */
package cn.obnotra.iov.app.webapi.bean;

import java.io.Serializable;

/**
 * A cell of the album grid of a user or a group: a picture (type 1), the default avatar
 * (type 0) or the "add" cell (type 2).
 */
public class UserImagesInfo implements Serializable {

    public String id;
    public String album_url;
    /** True for the picture used as the head picture (the first one). */
    public boolean is_head;
    public int type;
    /** For the default avatar: the group's, else the user's. */
    public boolean isGroup;

    public UserImagesInfo() {
        type = 1;
    }

    /**
     * The default-avatar cell.
     */
    public UserImagesInfo(boolean isGroup) {
        this.type = 0;
        this.isGroup = isGroup;
    }

    /**
     * Passing 2 gives the add cell. The value is stored without a check, and isGroup stays false.
     */
    public UserImagesInfo(int type) {
        this.type = type;
    }
}

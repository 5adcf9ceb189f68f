/*
 * A Serializable pair of picture id and album URL, one per album picture.
 */
package cn.obnotra.iov.app.webapi.bean;

import java.io.Serializable;

/**
 * A picture of a user's album, as kept in the user's JSON.
 */
public class UserImage implements Serializable {

    public String id;
    public String album_url;
}

/*
 * One album picture of an update request, flagged when it is the head picture.
 */
package cn.obnotra.iov.app.webapi.bean;

/**
 * One picture of the album the update request sends.
 */
public class UserImageRequest {

    public String id;
    public String album_url;
    public boolean is_head;
}

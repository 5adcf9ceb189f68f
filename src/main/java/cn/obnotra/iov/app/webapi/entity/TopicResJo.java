/*
 * Plain Serializable topic with no logic; the nested UserInfoCommonResJo is Serializable as well,
 * so a whole topic serializes.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;

/**
 * A topic of the discovery lists: id, author, its text, and its view, praise and comment counts
 * (iszan 1 when the user praised it).
 */
public class TopicResJo implements Serializable {

    public String subid;
    public UserInfoCommonResJo userinfo;
    public String content;
    public int vnum;
    public int znum;
    public int rnum;
    public int iszan;
}

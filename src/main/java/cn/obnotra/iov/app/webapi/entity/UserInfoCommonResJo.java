/*
 * Plain Serializable author record with no logic; sex is an int while vip stays a string.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;

/**
 * The author of a topic or comment as the server sends it.
 */
public class UserInfoCommonResJo implements Serializable {

    public String uid;
    public String nickname;
    public String path;
    public int sex;
    public String vip;
}

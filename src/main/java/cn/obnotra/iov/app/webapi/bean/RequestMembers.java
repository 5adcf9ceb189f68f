/*
 * One entry of a member request, pairing a member with its CarPermission rights.
 */
package cn.obnotra.iov.app.webapi.bean;

/**
 * A member added to a group: member id, member type and the rights he gets there.
 */
public class RequestMembers {

    public String mid;
    public int mtype;
    public CarPermission rights;
}

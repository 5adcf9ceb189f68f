/*
 * Pairs a member id with its member type code.
 */
package cn.obnotra.iov.app.data.content;

/**
 * A member of a group (a user or a car).
 */
public class GroupMember {

    public String memberId;
    public int memberType;
}

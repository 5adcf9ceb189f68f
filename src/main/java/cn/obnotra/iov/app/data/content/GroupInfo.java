/*
 * Holds the id, name and head picture of one group that a car belongs to.
 */
package cn.obnotra.iov.app.data.content;

import java.io.Serializable;

/**
 * A group the user's car is in.
 */
public class GroupInfo implements Serializable {

    public String groupId;
    public String groupName;
    public String groupHead;
}

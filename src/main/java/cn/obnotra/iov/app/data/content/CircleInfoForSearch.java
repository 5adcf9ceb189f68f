/*
 * Holds the id, name and type of one circle for the search results.
 */
package cn.obnotra.iov.app.data.content;

/**
 * A circle found by the contact search.
 */
public class CircleInfoForSearch {

    public String groupId;
    public String groupName;
    public String groupType;
}

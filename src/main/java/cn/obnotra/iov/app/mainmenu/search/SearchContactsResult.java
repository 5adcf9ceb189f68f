/*
 * Three separate lists of hits, for friends, circles and public accounts. They start empty and
 * stay the same list objects, but their contents can change; the search fills them and the list
 * adapter reads them in this order.
 */
package cn.obnotra.iov.app.mainmenu.search;

import java.util.ArrayList;

/**
 * The hits of one contact search, by kind.
 */
public class SearchContactsResult {

    public final ArrayList<ContactForSearch> friends = new ArrayList<ContactForSearch>();
    public final ArrayList<ContactForSearch> circles = new ArrayList<ContactForSearch>();
    public final ArrayList<ContactForSearch> publics = new ArrayList<ContactForSearch>();
}

/*
 * Gathers the three result lists that the contact search works over; each starts as an empty list.
 */
package cn.obnotra.iov.app.data.content;

import java.util.ArrayList;

/**
 * What the contact search looks through: contacts, circles and public accounts.
 */
public class ContactsDataForSearch {

    public ArrayList<KartorContact> contacts = new ArrayList<KartorContact>();
    public ArrayList<CircleInfoForSearch> circles = new ArrayList<CircleInfoForSearch>();
    public ArrayList<PublicInfo> publics = new ArrayList<PublicInfo>();
}

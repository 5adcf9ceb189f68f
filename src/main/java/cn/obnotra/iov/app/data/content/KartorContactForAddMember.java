/*
 * Extends a contact with its membership status string, for the add-members list.
 */
package cn.obnotra.iov.app.data.content;

/**
 * A contact in the "add members" list, with his state toward the group ("3" already a member).
 */
public class KartorContactForAddMember extends KartorContact {

    public String contactStatus;
}

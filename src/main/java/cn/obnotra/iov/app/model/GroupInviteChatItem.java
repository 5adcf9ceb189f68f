/*
 * Adds the other member's id and their status toward the group to a conversation row; the status
 * stays "0" until it is set.
 */
package cn.obnotra.iov.app.model;

/**
 * A conversation offered in the group invite list, with the other member's state toward the
 * group ("1" already in it, "0" not yet).
 */
public class GroupInviteChatItem extends GroupChatItem {

    public String memberId;
    public String contactStatus = "0";
}

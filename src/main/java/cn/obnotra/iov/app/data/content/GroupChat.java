/*
 * Maps one conversation row of the home list, with its last-message preview, unread count and
 * circle flags.
 */
package cn.obnotra.iov.app.data.content;

import java.io.Serializable;

/**
 * A conversation of the home list (table group_chat): a circle, or a one-to-one chat with a
 * friend, a car or a public account (pairMemberId is the other side).
 */
public class GroupChat implements Serializable {

    /** Group types as the server codes them. */
    public static final String GROUP_TYPE_PERSON_TO_PERSON = "1";
    public static final String GROUP_TYPE_PERSON_TO_CAR = "2";
    /**
     * Only these three codes are named here; groupType holds whatever string the server sent.
     */
    public static final String GROUP_TYPE_CIRCLE = "6";

    public String groupId;
    public String groupType;
    public String groupName;
    public String groupHead;
    public String pairMemberId;
    /** Type and body of the latest message. */
    public String lastMsgType;
    public String lastMsgBody;
    /** Time of the latest message, ms. */
    public long lastUpdateTime;
    public int unreadCount;
    /** 1 when new messages of the conversation are announced. */
    public int messageRemind = 1;
    /** Circle flags: the user shares his car's position, the circle is on a team trip, the user
     * is in it. */
    public int carPositionShare;
    public int inTeam;
    public int userInTeam;
}

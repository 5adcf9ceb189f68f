package cn.obnotra.iov.app.home.card.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;

/**
 * What the home list is built from, read from the database off the main thread.
 */
public class CardsData {

    /** Conversations by group id, latest first: car chats as CarCard, circles as CircleChatCard. */
    public final LinkedHashMap<String, GroupChatCard> groupIdToGroupChatCard =
            new LinkedHashMap<String, GroupChatCard>();
    /** One card per kind of notify message that has any. */
    public final List<NotifyCard> notifyCards = new ArrayList<NotifyCard>();
    /** Conversations that have no name yet, whose info must be fetched from the server. */
    public final Set<String> groupIdsForNeedSync = new HashSet<String>();
    /** Circles on a team trip. */
    public final Set<String> groupIdsInTeam = new HashSet<String>();
    /** Unread messages of all cards together. */
    public int cardsTotalUnreadCount;
}

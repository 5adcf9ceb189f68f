/*
 * Immutable value for one notify kind with its type, unread count and latest message. VHForNotify
 * reads the fields directly.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.home.card.data.base.Card;

/**
 * The card of one kind of notify messages (server notices, car events, friend requests): the
 * latest one and how many are unread.
 */
public class NotifyCard extends Card {

    /**
     * Kept as text; VHForNotify compares it with "89" and "93" and treats every other value as
     * friend requests.
     */
    public final String msgType;
    public final int unreadCount;
    /** Body and time (ms) of the latest message. */
    public final String lastMsgBody;
    public final long lastMsgTime;

    public NotifyCard(String msgType, int unreadCount, String lastMsgBody, long lastMsgTime) {
        this.msgType = msgType;
        this.unreadCount = unreadCount;
        this.lastMsgBody = lastMsgBody;
        this.lastMsgTime = lastMsgTime;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_NOTIFY;
    }
}

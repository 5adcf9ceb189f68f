/*
 * Adds flag readers to a conversation card. Each reads the GroupChat held at call time, so the
 * flags follow update(); only the value 1 counts as on.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;

/**
 * The card of a circle, with the circle's sharing and team-trip state.
 */
public class CircleChatCard extends GroupChatCard {

    public CircleChatCard(String userId, GroupChat groupChat) {
        super(userId, groupChat);
    }

    public boolean isCarPositionShareOn() {
        return getGroupChat().carPositionShare == 1;
    }

    public boolean isGroupInTeam() {
        return getGroupChat().inTeam == 1;
    }

    public boolean isUserInTeam() {
        return getGroupChat().userInTeam == 1;
    }
}

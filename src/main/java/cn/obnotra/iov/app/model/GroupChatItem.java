/*
 * A plain data holder for one conversation row, plus two ordering helpers. A comparator sorts
 * items newest first by lastUpdateTime. A segmentor puts one-to-one chats, circles and all other
 * types into segments 0, 1 and 2 for ListSortUtils.Segmentor users.
 */
package cn.obnotra.iov.app.model;

import java.util.Comparator;

import cn.obnotra.iov.app.util.ListSortUtils;

/**
 * A recent conversation offered as a share or invite target.
 */
public class GroupChatItem {

    public String groupId;
    /** "1" one-to-one with a friend, "6" a circle. */
    public String groupType;
    public String name;
    public String avatarPath;
    /** Time of the latest message, ms. */
    public long lastUpdateTime;

    /**
     * Latest first.
     */
    public static class LastUpdateTimeDescComparator implements Comparator<GroupChatItem> {
        @Override
        public int compare(GroupChatItem lhs, GroupChatItem rhs) {
            // The swapped arguments give descending order without the overflow a subtraction could
            // hit. Example: lhs 100 and rhs 200 give a positive result, so the item with 200 sorts
            // first.
            return Long.compare(rhs.lastUpdateTime, lhs.lastUpdateTime);
        }
    }

    /**
     * One-to-one chats, then circles, then the rest.
     */
    public static class GroupTypeSegmentor implements ListSortUtils.Segmentor<GroupChatItem> {
        @Override
        public int getSegment(GroupChatItem item) {
            if ("1".equals(item.groupType)) {
                return 0;
            }
            // "6".equals also handles a null groupType, which falls into segment 2 with every
            // other type.
            return "6".equals(item.groupType) ? 1 : 2;
        }
    }
}

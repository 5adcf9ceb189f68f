/*
 * Models one contact-list row and picks the name it is shown under. It also supplies the
 * comparator and segmentor that list sorting uses to order rows by pinyin and to group cars ahead
 * of friends.
 */
package cn.obnotra.iov.app.data.content;

import android.text.TextUtils;

import java.util.Comparator;

import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.PingYinUtil;

/**
 * A contact of the contact list: a friend (contactType 1) or one of the user's cars
 * (contactType 2, carInfo set).
 */
public class KartorContact {

    public static final int CONTACT_TYPE_FRIEND = 1;
    public static final int CONTACT_TYPE_CAR = 2;

    public String contactId;
    public int contactType;
    public String nickname;
    public String friendRemark;
    public String avatarPath;
    public CarInfo carInfo;

    /**
     * The car's name for a car; the remark, else the nickname, for a friend.
     */
    public String getContactListDisplayName() {
        // A car row with no carInfo falls through to the friend rule and shows its remark or
        // nickname.
        if (contactType == CONTACT_TYPE_CAR && carInfo != null) {
            return carInfo.getDisplayName();
        }
        return TextUtils.isEmpty(friendRemark) ? nickname : friendRemark;
    }

    /**
     * By the pinyin of the display name.
     */
    public static class DisplayNamePinyinComparator<T extends KartorContact> implements Comparator<T> {
        @Override
        public int compare(T lhs, T rhs) {
            return pinyin(lhs).compareTo(pinyin(rhs));
        }

        private static String pinyin(KartorContact contact) {
            String name = contact.getContactListDisplayName();
            // A null name becomes the empty string, so it sorts before any non-empty pinyin.
            return name == null ? "" : PingYinUtil.getPingYin(name);
        }
    }

    /**
     * Cars first, then friends.
     */
    public static class ContactTypeSegmentor<T extends KartorContact> implements ListSortUtils.Segmentor<T> {
        @Override
        public int getSegment(T contact) {
            // Any contactType other than 2 lands in segment 1, together with the friends.
            return contact.contactType == CONTACT_TYPE_CAR ? 0 : 1;
        }
    }
}

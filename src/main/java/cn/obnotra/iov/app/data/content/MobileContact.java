/*
 * Holds one address-book entry together with the app user it matched, if any. The int flags are
 * exposed only as booleans. The nested comparator and segmentor sort the list with app users
 * first, then by the pinyin of the contact name.
 */
package cn.obnotra.iov.app.data.content;

import java.io.Serializable;
import java.util.Comparator;

import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.PingYinUtil;

/**
 * A contact of the phone's address book, matched with the app's users.
 */
public class MobileContact implements Serializable {

    private String contactName;
    private String contactPhone;
    /** The matched user's id and Kartor number. */
    private String userId;
    private String contactKartor;
    private String avatarPath;
    /** 1 when the phone number has an account, 1 when that user is already a friend. */
    private int kartorUser;
    private int kartorFriend;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContactKartor() {
        return contactKartor;
    }

    public void setContactKartor(String contactKartor) {
        this.contactKartor = contactKartor;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public boolean isKartorUser() {
        // Only 1 counts; 0 or any other code reads as false.
        return kartorUser == 1;
    }

    public void setKartorUser(int kartorUser) {
        this.kartorUser = kartorUser;
    }

    public boolean isKartorFriend() {
        // Same rule as isKartorUser: any value but 1 reads as not a friend.
        return kartorFriend == 1;
    }

    public void setKartorFriend(int kartorFriend) {
        this.kartorFriend = kartorFriend;
    }

    /**
     * By the pinyin of the name.
     */
    public static class NickNameComparator implements Comparator<MobileContact> {
        @Override
        public int compare(MobileContact lhs, MobileContact rhs) {
            return pinyin(lhs).compareTo(pinyin(rhs));
        }

        private static String pinyin(MobileContact contact) {
            // Sorts by contactName, not by the matched user's name. A null name becomes "" and
            // sorts first.
            return contact.contactName == null ? "" : PingYinUtil.getPingYin(contact.contactName);
        }
    }

    /**
     * App users first, then the other contacts.
     */
    public static class ContactSegmentor implements ListSortUtils.Segmentor<MobileContact> {
        @Override
        public int getSegment(MobileContact contact) {
            // Uses isKartorUser, so segment 0 needs kartorUser to be exactly 1, and it holds
            // friends and non-friends alike.
            return contact.isKartorUser() ? 0 : 1;
        }
    }
}

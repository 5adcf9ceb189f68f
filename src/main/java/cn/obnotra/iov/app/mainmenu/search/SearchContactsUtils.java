/*
 * Runs one contact search over the given data. Friends come from the contact list and are looked
 * up as full user records, circles are matched by name only, and public accounts by name or
 * number. Matching is plain case-sensitive substring containment, and each hit records the first
 * field that matched. Hits keep the input order, and nothing is sorted or de-duplicated across the
 * loops.
 */
package cn.obnotra.iov.app.mainmenu.search;

import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.content.ContactsDataForSearch;
import cn.obnotra.iov.app.data.content.KartorContact;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;

/**
 * Sorts the contact data into search hits and tells for each which field held the search text.
 */
public final class SearchContactsUtils {

    private SearchContactsUtils() {
    }

    /**
     * The friends, circles and public accounts of data that hold searchString; none for an empty
     * text. A friend is checked by remark, nickname, kartor number and mobile number in that order.
     */
    public static SearchContactsResult searchContacts(String searchString, ContactsDataForSearch data) {
        SearchContactsResult result = new SearchContactsResult();
        // Returning early keeps an empty text out of every containment check below.
        if (MyTextUtils.isEmpty(searchString)) {
            return result;
        }
        // The current user's id is the first key of the user-info lookup for each friend.
        String userId = AppHelper.getInstance().getUserId();
        for (KartorContact contact : data.contacts) {
            // Only friend contacts are searched; every other contact type is skipped.
            if (contact.contactType != KartorContact.CONTACT_TYPE_FRIEND) {
                continue;
            }
            UserInfo friend = AppHelper.getInstance().getUserInfoData().getUserInfo(userId, contact.contactId);
            // A friend with no stored user record is dropped rather than matched.
            ContactForSearch.TypeFriend type = friend == null ? null : friendType(friend, searchString);
            if (type != null) {
                result.friends.add(ContactForSearch.friend(friend, type));
            }
        }
        for (CircleInfoForSearch circle : data.circles) {
            // Members and cars are not checked here, so every circle hit is a NAME match with a
            // null sub-object.
            if (contains(circle.groupName, searchString)) {
                result.circles.add(ContactForSearch.circle(circle, ContactForSearch.TypeCircle.NAME, null));
            }
        }
        result.publics.addAll(searchPublicAccountData(searchString, data.publics));
        return result;
    }

    /**
     * The public accounts of dataList whose name, else whose number, holds searchString; none for
     * an empty text.
     */
    public static ArrayList<ContactForSearch> searchPublicAccountData(String searchString,
                                                                      ArrayList<PublicInfo> dataList) {
        ArrayList<ContactForSearch> list = new ArrayList<ContactForSearch>();
        if (MyTextUtils.isEmpty(searchString)) {
            return list;
        }
        for (PublicInfo info : dataList) {
            // The name is tried before the number, so an account that matches on both is added
            // once, as NAME.
            if (contains(info.publicName, searchString)) {
                list.add(ContactForSearch.publicAccount(info, ContactForSearch.TypePublicAccount.NAME));
            } else if (contains(info.publicNum, searchString)) {
                list.add(ContactForSearch.publicAccount(info, ContactForSearch.TypePublicAccount.NUMBER));
            }
        }
        return list;
    }

    private static ContactForSearch.TypeFriend friendType(UserInfo friend, String searchString) {
        // hasRemark decides both whether the remark is checked and which WITH/WITHOUT variant
        // comes back. Example: remark "Li", nickname "Lily", search "Lil": the remark does not
        // contain "Lil", the nickname does, and hasRemark is true, so the result is
        // NICKNAME_WITH_REMARK.
        boolean hasRemark = MyTextUtils.isNotEmpty(friend.getFriendRemark());
        if (hasRemark && contains(friend.getFriendRemark(), searchString)) {
            return ContactForSearch.TypeFriend.REMARK;
        }
        if (contains(friend.getNickname(), searchString)) {
            return hasRemark ? ContactForSearch.TypeFriend.NICKNAME_WITH_REMARK
                    : ContactForSearch.TypeFriend.NICKNAME_WITHOUT_REMARK;
        }
        if (contains(friend.getKartorNum(), searchString)) {
            return hasRemark ? ContactForSearch.TypeFriend.KARTOR_WITH_REMARK
                    : ContactForSearch.TypeFriend.KARTOR_WITHOUT_REMARK;
        }
        if (contains(friend.getMobileNum(), searchString)) {
            return hasRemark ? ContactForSearch.TypeFriend.MOBILE_WITH_REMARK
                    : ContactForSearch.TypeFriend.MOBILE_WITHOUT_REMARK;
        }
        // Null means no field matched, and the caller skips this friend.
        return null;
    }

    private static boolean contains(String text, String searchString) {
        // A null field never matches. String.contains is case-sensitive, so "abc" does not match
        // inside "ABC".
        return text != null && text.contains(searchString);
    }
}

/*
 * Builds contact lists from other helpers' tables: the user's cars from DbHelperCarInfo and his
 * friends from user_info. Each is wrapped as a KartorContact or a KartorContactForAddMember
 * through a small factory, so addCars and addFriends serve both types. The add-member lists then
 * mark each contact fixed or not chosen, from the group's members or a given car id. The search
 * combines matching contacts, circles from group_chat and followed public accounts, and pages each
 * with the same start and size.
 */
package cn.obnotra.iov.app.data.database;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.content.ContactsDataForSearch;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.GroupMember;
import cn.obnotra.iov.app.data.content.KartorContact;
import cn.obnotra.iov.app.data.content.KartorContactForAddMember;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.PublicListItemData;

/**
 * The user's contacts: his friends (users marked friend in table user_info) and his cars.
 */
public class DbHelperContact {

    /** contactStatus of the add-member lists: a fixed member, not chosen, chosen. */
    public static final String STATUS_FIXED = "1";
    public static final String STATUS_NOT_CHOSEN = "2";

    public static ArrayList<KartorContact> getKartorContactList(String userId) {
        ArrayList<KartorContact> list = new ArrayList<KartorContact>();
        // Cars are added before friends, so in the plain list and in the search every car comes
        // before every friend.
        addCars(list, userId, new KartorContactFactory<KartorContact>() {
            @Override
            public KartorContact create() {
                return new KartorContact();
            }
        });
        addFriends(list, userId, new KartorContactFactory<KartorContact>() {
            @Override
            public KartorContact create() {
                return new KartorContact();
            }
        });
        return list;
    }

    /**
     * The cars (isAddCar) or the friends the user can add to the group; those already in it are
     * fixed.
     */
    public static ArrayList<KartorContactForAddMember> getKartorContactListForAddMember(
            String userId, String groupId, boolean isAddCar) {
        ArrayList<KartorContactForAddMember> list = new ArrayList<KartorContactForAddMember>();
        if (isAddCar) {
            // Each call lists one kind only, cars or friends, never both.
            addCars(list, userId, FOR_ADD_MEMBER);
        } else {
            addFriends(list, userId, FOR_ADD_MEMBER);
        }
        // Member ids go into a set so that each contact check is a hash lookup rather than a scan
        // of the member list.
        Set<String> members = new HashSet<String>();
        for (GroupMember member : DbHelperGroup.getGroupMemberList(userId, groupId)) {
            members.add(member.memberId);
        }
        for (KartorContactForAddMember contact : list) {
            // Matching is by id alone: a contact whose id appears among the group's members,
            // whether car or user, is fixed.
            contact.contactStatus = members.contains(contact.contactId) ? STATUS_FIXED : STATUS_NOT_CHOSEN;
        }
        return list;
    }

    /**
     * The contacts for a new team around the car carId; that car is a fixed member.
     */
    public static ArrayList<KartorContactForAddMember> getKartorContactListForAddMemberOnTeam(
            String userId, String carId) {
        ArrayList<KartorContactForAddMember> list = new ArrayList<KartorContactForAddMember>();
        addCars(list, userId, FOR_ADD_MEMBER);
        addFriends(list, userId, FOR_ADD_MEMBER);
        for (KartorContactForAddMember contact : list) {
            // Only the contact whose id equals carId is fixed. If carId is not in the list, every
            // contact is not chosen.
            contact.contactStatus = contact.contactId.equals(carId) ? STATUS_FIXED : STATUS_NOT_CHOSEN;
        }
        return list;
    }

    public static ArrayList<PublicInfo> getPublicAccountDataForSearch(String userId) {
        ArrayList<PublicInfo> publics = new ArrayList<PublicInfo>();
        // Null is passed as the second argument. Only items of DATA_TYPE_PUBLIC are kept; other
        // followed items are dropped.
        for (PublicListItemData item : DbHelperPublic.getPublicListFollowed(userId, null)) {
            if (item.dataType == PublicListItemData.DATA_TYPE_PUBLIC) {
                publics.add(item.getDataAsPublic());
            }
        }
        return publics;
    }

    /**
     * The contacts, circles and public accounts whose name holds keyword, at most size of each
     * from place start.
     */
    public static ContactsDataForSearch getContactsDataForSearch(String userId, String keyword,
                                                                 int start, int size) {
        ContactsDataForSearch data = new ContactsDataForSearch();
        List<KartorContact> contacts = new ArrayList<KartorContact>();
        for (KartorContact contact : getKartorContactList(userId)) {
            String name = contact.getContactListDisplayName();
            // A case-sensitive substring test on the display name; contacts with no name are
            // skipped.
            if (name != null && name.contains(keyword)) {
                contacts.add(contact);
            }
        }
        data.contacts.addAll(page(contacts, start, size));

        List<CircleInfoForSearch> circles = new ArrayList<CircleInfoForSearch>();
        // Circles are matched in SQL with LIKE around the keyword, newest conversation first.
        // SQLite's LIKE ignores ASCII case by default, unlike the contains checks used for
        // contacts and public accounts.
        Cursor c = KartorDatabase.get().query(DbHelperGroupChat.TABLE,
                new String[]{"group_id", "group_name", "group_type"},
                "user_id = ? AND group_type = ? AND group_name LIKE ?",
                new String[]{userId, GroupChat.GROUP_TYPE_CIRCLE, "%" + keyword + "%"},
                null, null, "last_update_time DESC");
        try {
            while (c.moveToNext()) {
                CircleInfoForSearch circle = new CircleInfoForSearch();
                circle.groupId = c.getString(0);
                circle.groupName = c.getString(1);
                circle.groupType = c.getString(2);
                circles.add(circle);
            }
        } finally {
            c.close();
        }
        data.circles.addAll(page(circles, start, size));

        List<PublicInfo> publics = new ArrayList<PublicInfo>();
        for (PublicInfo info : getPublicAccountDataForSearch(userId)) {
            if (info.publicName != null && info.publicName.contains(keyword)) {
                publics.add(info);
            }
        }
        data.publics.addAll(page(publics, start, size));
        return data;
    }

    private static <T> List<T> page(List<T> list, int start, int size) {
        // Both ends are clamped to the list size. With 5 items, start 3 and size 10 gives items 3
        // and 4, and start 8 gives an empty list. The result is a subList view of list, which the
        // callers copy with addAll.
        int from = Math.min(start, list.size());
        return list.subList(from, Math.min(from + size, list.size()));
    }

    /**
     * Lets addCars and addFriends create the right subclass of KartorContact without knowing which
     * it is.
     */
    private interface KartorContactFactory<T extends KartorContact> {
        T create();
    }

    /**
     * One shared, stateless factory serves every add-member list.
     */
    private static final KartorContactFactory<KartorContactForAddMember> FOR_ADD_MEMBER =
            new KartorContactFactory<KartorContactForAddMember>() {
                @Override
                public KartorContactForAddMember create() {
                    return new KartorContactForAddMember();
                }
            };

    /**
     * List<? super T> lets contacts of type T go into a list typed by T or any supertype.
     */
    private static <T extends KartorContact> void addCars(List<? super T> list, String userId,
                                                          KartorContactFactory<T> factory) {
        for (CarInfo car : DbHelperCarInfo.getMyCarList(userId)) {
            T contact = factory.create();
            contact.contactId = car.carId;
            contact.contactType = KartorContact.CONTACT_TYPE_CAR;
            contact.avatarPath = car.avatarPath;
            // The whole CarInfo is kept on the contact; only avatarPath is copied into the
            // contact's own fields.
            contact.carInfo = car;
            list.add(contact);
        }
    }

    private static <T extends KartorContact> void addFriends(List<? super T> list, String userId,
                                                             KartorContactFactory<T> factory) {
        Cursor c = KartorDatabase.get().query("user_info",
                new String[]{"info_user_id", "nickname", "friend_remark", "avatar_path"},
                "user_id = ? AND is_friend = 1 AND info_user_id != ?", new String[]{userId, userId},
                null, null, null);
        try {
            while (c.moveToNext()) {
                T contact = factory.create();
                contact.contactId = c.getString(0);
                contact.contactType = KartorContact.CONTACT_TYPE_FRIEND;
                contact.nickname = c.getString(1);
                contact.friendRemark = c.getString(2);
                contact.avatarPath = c.getString(3);
                list.add(contact);
            }
        } finally {
            c.close();
        }
    }
}

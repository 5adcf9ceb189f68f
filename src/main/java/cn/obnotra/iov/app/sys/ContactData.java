/*
 * Reads the user's Kartor friends and public accounts from the local database for friend lists,
 * member picking and search. Each method passes its arguments unchanged to one static
 * DbHelperContact query and returns that result as is, so empty results, nulls and paging are
 * decided by those queries.
 */
package cn.obnotra.iov.app.sys;

import cn.obnotra.iov.app.data.content.ContactsDataForSearch;
import cn.obnotra.iov.app.data.content.KartorContact;
import cn.obnotra.iov.app.data.content.KartorContactForAddMember;
import cn.obnotra.iov.app.data.content.PublicInfo;
import java.util.ArrayList;
import cn.obnotra.iov.app.data.database.DbHelperContact;

/**
 * 联系人（Kartor好友、公众号）（存在本地数据库，经 DbHelperContact 读写）
 */
public class ContactData {

    public ArrayList<KartorContact> getKartorContactList(String userId) {
        return DbHelperContact.getKartorContactList(userId);
    }

    public ArrayList<KartorContactForAddMember> getKartorContactListForAddMember(String userId, String groupId, boolean isAddCar) {
        return DbHelperContact.getKartorContactListForAddMember(userId, groupId, isAddCar);
    }

    public ArrayList<KartorContactForAddMember> getKartorContactListForAddMemberOnTeam(String userId, String carId) {
        return DbHelperContact.getKartorContactListForAddMemberOnTeam(userId, carId);
    }

    public ArrayList<PublicInfo> getPublicAccountDataForSearch(String userId) {
        return DbHelperContact.getPublicAccountDataForSearch(userId);
    }

    /**
     * start and size are forwarded without checks, so whatever range rules the search paging has
     * are kept by DbHelperContact.getContactsDataForSearch.
     */
    public ContactsDataForSearch getContactsDataForSearch(String userId, String keyword, int start, int size) {
        return DbHelperContact.getContactsDataForSearch(userId, keyword, start, size);
    }
}

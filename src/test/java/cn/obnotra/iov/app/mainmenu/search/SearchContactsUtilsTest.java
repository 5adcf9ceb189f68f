/*
 * Feeds the contact search a hand-built data set, holding one friend and one public account, and
 * checks which field each query matched on. The contact holds only an id and a type. The friend's
 * nickname, remark and number are saved to the user database under the logged-in user, and the
 * search resolves them from there. That is why setUp logs in before saving.
 */
package cn.obnotra.iov.app.mainmenu.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.obnotra.iov.app.data.content.ContactsDataForSearch;
import cn.obnotra.iov.app.data.content.KartorContact;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.DbHelperUserInfo;
import cn.obnotra.iov.app.sys.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The contact search tells which field of a friend or public account held the text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchContactsUtilsTest {

    /**
     * contacts carries only ids and types; publics carries each account's own name and number.
     */
    private final ContactsDataForSearch mData = new ContactsDataForSearch();

    @Before
    public void setUp() {
        // The configured Application is a plain one, so the app singleton is initialised by hand
        // before login and database use.
        AppHelper.init(RuntimeEnvironment.getApplication());
        AppHelper.getInstance().login("u1001", "s-7f3a91");
        UserInfo friend = new UserInfo();
        friend.setUserId("u1101");
        friend.setNickname("Wang");
        friend.setFriendRemark("Old Wang");
        friend.setKartorNum("wang1101");
        friend.setIsFriend(1);
        // Saved under u1001, the user just logged in, so the search can resolve contact u1101
        // through this record.
        DbHelperUserInfo.saveUserInfo("u1001", friend);
        KartorContact contact = new KartorContact();
        contact.contactId = "u1101";
        contact.contactType = KartorContact.CONTACT_TYPE_FRIEND;
        mData.contacts.add(contact);
        PublicInfo info = new PublicInfo();
        info.publicName = "Road help";
        info.publicNum = "kt800";
        mData.publics.add(info);
    }

    @Test
    public void eachHitSaysWhatMatched() {
        assertEquals(ContactForSearch.TypeFriend.REMARK,
                SearchContactsUtils.searchContacts("Old", mData).friends.get(0).getTypeFriend());
        // "1101" occurs only in the number wang1101. Because the friend also has a remark, the hit
        // is reported as KARTOR_WITH_REMARK rather than a plain number match.
        assertEquals(ContactForSearch.TypeFriend.KARTOR_WITH_REMARK,
                SearchContactsUtils.searchContacts("1101", mData).friends.get(0).getTypeFriend());
        // "kt8" is part of the account's number kt800, not its name.
        assertEquals(ContactForSearch.TypePublicAccount.NUMBER,
                SearchContactsUtils.searchContacts("kt8", mData).publics.get(0).getTypePublicAccount());
        // An empty query returns no friends rather than all of them, and a text found in no field
        // returns none.
        assertTrue(SearchContactsUtils.searchContacts("", mData).friends.isEmpty());
        assertTrue(SearchContactsUtils.searchContacts("zzz", mData).friends.isEmpty());
    }
}

/*
 * Holds one search hit as an untyped data object plus an enum saying what matched, and the enum's
 * class also tells which kind of hit it is. The private constructor and the three factories pair
 * each data class with its own enum. That pairing is what makes the isType* checks decide which
 * getDataAs*, getType* and getMatchedSubObjectAs* casts succeed; the wrong one throws
 * ClassCastException. All fields are final, so a hit never changes after it is built.
 */
package cn.obnotra.iov.app.mainmenu.search;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.UserInfo;

/**
 * One hit of the contact search: a friend, a circle or a public account, with which of its fields
 * matched (the Type enums) and, for a circle matched through a member, that member.
 */
public class ContactForSearch {

    /** What matched in a friend. */
    public enum TypeFriend {
        /**
         * Besides the matched field, each non-REMARK value records whether the friend has a remark
         * at all.
         */
        REMARK, NICKNAME_WITHOUT_REMARK, NICKNAME_WITH_REMARK, KARTOR_WITH_REMARK,
        MOBILE_WITH_REMARK, KARTOR_WITHOUT_REMARK, MOBILE_WITHOUT_REMARK
    }

    /** What matched in a circle: its name, or a person or car in it. */
    public enum TypeCircle {
        /**
         * The PERSON_* and CAR_* values go with a matched member or car kept in mMatchedSubObject.
         * NAME goes with a null sub-object.
         */
        NAME, PERSON_REMARK, PERSON_NICKNAME_WITHOUT_REMARK, PERSON_NICKNAME_WITH_REMARK,
        CAR_NICKNAME, CAR_PLATE_WITHOUT_NICKNAME, CAR_PLATE_WITH_NICKNAME
    }

    /** What matched in a public account. */
    public enum TypePublicAccount {
        NAME, NUMBER
    }

    /**
     * A UserInfo, CircleInfoForSearch or PublicInfo, chosen by the factory that also sets mType.
     */
    private final Object mData;
    private final Enum<?> mType;
    /**
     * Null for friend and public account hits, and for a circle NAME match.
     */
    private final Object mMatchedSubObject;

    private ContactForSearch(Object data, Enum<?> type, Object matchedSubObject) {
        mData = data;
        mType = type;
        mMatchedSubObject = matchedSubObject;
    }

    public static ContactForSearch friend(UserInfo friend, TypeFriend type) {
        return new ContactForSearch(friend, type, null);
    }

    /**
     * @param matched the member (UserInfo) or car (CarInfo) that matched, null for a NAME match
     */
    public static ContactForSearch circle(CircleInfoForSearch circle, TypeCircle type, Object matched) {
        return new ContactForSearch(circle, type, matched);
    }

    public static ContactForSearch publicAccount(PublicInfo info, TypePublicAccount type) {
        return new ContactForSearch(info, type, null);
    }

    public boolean isTypeFriend() {
        // instanceof is false for a null type, so a hit built with a null type reports none of the
        // three kinds.
        return mType instanceof TypeFriend;
    }

    public boolean isTypeCircle() {
        return mType instanceof TypeCircle;
    }

    public boolean isTypePublicAccount() {
        return mType instanceof TypePublicAccount;
    }

    public TypeFriend getTypeFriend() {
        // Throws ClassCastException unless isTypeFriend is true; the other two getType* casts
        // follow the same rule.
        return (TypeFriend) mType;
    }

    public TypeCircle getTypeCircle() {
        return (TypeCircle) mType;
    }

    public TypePublicAccount getTypePublicAccount() {
        return (TypePublicAccount) mType;
    }

    public UserInfo getDataAsFriend() {
        return (UserInfo) mData;
    }

    public CircleInfoForSearch getDataAsCircle() {
        return (CircleInfoForSearch) mData;
    }

    public PublicInfo getDataAsPublicAccount() {
        return (PublicInfo) mData;
    }

    public UserInfo getMatchedSubObjectAsUser() {
        // Returns null when there is no sub-object, and throws ClassCastException if the
        // sub-object is a CarInfo.
        return (UserInfo) mMatchedSubObject;
    }

    public CarInfo getMatchedSubObjectAsCar() {
        return (CarInfo) mMatchedSubObject;
    }
}

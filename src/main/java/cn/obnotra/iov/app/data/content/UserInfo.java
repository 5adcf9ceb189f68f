/*
 * Maps a user profile row. The core fields sit behind getters and setters that turn the int flags
 * into booleans, while the later profile fields are public. isEmptyContent separates a placeholder
 * row that holds only an id from a loaded profile.
 */
package cn.obnotra.iov.app.data.content;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A user (the signed-in user or another one), as kept in the local database (table user_info).
 * labels and obJectData hold JSON arrays as received from the server.
 */
public class UserInfo implements Serializable {

    private String userId;
    private String nickname;
    private String avatarPath;
    /** 1 male, 2 female, 0 not set. */
    private int sex;
    private String birthday;
    private String signature;
    private String kartorNum;
    private String mobileNum;
    private String friendRemark;
    /** 1 when the user is a friend of the signed-in user. */
    private int isFriend;
    /** 1 when adding this user as a friend needs his approval. */
    private int friendValidate;
    /** 1 when the account was created through the gift-pack app. */
    private int comeFromLibao;

    /**
     * These public fields have no accessors and are read and written directly.
     */
    public String backgroundUrl;
    public String cityCode;
    public String provinceCode;
    public String vip;
    public String labels;
    public String obJectData;
    public String driverID;
    public String carLicenseType;
    public String carLicenseSn;
    public String carLicenseTime;
    public String carLicenseExpireTime;
    public String isLicenseValid;
    /** The name on his identity card (身份信息). */
    public String realName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getKartorNum() {
        return kartorNum;
    }

    public void setKartorNum(String kartorNum) {
        this.kartorNum = kartorNum;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public boolean isFriend() {
        // Compares with 1, so 0, 2 or an unset field reads as not a friend.
        return isFriend == 1;
    }

    public void setIsFriend(int isFriend) {
        // Takes the raw code; any value but 1 makes isFriend return false.
        this.isFriend = isFriend;
    }

    public boolean needFriendValidate() {
        // True only for code 1; any other code reads as no approval needed.
        return friendValidate == 1;
    }

    public void setFriendValidate(int friendValidate) {
        this.friendValidate = friendValidate;
    }

    public boolean isComeFromLibao() {
        // Same 1-only rule as the other flags.
        return comeFromLibao == 1;
    }

    public void setComeFromLibao(int comeFromLibao) {
        this.comeFromLibao = comeFromLibao;
    }

    /**
     * True for a record that holds only the id (never loaded from the server).
     */
    public boolean isEmptyContent() {
        // Needs both nickname and kartorNum to be empty. A row with either one filled counts as
        // loaded, whatever the other fields hold.
        return TextUtils.isEmpty(nickname) && TextUtils.isEmpty(kartorNum);
    }
}

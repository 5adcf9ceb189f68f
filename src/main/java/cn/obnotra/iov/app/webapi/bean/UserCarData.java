/*
 * Holds a car for a user's home page and picks the name shown for it.
 */
package cn.obnotra.iov.app.webapi.bean;

import android.text.TextUtils;

/**
 * A car shown on a user's home page.
 */
public class UserCarData {

    public String cid;
    public String license;
    public String nickname;
    public String model;
    public String path;

    /**
     * The nickname, or the plate when the car has none.
     */
    public String getDisplayName() {
        // A null or empty nickname falls back to the plate, which may itself be null.
        return TextUtils.isEmpty(nickname) ? license : nickname;
    }
}

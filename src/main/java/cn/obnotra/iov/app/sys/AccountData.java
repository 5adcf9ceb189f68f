/*
 * Keeps the logged-in user id and session id in a private SharedPreferences file named "Account".
 * Only the sys package can save or clear them, which means only through AppHelper's login and
 * logout, while anyone can read them.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前登录的账号（userId 与会话id），保存在 SharedPreferences，应用重启后仍在
 */
public class AccountData {

    private static final String PREFERENCE_NAME = "Account";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_SESSION_ID = "sessionId";

    private final SharedPreferences mPrefs;

    AccountData(Context context) {
        mPrefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        // A missing value reads as "", not null; AppHelper.existLoggedInAccount relies on this
        // when it checks lengths.
        return mPrefs.getString(KEY_USER_ID, "");
    }

    public String getSessionId() {
        return mPrefs.getString(KEY_SESSION_ID, "");
    }

    boolean save(String userId, String sessionId) {
        // commit writes synchronously and returns whether the write succeeded; that result is what
        // login passes back.
        return mPrefs.edit().putString(KEY_USER_ID, userId).putString(KEY_SESSION_ID, sessionId)
                .commit();
    }

    boolean clear() {
        // Clears every key in the "Account" file, not only the two shown here.
        return mPrefs.edit().clear().commit();
    }
}

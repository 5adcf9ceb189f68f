/*
 * Records the id of a push already shown; a row with a null or empty id counts as empty.
 */
package cn.obnotra.iov.app.data.content;

import android.text.TextUtils;

/**
 * A push message the app has shown (table push_message).
 */
public class PushMessage {

    public String messageId;

    public boolean isEmptyContent() {
        return TextUtils.isEmpty(messageId);
    }
}

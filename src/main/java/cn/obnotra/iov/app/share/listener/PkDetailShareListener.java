/*
 * Builds the text for sharing a PK result: the pk_share resource string, a space, and the URL of
 * the result page. The routing to a platform is handled by the base class.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.share.data.SendPKMsg;
import cn.mitenix.kartor3.R;

/**
 * Shares a PK result: its text with the link of its page.
 */
public class PkDetailShareListener extends BaseShareListener {
    private final SendPKMsg mMsg;

    public PkDetailShareListener(Activity activity, SendPKMsg msg) {
        super(activity);
        mMsg = msg;
    }

    @Override
    protected String getShareText() {
        // Only the URL comes from the message; the rest of the text is the same fixed string for
        // every PK.
        return mActivity.getString(R.string.pk_share) + " " + mMsg.url;
    }
}

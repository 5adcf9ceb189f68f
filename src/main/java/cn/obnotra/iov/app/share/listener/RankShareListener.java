/*
 * Builds the text for sharing a ranking: the rank_share resource string, a space, and the page
 * URL. Any BaseSendMessage is accepted, because only its url field is read.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.mitenix.kartor3.R;

/**
 * Shares a ranking: its text with the link of its page.
 */
public class RankShareListener extends BaseShareListener {
    private final BaseSendMessage mMsg;

    public RankShareListener(Activity activity, BaseSendMessage msg) {
        super(activity);
        mMsg = msg;
    }

    @Override
    protected String getShareText() {
        // The text is the same for every ranking apart from the URL.
        return mActivity.getString(R.string.rank_share) + " " + mMsg.url;
    }
}

/*
 * Builds the text for sharing a circle team's live map: the team_map_share_text resource string, a
 * space, and the map's URL. The routing to a platform is handled by the base class.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.share.data.SendTeamMapMsg;
import cn.mitenix.kartor3.R;

/**
 * Shares a circle team's live map: its invitation text with the map's link.
 */
public class TeamMapShareListener extends BaseShareListener {
    private final SendTeamMapMsg mMsg;

    public TeamMapShareListener(Activity activity, SendTeamMapMsg msg) {
        super(activity);
        mMsg = msg;
    }

    @Override
    protected String getShareText() {
        // Only the URL varies between teams; the invitation wording is the same fixed resource
        // string.
        return mActivity.getString(R.string.team_map_share_text) + " " + mMsg.url;
    }
}

/*
 * Holds one stats event id, given when the row is built, and sets the holder itself as the row's
 * click listener. Each tap first reports that id, then compares it with FIND_CAR_FRIEND_SEARCH to
 * choose which search screen to start from the row's own context.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.carloopers.search.SearchAllActivity;
import cn.obnotra.iov.app.discovery.carloopers.search.SearchKartorActivity;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.obnotra.iov.statistics.UserEventConsts;

/**
 * The search-bar row at the top of the discovery lists: a tap counts the stats event and opens
 * the search of all of discovery, or in the car-friend list (its event FIND_CAR_FRIEND_SEARCH)
 * the search of car friends, groups and public accounts.
 */
public class SearchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final String mStatsEventId;

    public SearchHolder(View itemView, String statsEventId) {
        super(itemView);
        mStatsEventId = statsEventId;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        KartorStatsCommonAgent.onEvent(v.getContext(), mStatsEventId);
        if (UserEventConsts.FIND_CAR_FRIEND_SEARCH.equals(mStatsEventId)) {
            // The row's context is cast to BaseActivity to read its page info, so a row inflated
            // with any other context throws ClassCastException here. The second argument is always
            // null.
            v.getContext().startActivity(SearchKartorActivity.newIntent(v.getContext(), null,
                    ((BaseActivity) v.getContext()).getPageInfo()));
        } else {
            v.getContext().startActivity(new Intent(v.getContext(), SearchAllActivity.class));
        }
    }
}

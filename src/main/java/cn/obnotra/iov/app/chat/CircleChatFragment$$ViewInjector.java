/*
 * Wires CircleChatFragment's views for ButterKnife. inject looks each required view up in the
 * source by id and stores it in the fragment's fields. The prompt layout also gets a click
 * listener that calls setCircleTeamPromptBtn. reset nulls every stored reference. inject must run
 * once the fragment's layout exists, and reset when its views are released.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import cn.mitenix.kartor3.R;

/**
 * Binds the views of CircleChatFragment by id and routes their clicks.
 */
public class CircleChatFragment$$ViewInjector {
    /**
     * A missing id makes findRequiredView throw, and the error names the field or method from the
     * quoted text.
     */
    public static void inject(ButterKnife.Finder finder, final CircleChatFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.chat_lv, "field 'mRefreshView'");
        target.mRefreshView = (PullToRefreshRecyclerView) view;
        view = finder.findRequiredView(source, R.id.location_share_icon, "field 'mGifView'");
        target.mGifView = (ImageView) view;
        view = finder.findRequiredView(source, R.id.circle_team_prompt_tv, "field 'mTeamPromptTv'");
        target.mTeamPromptTv = (TextView) view;
        // This is the only view here that both fills a field and forwards its clicks.
        view = finder.findRequiredView(source, R.id.circle_team_prompt_layout, "field 'mPositionShareLayout' and method 'setCircleTeamPromptBtn'");
        target.mPositionShareLayout = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setCircleTeamPromptBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.join_group_layout, "field 'mGroupJoinNumLayout'");
        target.mGroupJoinNumLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.resize_layout, "field 'resizeLayout'");
        target.resizeLayout = (KeyBoardResizeLayout) view;
    }

    /**
     * The references are nulled, but the prompt layout's listener stays on the view.
     */
    public static void reset(CircleChatFragment target) {
        target.mRefreshView = null;
        target.mGifView = null;
        target.mTeamPromptTv = null;
        target.mPositionShareLayout = null;
        target.mGroupJoinNumLayout = null;
        target.resizeLayout = null;
    }
}

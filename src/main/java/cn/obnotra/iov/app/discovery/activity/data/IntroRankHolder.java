/*
 * Loads the entity's ranking URL into the row's web view on every bind, so rebinding the same row
 * reloads the page.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import cn.obnotra.iov.app.discovery.activity.model.IntroRankEntity;
import cn.mitenix.kartor3.R;

/**
 * The ranking of a finished custom trip (activity_details_web_layout): its rank page in a web
 * view.
 */
public class IntroRankHolder extends RecyclerView.ViewHolder {

    private final WebView mRankWv;

    public IntroRankHolder(View itemView, Activity context) {
        super(itemView);
        mRankWv = (WebView) itemView.findViewById(R.id.activity_rank_web);
    }

    public void bindData(IntroRankEntity entity) {
        mRankWv.loadUrl(entity.rankurl);
    }
}

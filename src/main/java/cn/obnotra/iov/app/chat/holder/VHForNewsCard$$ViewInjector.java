/*
 * Binds the eight view fields of a news-card chat holder to the views with matching resource ids,
 * and clears them again. inject looks up each id in the given source through the ButterKnife
 * finder and casts the result to the field's widget type. reset sets the same fields back to null.
 */
package cn.obnotra.iov.app.chat.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class VHForNewsCard$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, so a layout without one of these ids fails here
     * rather than leaving a null field; the quoted text names the field for that case. A view of
     * another widget type fails at the cast.
     */
    public static void inject(ButterKnife.Finder finder, final VHForNewsCard target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.news_card_layout, "field 'mNewsLayout'");
        target.mNewsLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.lin_new_card_btn, "field 'mLinNewsButtons'");
        target.mLinNewsButtons = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.new_card_read_layout, "field 'mNewsRead'");
        target.mNewsRead = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.tv_time, "field 'mReceiveTime'");
        target.mReceiveTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.summary_tv, "field 'mSummary'");
        target.mSummary = (TextView) view;
        view = finder.findRequiredView(source, R.id.news_img, "field 'img'");
        target.img = (ImageView) view;
        view = finder.findRequiredView(source, R.id.loading, "field 'progressBar'");
        target.progressBar = (ProgressBar) view;
    }

    /**
     * Undoes inject field by field; after this bindData cannot run on the holder until inject has
     * filled the fields again.
     */
    public static void reset(VHForNewsCard target) {
        target.mNewsLayout = null;
        target.mLinNewsButtons = null;
        target.mNewsRead = null;
        target.mReceiveTime = null;
        target.mTitle = null;
        target.mSummary = null;
        target.img = null;
        target.progressBar = null;
    }
}

/*
 * Binds the views of a KartorMenuFragment from a layout source through the ButterKnife Finder.
 * inject looks up each required view by resource id, casts it into the matching fragment field,
 * and attaches click listeners that forward to enterDriveMode and startContacts. reset clears the
 * same fields. inject must run before any of those fields are read, and reset leaves them null so
 * the fragment stops holding the views.
 */
package cn.obnotra.iov.app.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.mitenix.kartor3.R;

public class KartorMenuFragment$$ViewInjector {
    /**
     * Each findRequiredView call carries a description of the field or method, so a missing id can
     * be reported by name. The header right button is bound only for its click handler and is
     * stored in no field.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.KartorMenuFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.home_list_lv, "field 'mHomeListLv'");
        target.mHomeListLv = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.dot_alert, "field 'mContactsDotAlert'");
        target.mContactsDotAlert = (ImageView) view;
        view = finder.findRequiredView(source, R.id.header_title_loading, "field 'mHeaderTitleLoading'");
        target.mHeaderTitleLoading = (ProgressBar) view;
        // The left header button is both stored and wired: a tap calls enterDriveMode on the same
        // target that received the field.
        view = finder.findRequiredView(source, R.id.header_left_btn, "field 'mDriveModeBtn' and method 'enterDriveMode'");
        target.mDriveModeBtn = (ImageButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.enterDriveMode();
                    }
                });
        view = finder.findRequiredView(source, R.id.kplay_bar_layout, "field 'mKplayBar'");
        target.mKplayBar = (KplayBarLayout) view;
        view = finder.findRequiredView(source, R.id.header_right_btn, "method 'startContacts'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.startContacts();
                    }
                });
    }

    /**
     * Only the five fields set by inject are cleared. The click listeners set by inject are left
     * on the views themselves.
     */
    public static void reset(cn.obnotra.iov.app.home.KartorMenuFragment target) {
        target.mHomeListLv = null;
        target.mContactsDotAlert = null;
        target.mHeaderTitleLoading = null;
        target.mDriveModeBtn = null;
        target.mKplayBar = null;
    }
}

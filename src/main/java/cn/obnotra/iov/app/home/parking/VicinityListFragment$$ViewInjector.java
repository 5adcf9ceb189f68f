/*
 * Copies the views of a VicinityListFragment out of a source by resource id, casting each to the
 * type of the field it fills, and hooks the switch and footer clicks to the fragment's setSwitch
 * and setFootLayoutView. inject must run after the layout exists, and reset undoes only the field
 * assignments.
 */
package cn.obnotra.iov.app.home.parking;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class VicinityListFragment$$ViewInjector {
    /**
     * Each lookup is required, so a missing id fails here, with the string naming the field, and
     * the method if any, that needed it.
     */
    public static void inject(ButterKnife.Finder finder, final VicinityListFragment target, Object source) {
        View view = finder.findRequiredView(source, R.id.vicinity_list_bg_layout, "field 'mVicinityListBgLayout'");
        target.mVicinityListBgLayout = view;
        view = finder.findRequiredView(source, R.id.vicinity_list_layout, "field 'mVicinityListLayout'");
        target.mVicinityListLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.vicinity_header, "field 'mVicinityHeader'");
        target.mVicinityHeader = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.vicinity_header_line, "field 'mLine'");
        target.mLine = view;
        view = finder.findRequiredView(source, R.id.vicinity_description_tv, "field 'mDescriptionTv'");
        target.mDescriptionTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.vicinity_list_show_switch, "field 'mSwitch' and method 'setSwitch'");
        target.mSwitch = (CheckBox) view;
        // A CheckBox flips its checked state before its click listener runs, so setSwitch sees the
        // state the tap produced.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.setSwitch();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.vicinity_listView, "field 'mListView'");
        target.mListView = (ListView) view;
        // The footer is both a field and a click target, and tapping it collapses the list through
        // setFootLayoutView.
        view = finder.findRequiredView(source, R.id.vicinity_list_footer_layout, "field 'mFooterLayout' and method 'setFootLayoutView'");
        target.mFooterLayout = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.setFootLayoutView();
                    }
                }
        );
    }

    /**
     * Drops the fragment's references to these views, but the click listeners stay attached to the
     * views themselves.
     */
    public static void reset(VicinityListFragment target) {
        target.mVicinityListBgLayout = null;
        target.mVicinityListLayout = null;
        target.mVicinityHeader = null;
        target.mLine = null;
        target.mDescriptionTv = null;
        target.mSwitch = null;
        target.mListView = null;
        target.mFooterLayout = null;
    }
}

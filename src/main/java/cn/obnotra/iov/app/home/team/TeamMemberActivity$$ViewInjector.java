/*
 * Binds the views of a TeamMemberActivity once its layout is set. inject looks up each required
 * view by resource id in the given source, casts it into the matching target field, and attaches
 * click listeners that forward to the activity's setButtonClear and transfer methods. reset later
 * nulls the nine view fields so the activity no longer holds them.
 */
package cn.obnotra.iov.app.home.team;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.AssortView;
import cn.mitenix.kartor3.R;

public class TeamMemberActivity$$ViewInjector {
    /**
     * Every lookup is required, so the third argument only describes the field or method in the
     * message reported when the id is missing. A view of the wrong type fails at the cast.
     */
    public static void inject(ButterKnife.Finder finder, final TeamMemberActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.public_account_listview, "field 'mListView'");
        target.mListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.group_result_listview, "field 'mResultListView'");
        target.mResultListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.lin_result, "field 'mLinResult'");
        target.mLinResult = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.lin_result_data, "field 'mLinResultData'");
        target.mLinResultData = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.right_assort, "field 'mAssortView'");
        target.mAssortView = (AssortView) view;
        view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
        target.mEditText = (EditText) view;
        view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mButtonClear' and method 'setButtonClear'");
        target.mButtonClear = (ImageButton) view;
        // target is final so the anonymous listener can capture it; a click on the clear button
        // calls setButtonClear.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.setButtonClear();
                    }
                });
        target.mMainLayout = (RelativeLayout) finder.findRequiredView(source, R.id.activity_main_layout, "field 'mMainLayout'");
        target.mDataLayout = (RelativeLayout) finder.findRequiredView(source, R.id.search_group_data_layout, "field 'mDataLayout'");
        // The header text view is looked up only for its click handler and is not stored in a
        // field, which is why reset does not touch it.
        view = finder.findRequiredView(source, R.id.header_right_text, "method 'transfer'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.transfer();
                    }
                });
    }

    public static void reset(TeamMemberActivity target) {
        target.mListView = null;
        target.mResultListView = null;
        target.mLinResult = null;
        target.mLinResultData = null;
        target.mAssortView = null;
        target.mEditText = null;
        target.mButtonClear = null;
        target.mMainLayout = null;
        target.mDataLayout = null;
    }
}

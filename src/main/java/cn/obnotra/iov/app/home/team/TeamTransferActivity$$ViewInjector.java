/*
 * Looks up each view that TeamTransferActivity needs by resource id, casts it to the field's type
 * and assigns it directly to that field; the clear button additionally gets a click listener that
 * calls clerTextContent. reset nulls the same nine fields again, so the activity stops holding
 * those views. inject needs the activity's layout to be set first, because every lookup is
 * required.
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

/**
 * Field and method binding for {@link TeamTransferActivity}.
 * <ul>
 * <li>Views are bound to fields annotated with {@link butterknife.InjectView @InjectView}.</li>
 * <li>Listeners are bound for methods annotated with {@link butterknife.OnClick @OnClick}.</li>
 * </ul>
 */
public class TeamTransferActivity$$ViewInjector {
    /**
     * Every lookup goes through findRequiredView, so a missing id fails the whole injection and
     * names the field in the message. A view of the wrong type fails at the cast that follows it.
     */
    public static void inject(ButterKnife.Finder finder, final TeamTransferActivity target, Object source) {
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

        // This one view is both stored in mButtonClear and wired to clerTextContent, so its
        // description string names the field and the method.
        view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mButtonClear' and method 'clerTextContent'");
        target.mButtonClear = (ImageButton) view;
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override public void onClick(
                    android.view.View p0
                ) {
                    target.clerTextContent();
                }
            });

        view = finder.findRequiredView(source, R.id.activity_main_layout, "field 'mMainLayout'");
        target.mMainLayout = (RelativeLayout) view;

        view = finder.findRequiredView(source, R.id.search_group_data_layout, "field 'mDataLayout'");
        target.mDataLayout = (RelativeLayout) view;
    }

    /**
     * Clears exactly the fields that inject assigns and leaves the click listener on the button
     * view itself.
     */
    public static void reset(TeamTransferActivity target) {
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

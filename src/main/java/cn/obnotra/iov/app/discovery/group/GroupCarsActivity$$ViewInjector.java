/*
 * Binds GroupCarsActivity's widget fields and two click handlers to the views found in source, and
 * later drops those references. inject looks up each id with findRequiredView, casts the view to
 * the field's widget type and stores it on target. Two views also get click listeners that call
 * methods on target. reset nulls the same ten fields the injection fills and leaves the listeners
 * on the views.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class GroupCarsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.group.GroupCarsActivity target, Object source) {
    View view;
    // findRequiredView is the Butter Knife lookup that fails when the id is absent; the string
    // describes this binding for that failure.
    view = finder.findRequiredView(source, R.id.public_account_listview, "field 'mListView'");
    target.mListView = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.search_groupCar_result, "field 'mSearchListView'");
    target.mSearchListView = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchInput'");
    target.mSearchInput = (android.widget.EditText) view;
    // edit_clear_btn is bound twice: once stored as mSearchClear, and once given a listener that
    // calls setClearBtnOnClick, which empties the search input.
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mSearchClear' and method 'setClearBtnOnClick'");
    target.mSearchClear = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.setClearBtnOnClick();
        }
      });
    target.mMainLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.search_groupCar_main_layout, "field 'mMainLayout'");
    view = finder.findRequiredView(source, R.id.search_groupCar_date_layout, "field 'mDataLayout'");
    target.mDataLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.common_list_empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.none_data_prompt_logo, "field 'mNoneBreakRuleLogo'");
    target.mNoneBreakRuleLogo = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.none_data_prompt_tv, "field 'mNoneDataPrompt'");
    target.mNoneDataPrompt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.right_assort, "field 'assortView'");
    target.assortView = (cn.obnotra.iov.app.widget.AssortView) view;
    // The header's right text view is not kept in a field; it only gets a listener that calls
    // startAddGroupCar.
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'startAddGroupCar'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.startAddGroupCar();
        }
      });
  }

  /**
   * After this the activity holds none of its injected views, so they must not be used until
   * inject runs again.
   */
  public static void reset(cn.obnotra.iov.app.discovery.group.GroupCarsActivity target) {
    target.mListView = null;
    target.mSearchListView = null;
    target.mSearchInput = null;
    target.mSearchClear = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mEmptyLayout = null;
    target.mNoneBreakRuleLogo = null;
    target.mNoneDataPrompt = null;
    target.assortView = null;
  }
}

/*
 * Binds the my-groups screen's views to MyGroupsActivity. inject looks up each view by resource
 * id, casts it to the declared field type and stores it on the target. It also attaches click
 * listeners: clear, cancel, search and create-group call setClearBtnOnClick, showGroupList,
 * showSearchView and goCreateGroup. reset nulls every stored view field so the activity drops its
 * references, and leaves the listeners on the views.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.TitleCommonLayout;
import cn.mitenix.kartor3.R;

public class MyGroupsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.group.MyGroupsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mygroups_list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.search_groups_result, "field 'mSearchResult'");
    target.mSearchResult = (RecyclerView) view;
    // One lookup serves both the mBtnClear field and the clear click handler, so the button and
    // its listener always belong to the same view.
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mBtnClear' and method 'setClearBtnOnClick'");
    target.mBtnClear = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.setClearBtnOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
    target.mEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_group_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.search_group_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
    // The cancel view is stored as mCancelBtn and also closes the search mode through
    // showGroupList.
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancelBtn' and method 'showGroupList'");
    target.mCancelBtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.showGroupList();
        }
      });
    // The search header row and the search panel below are distinct views; the activity switches
    // between them when it enters or leaves search mode.
    view = finder.findRequiredView(source, R.id.search_title_head, "field 'mSearchView'");
    target.mSearchView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.search_linear, "field 'mSearchLayout'");
    target.mSearchLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.common_title_layout, "field 'mNavView'");
    target.mNavView = (TitleCommonLayout) view;
    // The search button is not kept as a field; only its click is bound, to showSearchView.
    view = finder.findRequiredView(source, R.id.topic_search_btn, "method 'showSearchView'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.showSearchView();
        }
      });
    // The header's right text view is also only click-bound, to goCreateGroup.
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'goCreateGroup'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.goCreateGroup();
        }
      });
  }

  /**
   * The views that were only click-bound (search button, header text) have no fields, so nothing
   * is cleared for them.
   */
  public static void reset(cn.obnotra.iov.app.discovery.group.MyGroupsActivity target) {
    target.mListView = null;
    target.mSearchResult = null;
    target.mBtnClear = null;
    target.mEditText = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mCancelBtn = null;
    target.mSearchView = null;
    target.mSearchLayout = null;
    target.mNavView = null;
  }
}

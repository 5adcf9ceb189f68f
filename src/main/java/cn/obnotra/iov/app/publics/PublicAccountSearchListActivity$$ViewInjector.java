/*
 * Binds the search activity's view fields and two click handlers to views found in a layout
 * source. inject looks up each required view by resource id through the ButterKnife Finder, casts
 * it to the field's type and stores it on the target activity. It also attaches listeners that
 * call back into the activity. reset nulls every field that inject set. The fields are only usable
 * between an inject call and the matching reset.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PublicAccountSearchListActivity$$ViewInjector {
  /**
   * Each findRequiredView call gets a description naming the field, and the method where one is
   * bound, so a missing view can be reported by name. A view whose type differs from its field
   * fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.publics.PublicAccountSearchListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
    target.mEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'setClearBtnOnClick'");
    target.mClearBtn = (ImageButton) view;
    // Forwards every click on the clear button to the activity, ignoring which view was clicked.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.setClearBtnOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_text, "field 'mConfirmBtn' and method 'setConfirmOnClick'");
    target.mConfirmBtn = (TextView) view;
    // Same forwarding for the header text, which acts as the search confirm button.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.setConfirmOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.activity_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.activity_list_main_layout, "field 'mListMainLayout'");
    target.mListMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.activity_list_layout, "field 'mListLayout'");
    target.mListLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.public_account_listview, "field 'mListView'");
    target.mListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.common_list_empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.none_data_prompt_tv, "field 'mNoneDataPrompt'");
    target.mNoneDataPrompt = (TextView) view;
  }

  /**
   * Clears the same ten fields that inject assigns; the click listeners stay attached to the views
   * themselves.
   */
  public static void reset(cn.obnotra.iov.app.publics.PublicAccountSearchListActivity target) {
    target.mEditText = null;
    target.mClearBtn = null;
    target.mConfirmBtn = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mListMainLayout = null;
    target.mListLayout = null;
    target.mListView = null;
    target.mEmptyLayout = null;
    target.mNoneDataPrompt = null;
  }
}

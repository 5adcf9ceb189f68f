/*
 * Binds the search fragment's views from a source by resource id. Each required view is looked up,
 * cast to its field's type and stored on the fragment. The clear button and the cancel text also
 * get click listeners that call the fragment's handlers. reset nulls the same five fields, and
 * inject must run before any code reads them.
 */
package cn.obnotra.iov.app.publics;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class PublicAccountListSearchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PublicAccountListSearchFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.public_account_listview, "field 'mListView'");
    target.mListView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.public_account_list_layout, "field 'mListLayout'");
    target.mListLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
    target.mEditText = (EditText) view;
    // The description names both the field and the click method, so a missing view reports which
    // binding failed.
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'setClearBtnOnClick'");
    target.mClearBtn = (ImageButton) view;
    // The listener captures the final target, so each click calls the handler on the fragment
    // passed to inject.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.setClearBtnOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancelTv' and method 'onCancelBtn'");
    target.mCancelTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onCancelBtn();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay on their views.
   */
  public static void reset(PublicAccountListSearchFragment target) {
    target.mListView = null;
    target.mListLayout = null;
    target.mEditText = null;
    target.mClearBtn = null;
    target.mCancelTv = null;
  }
}

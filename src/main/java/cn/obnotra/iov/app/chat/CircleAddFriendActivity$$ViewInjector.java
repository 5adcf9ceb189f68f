/*
 * Binds the add-friend screen's views to the activity's fields by layout id and wires the clear
 * button and the header confirm text to their click handlers; inject needs the content view
 * already set so the ids resolve, and reset clears the same six fields.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.AssortView;
import cn.mitenix.kartor3.R;

public class CircleAddFriendActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CircleAddFriendActivity target, Object source) {
    View view;
    // The description string is only used in the error raised when a required view is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.search_input, "field 'mEditInput'");
    target.mEditInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'setClearBtnOnClick'");
    target.mClearBtn = (ImageButton) view;
    // Each click is forwarded without the view argument, since the activity's handler takes no
    // parameters.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.setClearBtnOnClick();
        }
      });
    target.searchView = (LinearLayout) finder.findRequiredView(source, R.id.search_linear, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.friend_lv, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.right_assort, "field 'assortView'");
    target.assortView = (AssortView) view;
    view = finder.findRequiredView(source, R.id.header_right_text, "field 'confirmTxv' and method 'setSettingBtn'");
    target.confirmTxv = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.setSettingBtn();
        }
      });
  }

  /**
   * Drops every view reference set by inject so the activity stops holding the views.
   */
  public static void reset(CircleAddFriendActivity target) {
    target.mEditInput = null;
    target.mClearBtn = null;
    target.searchView = null;
    target.mListView = null;
    target.assortView = null;
    target.confirmTxv = null;
  }
}

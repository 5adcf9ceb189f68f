/*
 * Binds MobileContactActivity's five view fields from a source by resource id and hooks the clear
 * button's clicks to setClearBtnOnClick, while reset nulls the same fields. inject has to run
 * after the layout exists and before the activity reads those fields. Each findRequiredView call
 * carries a text naming the field, and for the button also the method, for use when a view is
 * absent.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class MobileContactActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MobileContactActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mEditInput'");
    target.mEditInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'setClearBtnOnClick'");
    target.mClearBtn = (ImageButton) view;
    // target is captured as final, so each click on the clear button calls back into the injected
    // activity.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.setClearBtnOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.friend_add_listView, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.friend_add_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.friend_add_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (LinearLayout) view;
  }

  /**
   * reset only drops the field references; the click listener set in inject stays on the button
   * view.
   */
  public static void reset(MobileContactActivity target) {
    target.mEditInput = null;
    target.mClearBtn = null;
    target.mListView = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
  }
}

/*
 * Binds the fragment's views for the butterknife library: inject finds each required view by
 * resource id in source, casts it to the field's widget type and stores it on the target, and
 * wires the cancel and confirm text views to setBackBtn and onConfirmClick. reset sets the same
 * ten fields back to null, so it pairs with inject.
 */
package cn.obnotra.iov.app.home.team;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.AssortView;
import cn.mitenix.kartor3.R;

public class CreateNewCircleFragment$$ViewInjector {

  /**
   * Runs once per inflated root, after which the fields and both click listeners are live; the
   * last lookup argument names the field for the error raised when an id is missing, and each cast
   * throws if the layout holds another widget type.
   */
  public static void inject(ButterKnife.Finder finder, final CreateNewCircleFragment target, Object source) {
    View view;

    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = (HorizontalScrollView) view;

    view = finder.findRequiredView(source, R.id.avatar_add_layout, "field 'mAvatarAddLayout'");
    target.mAvatarAddLayout = (LinearLayout) view;

    view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
    target.mEditText = (EditText) view;

    view = finder.findRequiredView(source, R.id.activity_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;

    view = finder.findRequiredView(source, R.id.friend_lv, "field 'mListView'");
    target.mListView = (ListView) view;

    view = finder.findRequiredView(source, R.id.right_assort, "field 'mAssortView'");
    target.mAssortView = (AssortView) view;

    view = finder.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'");
    target.mSearchLayout = (LinearLayout) view;

    view = finder.findRequiredView(source, R.id.search_listview, "field 'mSearchListView'");
    target.mSearchListView = (ListView) view;

    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mBackBtn' and method 'setBackBtn'");
    target.mBackBtn = (TextView) view;
    // The listener ignores the clicked view and forwards to the fragment, so the fragment method
    // takes no View.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setBackBtn();
        }
      });

    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'onConfirmClick'");
    target.mConfirmBtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onConfirmClick();
        }
      });
  }

  /**
   * Nulls exactly the fields inject filled; the click listeners stay on the views.
   */
  public static void reset(CreateNewCircleFragment target) {
    target.mScrollView = null;
    target.mAvatarAddLayout = null;
    target.mEditText = null;
    target.mMainLayout = null;
    target.mListView = null;
    target.mAssortView = null;
    target.mSearchLayout = null;
    target.mSearchListView = null;
    target.mBackBtn = null;
    target.mConfirmBtn = null;
  }
}

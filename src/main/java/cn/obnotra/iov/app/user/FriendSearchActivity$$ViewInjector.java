/*
 * Binds FriendSearchActivity's views for ButterKnife. inject looks up the search input and three
 * buttons in the given source, and wires each button's click to the matching activity method.
 * reset clears the stored input field. Every lookup uses findRequiredView, so the layout must
 * contain all four ids.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class FriendSearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FriendSearchActivity target, Object source) {
    View view;
    // The description string names the binding being looked up, so findRequiredView can report
    // which field or method had no matching view.
    view = finder.findRequiredView(source, R.id.friend_search_input_edit, "field 'mEditInput'");
    target.mEditInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.friend_search_btn, "method 'onSearchBtn'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSearchBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.new_friends_btn, "method 'onNewFriendsBtn'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onNewFriendsBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.mobile_contact_add_btn, "method 'onContactAddBtn'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onContactAddBtn();
        }
      });
  }

  /**
   * Only the EditText field is cleared; the click listeners stay attached to their views.
   */
  public static void reset(FriendSearchActivity target) {
    target.mEditInput = null;
  }
}

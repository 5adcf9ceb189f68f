/*
 * Looks up the input field, the clear button and the header's right text view in the given source.
 * It stores the first two in the target's fields and routes clicks on the clear button and the
 * header text to the target's onCleanText and onConfirm. inject must run before those fields are
 * read.
 */
package cn.obnotra.iov.app.user;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class AddInterestTagActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.user.AddInterestTagActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_item_input, "field 'mEditText'");
    target.mEditText = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.edit_clean_btn, "field 'mCleanBtn' and method 'onCleanText'");
    target.mCleanBtn = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onCleanText();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'onConfirm'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onConfirm();
        }
      });
  }

  /**
   * Only the two field references are cleared; the click listeners set in inject stay attached to
   * their views.
   */
  public static void reset(cn.obnotra.iov.app.user.AddInterestTagActivity target) {
    target.mEditText = null;
    target.mCleanBtn = null;
  }
}

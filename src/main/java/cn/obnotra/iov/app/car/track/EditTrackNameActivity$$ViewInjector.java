/*
 * Binds an EditTrackNameActivity's edit box, clear button and header text to its fields, looking
 * each view up by id through the finder in the given source. It also routes clicks on the clear
 * button to onCilcik and clicks on the header text to complete. reset nulls the same three fields.
 */
package cn.obnotra.iov.app.car.track;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class EditTrackNameActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditTrackNameActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_track_name, "field 'mEditView'");
    target.mEditView = (android.widget.EditText) view;
    // The clear button fills mCleanBtn and also forwards its clicks, so onCilcik must stay
    // reachable from this package.
    view = finder.findRequiredView(source, R.id.menu_right_edit_clean_btn, "field 'mCleanBtn' and method 'onCilcik'");
    target.mCleanBtn = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onCilcik();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_text, "field 'mRightView' and method 'complete'");
    target.mRightView = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.complete();
        }
      });
  }
  /**
   * Only the field references are cleared; the listeners attached in inject are not removed from
   * the views.
   */
  public static void reset(EditTrackNameActivity target) {
    target.mEditView = null;
    target.mCleanBtn = null;
    target.mRightView = null;
  }
}

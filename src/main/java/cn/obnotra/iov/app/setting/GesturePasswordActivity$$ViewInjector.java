/*
 * Binds the gesture-password screen's views into GesturePasswordActivity fields and routes their
 * clicks to its methods. inject must run after the activity's layout exists, and reset clears the
 * two bound fields again.
 */
package cn.obnotra.iov.app.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class GesturePasswordActivity$$ViewInjector {
  /**
   * Each lookup throws an error quoting the field or method name instead of returning null. Each
   * cast throws if the layout holds another view type. The update row both fills mUpdateView and
   * opens modification, while the open/close icon is bound only for its click.
   */
  public static void inject(ButterKnife.Finder finder, final GesturePasswordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.privacy_gesture_pwd_switch, "field 'mGesturePwdSwitch'");
    target.mGesturePwdSwitch = (ImageView) view;
    view = finder.findRequiredView(source, R.id.update_layout, "field 'mUpdateView' and method 'onModifyGesturePwd'");
    target.mUpdateView = (ViewGroup) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onModifyGesturePwd();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_gesture_pwd_open_close, "method 'setGesturePwdSwitchClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.setGesturePwdSwitchClick();
        }
      });
  }

  /**
   * Only the two fields are cleared; the click listeners stay on their views and still refer to
   * the activity.
   */
  public static void reset(GesturePasswordActivity target) {
    target.mGesturePwdSwitch = null;
    target.mUpdateView = null;
  }
}

// Generated code from Butter Knife. Do not modify!
package cn.obnotra.iov.app.chat;

import android.view.View;
import butterknife.ButterKnife.Finder;

import cn.mitenix.kartor3.R;

public class CarMsgSettingActivity$$ViewInjector {
  /**
   * The list view is required: a layout without message_config_lv makes findRequiredView throw,
   * and the error names the field.
   */
  public static void inject(Finder finder, final cn.obnotra.iov.app.chat.CarMsgSettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_config_lv, "field 'mMessageConfigLv'");
    target.mMessageConfigLv = (android.widget.ListView) view;
  }

  /**
   * Clears the list reference that inject stored, so the activity no longer holds the view.
   */
  public static void reset(cn.obnotra.iov.app.chat.CarMsgSettingActivity target) {
    target.mMessageConfigLv = null;
  }
}

// Generated code from Butter Knife. Do not modify!
package cn.obnotra.iov.app.setting;

import android.view.View;
import butterknife.ButterKnife.Finder;

import cn.mitenix.kartor3.R;

public class KPlaySettingActivity$$ViewInjector {
  public static void inject(Finder finder, final cn.obnotra.iov.app.setting.KPlaySettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.check_wifi_switch, "field 'mCheckIsWifi' and method 'setCheckIsWifi'");
    target.mCheckIsWifi = (android.widget.CheckBox) view;
    // The debouncing listener ignores a repeat click that arrives before clicks are re-enabled on
    // the main thread, so a double tap calls setCheckIsWifi once. The check box has already
    // toggled itself by the time doClick runs.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setCheckIsWifi();
        }
      });
    view = finder.findRequiredView(source, R.id.check_auto_switch, "field 'mCheckIsPlay' and method 'setCheckIsPlay'");
    target.mCheckIsPlay = (android.widget.CheckBox) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setCheckIsPlay();
        }
      });
    view = finder.findRequiredView(source, R.id.text_copyright, "method 'startCopyRight'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.startCopyRight();
        }
      });
  }

  /**
   * Clears only the two check-box fields; the three listeners remain attached to their views.
   */
  public static void reset(cn.obnotra.iov.app.setting.KPlaySettingActivity target) {
    target.mCheckIsWifi = null;
    target.mCheckIsPlay = null;
  }
}

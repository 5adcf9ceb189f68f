/*
 * Wires the privacy screen into PrivacyActivity. The friend switch is only stored as a field,
 * while the friend row, the invisibility row, the track-protection row and the authorised-app list
 * each call one activity method on click.
 */
package cn.obnotra.iov.app.setting;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.mitenix.kartor3.R;

public class PrivacyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PrivacyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.privacy_friend_switch, "field 'friendSwitchButton'");
    target.friendSwitchButton = (CheckBox) view;
    // A missing id throws an error quoting the name. The two rows cast to FullHorizontalButton
    // must be that widget in the layout, or the cast throws.
    view = finder.findRequiredView(source, R.id.setting_invisibility_layout, "field 'mSettingInvisibility' and method 'isInvisible'");
    target.mSettingInvisibility = (FullHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.isInvisible();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_privacy_layout, "field 'mSettingPrivacy' and method 'trackProtect'");
    target.mSettingPrivacy = (FullHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.trackProtect();
        }
      });
    view = finder.findRequiredView(source, R.id.auth_app_list, "method 'authList'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.authList();
        }
      });
    // The click is taken on the surrounding row, so friendSwitchButton itself gets no listener
    // here.
    view = finder.findRequiredView(source, R.id.privacy_friend_layout, "method 'isCheckedFriend'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.isCheckedFriend();
        }
      });
  }

  /**
   * auth_app_list and the friend row bind no field, so there is nothing of theirs to clear; their
   * listeners stay attached.
   */
  public static void reset(PrivacyActivity target) {
    target.friendSwitchButton = null;
    target.mSettingInvisibility = null;
    target.mSettingPrivacy = null;
  }
}

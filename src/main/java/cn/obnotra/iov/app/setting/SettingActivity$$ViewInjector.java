/*
 * Binds the settings screen's views to a SettingActivity. inject looks up each required view in
 * source through the finder and stores the about button in target.aboutBtn. It gives every view a
 * click listener that calls the matching target method, and reset clears the stored button again.
 * The strings passed to findRequiredView only name the field and method, for the error the finder
 * reports when a view is missing.
 */
package cn.obnotra.iov.app.setting;

import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.mitenix.kartor3.R;

public class SettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source) {
    View view;
    // The about view is both stored and wired for clicks, so it is the only reference reset must
    // clear later.
    view = finder.findRequiredView(source, R.id.about, "field 'aboutBtn' and method 'aboutClick'");
    // The cast relies on the layout declaring R.id.about as a FullHorizontalButton; any other view
    // type fails here with a ClassCastException.
    target.aboutBtn = (FullHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.aboutClick();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_my_account, "method 'onSetMyAccount'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onSetMyAccount();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_message, "method 'onSetMessage'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onSetMessage();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_privacy, "method 'onSetPrivacy'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onSetPrivacy();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_clean_chat_record, "method 'cleanChatRecord'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.cleanChatRecord();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_clean_temp_data, "method 'cleanTempData'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.cleanTempData();
        }
      });
      view = finder.findRequiredView(source, R.id.setting_kplay_setting, "method 'kplaySetting'");
      view.setOnClickListener(
              new View.OnClickListener() {
                  @Override
                  public void onClick(View p0) {
                      target.kplaySetting();
                  }
              });
    view = finder.findRequiredView(source, R.id.mainmenu_about_feedback, "method 'feedbackClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.feedbackClick();
        }
      });
    // Every lookup in this method is required, so the layout passed as source must contain all
    // nine ids or injection fails part way.
    view = finder.findRequiredView(source, R.id.setting_sign_out_btn, "method 'onSignOutBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onSignOutBtn();
        }
      });
  }

  /**
   * Drops only the held button reference; the click listeners already set on the views stay
   * attached.
   */
  public static void reset(SettingActivity target) {
    target.aboutBtn = null;
  }
}

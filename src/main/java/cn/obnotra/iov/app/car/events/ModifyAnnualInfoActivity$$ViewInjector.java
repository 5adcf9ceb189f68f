/*
 * Binds the two date text views of ModifyAnnualInfoActivity and attaches click listeners to four
 * views. Each listener calls one activity method: the register-date row, the expiry-date row, the
 * header's right text (save) and the tip view. The four clickable views are not kept in fields.
 * `reset` therefore clears only the two text views, and the listeners remain on the views.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class ModifyAnnualInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ModifyAnnualInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.events_examination_register_time_tv, "field 'mRegisterTv'");
    target.mRegisterTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.examination_expire_time_tv, "field 'mExpireTimeTv'");
    target.mExpireTimeTv = (android.widget.TextView) view;
    // The whole register-date row, not just its text view, opens the date picker through
    // `setRegisterTime`.
    view = finder.findRequiredView(source, R.id.events_examination_register_time_layout, "method 'setRegisterTime'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setRegisterTime();
        }
      });
    view = finder.findRequiredView(source, R.id.examination_expire_time_layout, "method 'setExpireTime'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setExpireTime();
        }
      });
    // The header's right text serves as the submit button and triggers `doSave`.
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'doSave'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.doSave();
        }
      });
    // The tip view opens the information screen through `doCheckInfo`.
    view = finder.findRequiredView(source, R.id.tip, "method 'doCheckInfo'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.doCheckInfo();
        }
      });
  }

  /**
   * Nulls only the two injected text fields; the click listeners stay attached.
   */
  public static void reset(ModifyAnnualInfoActivity target) {
    target.mRegisterTv = null;
    target.mExpireTimeTv = null;
  }
}

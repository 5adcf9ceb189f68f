/*
 * Wires DevicePositionActivity's views through ButterKnife's Finder. inject looks up the required
 * address TextView and stores it in mPlaceTv, and makes clicks on the header's right text call
 * setSharelBtn; reset drops mPlaceTv again.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class DevicePositionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.chat.DevicePositionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pos_tv, "field 'mPlaceTv'");
    target.mPlaceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'setSharelBtn'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setSharelBtn();
        }
      });
  }

  /**
   * Only the field is cleared here; the click listener stays attached to the header view.
   */
  public static void reset(cn.obnotra.iov.app.chat.DevicePositionActivity target) {
    target.mPlaceTv = null;
  }
}

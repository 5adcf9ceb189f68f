/*
 * Binds ModifyTotalMilesActivity's mileage input and last-modify label by resource id and routes
 * clicks on the header right text to doSave. reset nulls both view fields, while the click
 * listener stays attached.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class ModifyTotalMilesActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.events.ModifyTotalMilesActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.events_maintain_info_total_mileage_tv, "field 'mCommonItemInput'");
    target.mCommonItemInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.total_mile_last_modify_time, "field 'lastModifyTime'");
    target.lastModifyTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'doSave'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.doSave();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.car.events.ModifyTotalMilesActivity target) {
    target.mCommonItemInput = null;
    target.lastModifyTime = null;
  }
}

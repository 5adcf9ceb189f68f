/*
 * Binds CarEventActivity's views once its layout is set. ButterKnife.inject(this) in the activity
 * leads to inject here, which looks up three views by id, casts them into the activity's fields,
 * and makes the header's right button call goSetting. reset nulls those three fields but leaves
 * the click listener attached.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CarEventActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CarEventActivity target, Object source) {
    View view;
    // The quoted text names the target member in the error ButterKnife raises when the id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.car_account_list_lv, "field 'listView'");
    target.listView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.header_left_text, "field 'mBackView'");
    target.mBackView = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_right_btn, "method 'goSetting'");
    // The anonymous listener captures the final target, so every click on the right header button
    // runs that activity's goSetting.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.goSetting();
        }
      });
  }

  /**
   * Only the field bindings are cleared here.
   */
  public static void reset(CarEventActivity target) {
    target.listView = null;
    target.mMainLayout = null;
    target.mBackView = null;
  }
}

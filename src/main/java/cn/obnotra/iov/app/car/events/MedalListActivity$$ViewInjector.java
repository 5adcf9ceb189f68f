/*
 * Binds the medal screen's views into a MedalListActivity and connects three click handlers, for
 * sharing, the menu and the welfare button, to the matching activity methods. reset clears the
 * stored view fields. The text given to each findRequiredView call names the field or method that
 * needs the view, for use in the error raised when that id is missing.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class MedalListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.events.MedalListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.medal_list, "field 'mMedalView'");
    target.mMedalView = (GridView) view;
    view = finder.findRequiredView(source, R.id.circle_chat_map_btn, "field 'mShareBtn' and method 'startShareView'");
    target.mShareBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.startShareView();
        }
      });
    view = finder.findRequiredView(source, R.id.head_detail_btn, "field 'mMoreBtn' and method 'startDialog'");
    target.mMoreBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.startDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.common_list_empty_layout, "field 'mDateView'");
    target.mDateView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    // The welfare button is bound only for its click handler and is stored in no field, so reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_welfare_receive, "method 'startWelfare'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.startWelfare();
        }
      });
  }

  /**
   * Nulls every view field that inject filled, so the activity drops those references. The
   * listeners stay attached to the views themselves.
   */
  public static void reset(cn.obnotra.iov.app.car.events.MedalListActivity target) {
    target.mMedalView = null;
    target.mShareBtn = null;
    target.mMoreBtn = null;
    target.mDateView = null;
    target.mMainLayout = null;
  }
}

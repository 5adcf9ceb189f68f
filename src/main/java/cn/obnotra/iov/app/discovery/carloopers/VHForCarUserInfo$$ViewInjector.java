/*
 * Binds the views of a VHForCarUserInfo row to its package-visible fields and clears them again.
 * inject looks up each view by resource id in the source through the ButterKnife finder and casts
 * it to the type of the matching field. reset sets the same thirteen fields back to null. inject
 * has to run before the holder reads any of these fields, and reset drops the view references once
 * the holder no longer needs them.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

public class VHForCarUserInfo$$ViewInjector {
  /**
   * Every lookup is a required one, and the quoted text names the target field for the finder's
   * error message. The casts assume the layout declares each id with a compatible view class; a
   * mismatch fails here with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final VHForCarUserInfo target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_avatar, "field 'avatar'");
    target.avatar = (CircularImage) view;
    view = finder.findRequiredView(source, R.id.name, "field 'nameTv'");
    target.nameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.signature, "field 'signature'");
    target.signature = (TextView) view;
    view = finder.findRequiredView(source, R.id.sex, "field 'sexImg'");
    target.sexImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.icon_v, "field 'vipImg'");
    target.vipImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.car_layout, "field 'carsLayout'");
    target.carsLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.user_info_layout, "field 'userLayout'");
    target.userLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.user_incomplete_layout, "field 'userIncompleteLayout'");
    target.userIncompleteLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.id_close_layout, "field 'closeBtn'");
    target.closeBtn = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.incomplete_percent_tv, "field 'showMsgTv'");
    target.showMsgTv = (TextView) view;
    // The three divider lines are stored as plain View with no cast, because showBottomLine only
    // toggles their visibility.
    view = finder.findRequiredView(source, R.id.sort_line, "field 'sortLine'");
    target.sortLine = view;
    view = finder.findRequiredView(source, R.id.long_line, "field 'longLine'");
    target.longLine = view;
    view = finder.findRequiredView(source, R.id.long_broad_line, "field 'longBroadLine'");
    target.longBroadLine = view;
  }

  /**
   * Nulls exactly the fields that inject assigned, so a field added to inject also needs a line
   * here.
   */
  public static void reset(VHForCarUserInfo target) {
    target.avatar = null;
    target.nameTv = null;
    target.signature = null;
    target.sexImg = null;
    target.vipImg = null;
    target.carsLayout = null;
    target.userLayout = null;
    target.userIncompleteLayout = null;
    target.closeBtn = null;
    target.showMsgTv = null;
    target.sortLine = null;
    target.longLine = null;
    target.longBroadLine = null;
  }
}

/*
 * Binds the views of a VHForCarlooper row to its package-visible fields and clears them again.
 * inject looks up each view by id in the source through the ButterKnife finder and casts it to the
 * field's type. reset sets the same eleven fields back to null. inject has to run before the
 * holder uses its fields.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

public class VHForCarlooper$$ViewInjector {
  /**
   * Each lookup is required, and the quoted text names the target field for the finder's error
   * message. A layout view of an incompatible class fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final VHForCarlooper target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_avatar, "field 'avatar'");
    target.avatar = (CircularImage) view;
    view = finder.findRequiredView(source, R.id.time, "field 'timeTv'");
    target.timeTv = (TextView) view;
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
    view = finder.findRequiredView(source, R.id.label_layout, "field 'labelLayout'");
    target.labelLayout = (LinearLayout) view;
    // Divider lines stay plain View with no cast, since only their visibility is changed.
    view = finder.findRequiredView(source, R.id.sort_line, "field 'sortLine'");
    target.sortLine = view;
    view = finder.findRequiredView(source, R.id.long_line, "field 'longLine'");
    target.longLine = view;
    view = finder.findRequiredView(source, R.id.long_broad_line, "field 'longBroadLine'");
    target.longBroadLine = view;
  }

  /**
   * Must null the same fields inject assigns, kept in the same order for easy comparison.
   */
  public static void reset(VHForCarlooper target) {
    target.avatar = null;
    target.timeTv = null;
    target.nameTv = null;
    target.signature = null;
    target.sexImg = null;
    target.vipImg = null;
    target.carsLayout = null;
    target.labelLayout = null;
    target.sortLine = null;
    target.longLine = null;
    target.longBroadLine = null;
  }
}

/*
 * Looks up the six views of one car row inside the given source and stores them in the
 * CarMsgSetHolder fields; reset nulls all six. The two divider lines are kept as plain View
 * because only their visibility is used.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

public class CarMsgSetHolder$$ViewInjector {
  /**
   * Every view is required, so a row layout missing any of these ids fails at inject time, with
   * the quoted field name in the error.
   */
  public static void inject(ButterKnife.Finder finder, CarMsgSetHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_car_avatar, "field 'mCarAvatar'");
    target.mCarAvatar = (CircularImage) view;
    view = finder.findRequiredView(source, R.id.common_car_device_type_enterprise, "field 'mImageView'");
    target.mImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.car_plate_num, "field 'mTextView'");
    target.mTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_msg_linear, "field 'mCarMsgLinear'");
    target.mCarMsgLinear = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.list_line_long, "field 'mLongLine'");
    target.mLongLine = view;
    view = finder.findRequiredView(source, R.id.list_line_short, "field 'mShortLine'");
    target.mShortLine = view;
  }

  /**
   * Clears all six references.
   */
  public static void reset(CarMsgSetHolder target) {
    target.mCarAvatar = null;
    target.mImageView = null;
    target.mTextView = null;
    target.mCarMsgLinear = null;
    target.mLongLine = null;
    target.mShortLine = null;
  }
}

/*
 * Binds the nine views of an add-car row by id into AddGroupCarHolder's fields; its constructor
 * triggers this through ButterKnife.inject. reset nulls every one of those fields. The two divider
 * lines are stored as plain View, and the rest are cast to their widget types.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

public class AddGroupCarHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, AddGroupCarHolder target, Object source) {
    View view;
    // Each lookup searches the row view passed as source. A missing id makes ButterKnife raise an
    // error naming the field from the quoted text, and each cast must match the widget type in the
    // layout.
    view = finder.findRequiredView(source, R.id.list_top_line_long, "field 'mTopLineView'");
    target.mTopLineView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.list_line_short, "field 'mShortLine'");
    target.mShortLine = view;
    view = finder.findRequiredView(source, R.id.list_line_long, "field 'mLongLine'");
    target.mLongLine = view;
    view = finder.findRequiredView(source, R.id.common_car_device_type_enterprise, "field 'mPublicCarIcon'");
    target.mPublicCarIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.switch_group_car_icon, "field 'mSwitchGroupCarIcon'");
    target.mSwitchGroupCarIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.add_car_hint_tv, "field 'mAddHintView'");
    target.mAddHintView = (TextView) view;
    view = finder.findRequiredView(source, R.id.add_car_list_item, "field 'mItemView'");
    target.mItemView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.common_car_avatar, "field 'mCarAvatar'");
    target.mCarAvatar = (CircularImage) view;
    view = finder.findRequiredView(source, R.id.car_plate_num, "field 'mCarName'");
    target.mCarName = (TextView) view;
  }

  public static void reset(AddGroupCarHolder target) {
    target.mTopLineView = null;
    target.mShortLine = null;
    target.mLongLine = null;
    target.mPublicCarIcon = null;
    target.mSwitchGroupCarIcon = null;
    target.mAddHintView = null;
    target.mItemView = null;
    target.mCarAvatar = null;
    target.mCarName = null;
  }
}

// Generated code from Butter Knife. Do not modify!
package cn.obnotra.iov.app.albumpicker;

import android.view.View;
import butterknife.ButterKnife.Finder;

import cn.mitenix.kartor3.R;

public class SinglePicAdapter$SinglePickerHolder$$ViewInjector {
  /**
   * Looks up the view with id singlephoto_wall_item_photo in source and stores it in the holder's
   * imageView. findRequiredView fails with the field description when that view is missing.
   */
  public static void inject(Finder finder, final cn.obnotra.iov.app.albumpicker.SinglePicAdapter.SinglePickerHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.singlephoto_wall_item_photo, "field 'imageView'");
    target.imageView = (android.widget.ImageView) view;
  }

  /**
   * Drops the view reference so the holder no longer keeps the view.
   */
  public static void reset(cn.obnotra.iov.app.albumpicker.SinglePicAdapter.SinglePickerHolder target) {
    target.imageView = null;
  }
}

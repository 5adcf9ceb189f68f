// Generated code from Butter Knife. Do not modify!
package cn.obnotra.iov.app.home.publichelper;

import android.view.View;
import butterknife.ButterKnife.Finder;

import cn.mitenix.kartor3.R;

/**
 * Binds the views of the helper list item layout to the fragment's fields and routes a tap on the
 * item layout to onItemClick. reset clears those fields again, so inject must run after the layout
 * exists and before any of the fields are read.
 */
public class HomePublicHelperItemFragment$$ViewInjector {
  public static void inject(Finder finder, final cn.obnotra.iov.app.home.publichelper.HomePublicHelperItemFragment target, Object source) {
    View view;
    // findRequiredView fails with this description when the layout has no view with this id,
    // rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.home_list_item_name_tv, "field 'mNameTv'");
    target.mNameTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.home_list_item_time_tv, "field 'mTimeTv'");
    target.mTimeTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.home_list_item_content_tv, "field 'mContentTv'");
    target.mContentTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.home_list_item_pic_v, "field 'mPicV'");
    target.mPicV = (com.makeramen.rounded.RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.home_list_item_pic_count_v, "field 'mPicCountV'");
    target.mPicCountV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.dot_alert, "field 'mDotAlertImg'");
    target.mDotAlertImg = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.home_list_item_layout, "method 'onItemClick'");
    // The debouncing listener drops clicks that follow right after an accepted one, so a quick
    // double tap calls onItemClick only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onItemClick();
        }
      });
  }

  /**
   * Only the view fields are cleared here; the click listener stays on the item layout view.
   */
  public static void reset(cn.obnotra.iov.app.home.publichelper.HomePublicHelperItemFragment target) {
    target.mNameTv = null;
    target.mTimeTv = null;
    target.mContentTv = null;
    target.mPicV = null;
    target.mPicCountV = null;
    target.mDotAlertImg = null;
  }
}

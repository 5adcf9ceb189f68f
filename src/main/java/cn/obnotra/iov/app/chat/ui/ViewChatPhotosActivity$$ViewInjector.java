// Generated code from Butter Knife. Do not modify!
package cn.obnotra.iov.app.chat.ui;

import android.view.View;
import butterknife.ButterKnife.Finder;

import cn.mitenix.kartor3.R;

/**
 * Binds the views and click handlers of ViewChatPhotosActivity by resource id; inject must run
 * after the activity's layout is set, and reset clears the view fields.
 */
public class ViewChatPhotosActivity$$ViewInjector {
  public static void inject(Finder finder, final cn.obnotra.iov.app.chat.ui.ViewChatPhotosActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is not found, and the message names the field it was
    // meant for.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (cn.obnotra.iov.app.photogallery.PhotoViewPager) view;
    view = finder.findRequiredView(source, R.id.func_btn, "field 'mFuncBtn' and method 'onFuncBtnClick'");
    target.mFuncBtn = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFuncBtnClick();
        }
      });
    // The root view gets only a click handler and no field.
    view = finder.findRequiredView(source, R.id.root_view, "method 'onBackgroundLayoutClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackgroundLayoutClick();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.chat.ui.ViewChatPhotosActivity target) {
    // Only the fields are cleared; the click listeners set above stay on the views.
    target.mViewPager = null;
    target.mFuncBtn = null;
  }
}

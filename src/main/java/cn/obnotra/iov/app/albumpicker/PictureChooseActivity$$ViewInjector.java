/*
 * Binds PictureChooseActivity's view fields to views in its content layout. It also routes three
 * clicks to its methods: submit, the select toggle and the header's left text. inject needs the
 * layout to be set already. reset clears the seven stored view fields so the activity keeps no
 * views after it.
 */
package cn.obnotra.iov.app.albumpicker;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.albumpicker.albumwidget.PicSelectView;
import cn.obnotra.iov.app.photogallery.PhotoViewPager;
import cn.mitenix.kartor3.R;

public class PictureChooseActivity$$ViewInjector {
  /**
   * Each lookup goes through ButterKnife's findRequiredView, which fails when the id is absent
   * from source. The quoted text names the field or method that needed the view and is used in
   * that failure message. Each listener captures target, so a click calls into the same activity
   * instance that was bound.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.albumpicker.PictureChooseActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (PhotoViewPager) view;
    view = finder.findRequiredView(source, R.id.id_submit, "field 'mSubmitTV' and method 'clickSubmitButt'");
    target.mSubmitTV = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.clickSubmitButt();
      }
    });
    view = finder.findRequiredView(source, R.id.header_title, "field 'mTitleView'");
    target.mTitleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.id_photo_select, "field 'mPicSelectView' and method 'pickPicture'");
    target.mPicSelectView = (PicSelectView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.pickPicture();
      }
    });
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTopLayout'");
    target.mTopLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.id_bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.view_photo, "field 'mContentLayout'");
    target.mContentLayout = (RelativeLayout) view;
    // This view is only wired for clicks and is never stored in a field, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.header_left_text, "method 'clickBack'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.clickBack();
      }
    });
  }
  /**
   * Nulls only the stored fields; the click listeners set in inject stay attached to their views.
   */
  public static void reset(cn.obnotra.iov.app.albumpicker.PictureChooseActivity target) {
    target.mViewPager = null;
    target.mSubmitTV = null;
    target.mTitleView = null;
    target.mPicSelectView = null;
    target.mTopLayout = null;
    target.mBottomLayout = null;
    target.mContentLayout = null;
  }
}

/*
 * Binds PhotoPreviewActivity's views from a view source. The photo view, the common title layout
 * and the bottom send layout are looked up by id and cast into the target's fields. The send text
 * view gets a click listener that calls the target's onClick. reset nulls those three fields, and
 * since the send view is never stored, nothing is kept for it.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.chat.ui.PhotoView;
import cn.obnotra.iov.app.widget.TitleCommonLayout;
import cn.mitenix.kartor3.R;

public class PhotoPreviewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.chat.PhotoPreviewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_view, "field 'mPhotoView'");
    target.mPhotoView = (PhotoView) view;
    view = finder.findRequiredView(source, R.id.common_title_layout, "field 'mCommonTitleLayout'");
    target.mCommonTitleLayout = (TitleCommonLayout) view;
    view = finder.findRequiredView(source, R.id.bottom_send_layout, "field 'mBottomSendLayout'");
    target.mBottomSendLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.send_tv, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.chat.PhotoPreviewActivity target) {
    target.mPhotoView = null;
    target.mCommonTitleLayout = null;
    target.mBottomSendLayout = null;
  }
}

/*
 * Connects PreViewPhotoActivity to its inflated views. inject looks up each view by id in the
 * source through the finder and casts it into the matching target field. It also routes clicks on
 * the header's right text to onSendBtnClick, and reset nulls the three fields again.
 */
package cn.obnotra.iov.app.chat.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

// Generated code from Butter Knife. Do not modify!
public class PreViewPhotoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PreViewPhotoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_view, "field 'mPhotoView'");
    target.mPhotoView = (PhotoView) view;
    view = finder.findRequiredView(source, R.id.header_view, "field 'toolsView'");
    target.toolsView = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'onSendBtnClick'");
    // The listener holds the target, so it keeps calling onSendBtnClick even after reset has
    // cleared the fields.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onSendBtnClick();
      }
    });
  }

  public static void reset(PreViewPhotoActivity target) {
    target.mPhotoView = null;
    target.toolsView = null;
    target.image = null;
  }
}

/*
 * Binds the avatar screen's views to the fields of an UploadAvatarActivity and wires three click
 * targets to its methods. inject must run after the activity's layout is set, because every lookup
 * is made in source, and reset later drops the field references.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

public class UploadAvatarActivity$$ViewInjector {
  /**
   * Each view is required, so a layout lacking any of these ids fails at lookup, and the quoted
   * text names the field or method for that failure. The set_avatar view gets only a click
   * listener and no field.
   */
  public static void inject(ButterKnife.Finder finder, final UploadAvatarActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.upload_img, "field 'mAvatarImg'");
    target.mAvatarImg = (CircularImage) view;
    view = finder.findRequiredView(source, R.id.no_avatar, "field 'mImageView'");
    target.mImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.upload_avatar_hint, "field 'mViewHint'");
    target.mViewHint = (TextView) view;
    view = finder.findRequiredView(source, R.id.set_sex, "field 'mSetSexView' and method 'startSelectSex'");
    target.mSetSexView = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.startSelectSex();
        }
      });
    view = finder.findRequiredView(source, R.id.sex_txt, "field 'mSexTxt'");
    target.mSexTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_right_text, "field 'mNextBtn' and method 'GoInterestAct'");
    target.mNextBtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.GoInterestAct();
        }
      });
    view = finder.findRequiredView(source, R.id.set_avatar, "method 'uploadAvatar'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.uploadAvatar();
        }
      });
  }

  /**
   * Clears the six fields only; the click listeners attached by inject stay on their views.
   */
  public static void reset(UploadAvatarActivity target) {
    target.mAvatarImg = null;
    target.mImageView = null;
    target.mViewHint = null;
    target.mSetSexView = null;
    target.mSexTxt = null;
    target.mNextBtn = null;
  }
}

/*
 * Binds GroupCreateActivity's views by resource id and wires two clicks: the head-upload row calls
 * goUpload and the header's right text calls goCreate. inject must run after the layout is set,
 * because findRequiredView looks each id up in source. reset clears the five view fields.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

public class GroupCreateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GroupCreateActivity target, Object source) {
    View view;
    // One lookup serves both bindings: the same view is stored in mLinearLayout and also given the
    // click listener.
    view = finder.findRequiredView(source, R.id.lin_group_upload_head, "field 'mLinearLayout' and method 'goUpload'");
    target.mLinearLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.goUpload();
        }
      });
    target.mLinearDefault = (LinearLayout) finder.findRequiredView(source, R.id.lin_create_image_default, "field 'mLinearDefault'");
    view = finder.findRequiredView(source, R.id.lin_create_image_head, "field 'mLinearHead'");
    target.mLinearHead = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.group_create_head, "field 'mImageHead'");
    target.mImageHead = (CircularImage) view;
    view = finder.findRequiredView(source, R.id.common_item_input, "field 'mEditText'");
    target.mEditText = (EditText) view;
    // header_right_text is looked up only to attach its click, and no field keeps it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'goCreate'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.goCreate();
        }
      });
  }

  public static void reset(GroupCreateActivity target) {
    target.mLinearLayout = null;
    target.mLinearDefault = null;
    target.mLinearHead = null;
    target.mImageHead = null;
    target.mEditText = null;
  }
}

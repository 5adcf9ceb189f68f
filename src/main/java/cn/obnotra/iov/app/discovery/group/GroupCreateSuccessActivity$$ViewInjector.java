/*
 * Binds GroupCreateSuccessActivity's head image and name text by resource id. It routes clicks on
 * the header's right text, the edit button and the invite row to goComplete, goEdit and goInvite.
 * Those three views are looked up only to attach listeners, so reset clears just the two view
 * fields.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class GroupCreateSuccessActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GroupCreateSuccessActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_group_head, "field 'mGroupHead'");
    target.mGroupHead = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_group_name, "field 'mGroupName'");
    target.mGroupName = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'goComplete'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.goComplete();
        }
      });
    // Each listener captures target rather than the view, so each click calls straight into the
    // activity; the view variable is reused for every lookup.
    view = finder.findRequiredView(source, R.id.button_group_edit_group, "method 'goEdit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.goEdit();
        }
      });
    view = finder.findRequiredView(source, R.id.lin_invite_member, "method 'goInvite'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.goInvite();
        }
      });
  }

  public static void reset(GroupCreateSuccessActivity target) {
    target.mGroupHead = null;
    target.mGroupName = null;
  }
}

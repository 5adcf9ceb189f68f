/*
 * Wires each view field of a GroupHolder to the child view with the matching id under source, and
 * clears those fields again. inject asks the ButterKnife Finder for each id as a required view,
 * casts it to the field's type and stores it on the target. reset sets the same eleven fields back
 * to null so the holder stops referencing the views. The two methods must stay in step, field for
 * field.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class GroupHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.group.GroupHolder target, Object source) {
    View view;
    // The description string names the target field, so a lookup failure for a missing id says
    // which field could not be bound.
    view = finder.findRequiredView(source, R.id.group_name, "field 'groupName'");
    target.groupName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.group_avatar, "field 'groupAvatar'");
    target.groupAvatar = (com.makeramen.rounded.RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.man_num, "field 'manMemberNum'");
    target.manMemberNum = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.woman_num, "field 'womanMemberNum'");
    target.womanMemberNum = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.group_tag_icon, "field 'groupTagIcon'");
    target.groupTagIcon = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.group_content, "field 'groupContent'");
    target.groupContent = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.group_tag_view, "field 'mFlowLayout'");
    target.mFlowLayout = (com.wefika.flowlayout.FlowLayout) view;
    view = finder.findRequiredView(source, R.id.short_line, "field 'shortLine'");
    // The three divider fields are plain View, so no cast is needed for them.
    target.shortLine = view;
    view = finder.findRequiredView(source, R.id.long_line, "field 'longLine'");
    target.longLine = view;
    view = finder.findRequiredView(source, R.id.long_broad_line, "field 'longBroadLine'");
    target.longBroadLine = view;
    view = finder.findRequiredView(source, R.id.group_item_content, "field 'groupItem'");
    target.groupItem = (android.widget.RelativeLayout) view;
  }

  /**
   * Clears only the fields that inject set; a field added to inject but not here would keep its
   * view after reset.
   */
  public static void reset(cn.obnotra.iov.app.discovery.group.GroupHolder target) {
    target.groupName = null;
    target.groupAvatar = null;
    target.manMemberNum = null;
    target.womanMemberNum = null;
    target.groupTagIcon = null;
    target.groupContent = null;
    target.mFlowLayout = null;
    target.shortLine = null;
    target.longLine = null;
    target.longBroadLine = null;
    target.groupItem = null;
  }
}

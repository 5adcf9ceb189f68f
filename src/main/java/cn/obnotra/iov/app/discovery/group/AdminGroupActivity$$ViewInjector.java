/*
 * Binds the views of AdminGroupActivity's layout to its fields and connects their clicks to its
 * handler methods, while reset clears those field references again. Each lookup goes through the
 * finder against the given source, so inject can only run once the layout with these ids exists.
 * Five views become fields, and four further views only get click listeners.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class AdminGroupActivity$$ViewInjector {
  /**
   * The target is final so the anonymous listeners can capture it. findRequiredView fails when an
   * id is absent, and the quoted text names the field and method for that error message.
   */
  public static void inject(ButterKnife.Finder finder, final AdminGroupActivity target, Object source) {
    View view;
    // For these CheckBoxes the click listener runs after the box has toggled itself, so goGroupDX,
    // setIsSearch and setIsTeam read the new checked state.
    view = finder.findRequiredView(source, R.id.text_group_dian_xi, "field 'switchFiring' and method 'goGroupDX'");
    target.switchFiring = (CheckBox) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.goGroupDX();
        }
      });
    view = finder.findRequiredView(source, R.id.text_group_edit_on, "field 'mTextGroupCheck' and method 'setIsSearch'");
    target.mTextGroupCheck = (CheckBox) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setIsSearch();
        }
      });
    view = finder.findRequiredView(source, R.id.text_group_team, "field 'mGroupTeam' and method 'setIsTeam'");
    target.mGroupTeam = (CheckBox) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setIsTeam();
        }
      });
    view = finder.findRequiredView(source, R.id.add_group_verify, "field 'AddGroupVerify'");
    target.AddGroupVerify = (TextView) view;
    view = finder.findRequiredView(source, R.id.button_group_edit_transfer, "field 'mGroupTransferBtn' and method 'isChangeGroupMaster'");
    target.mGroupTransferBtn = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.isChangeGroupMaster();
        }
      });
    // Views bound only for clicks are never stored in a field, so reset has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.edit_group_info, "method 'startGroupEdit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.startGroupEdit();
        }
      });
    view = finder.findRequiredView(source, R.id.group_delete_member, "method 'goDelMember'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.goDelMember();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_admin, "method 'startSettingAdmin'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.startSettingAdmin();
        }
      });
    view = finder.findRequiredView(source, R.id.lin_group_verify, "method 'startAddGroupVerify'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.startAddGroupVerify();
        }
      });
  }

  /**
   * Only the five field references are nulled; the click listeners stay attached to the views, and
   * their captured target stays with them.
   */
  public static void reset(AdminGroupActivity target) {
    target.switchFiring = null;
    target.mTextGroupCheck = null;
    target.mGroupTeam = null;
    target.AddGroupVerify = null;
    target.mGroupTransferBtn = null;
  }
}

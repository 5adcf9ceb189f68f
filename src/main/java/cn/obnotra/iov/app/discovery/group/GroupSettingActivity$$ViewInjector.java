/*
 * Binds the group settings screen's views to GroupSettingActivity and attaches click listeners
 * that call its handlers. Seven fields are bound, and six of the views get a listener; the car
 * list gets none, since its item clicks are set up in the activity. reset nulls all seven fields.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.app.widget.ListViewNoVScroll;
import cn.mitenix.kartor3.R;

public class GroupSettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GroupSettingActivity target, Object source) {
    View view;
    // The checkbox uses a plain click listener; Android's CompoundButton toggles its checked state
    // before the click listener runs, so setRemindNews sees the new state.
    view = finder.findRequiredView(source, R.id.setting_news_notification, "field 'mSettingNews' and method 'setRemindNews'");
    target.mSettingNews = (CheckBox) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setRemindNews();
        }
      });
    view = finder.findRequiredView(source, R.id.groups_setting_inform, "field 'mBtnSettingInform' and method 'startInform'");
    target.mBtnSettingInform = (FullHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.startInform();
        }
      });
    view = finder.findRequiredView(source, R.id.groups_setting_invitation, "field 'mBtnSettingInvitation' and method 'startInvitation'");
    target.mBtnSettingInvitation = (FullHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.startInvitation();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_add_car, "field 'mBtnAddCar' and method 'startSelectCar'");
    target.mBtnAddCar = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.startSelectCar();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_empty_talk, "field 'mBtnEmptyTalk' and method 'setClearBtn'");
    target.mBtnEmptyTalk = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setClearBtn();
        }
      });
    // No listener here; the activity sets an item-click listener on this list itself.
    view = finder.findRequiredView(source, R.id.my_car_list_view, "field 'mListView'");
    target.mListView = (ListViewNoVScroll) view;
    view = finder.findRequiredView(source, R.id.setting_quitGroups, "field 'mBtnQuitGroups' and method 'exitUserGroup'");
    target.mBtnQuitGroups = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.exitUserGroup();
        }
      });
  }

  /**
   * Only the field references are cleared; the listeners stay on the views.
   */
  public static void reset(GroupSettingActivity target) {
    target.mSettingNews = null;
    target.mBtnSettingInform = null;
    target.mBtnSettingInvitation = null;
    target.mBtnAddCar = null;
    target.mBtnEmptyTalk = null;
    target.mListView = null;
    target.mBtnQuitGroups = null;
  }
}

/*
 * Binds the views of an inflated MyMenuFragment layout to the fragment's fields and routes their
 * clicks to its handler methods. inject looks up each id in source through the ButterKnife finder,
 * casts the result to the field's type and stores it. For ids that also name a method, inject
 * attaches a click listener that calls that method on the target. reset later sets every field
 * that inject assigned back to null, but leaves the listeners on the views.
 */
package cn.obnotra.iov.app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.app.widget.ListViewNoVScroll;
import cn.mitenix.kartor3.R;

/**
 * Holds only static methods: ButterKnife.inject in MyMenuFragment reaches inject, and
 * ButterKnife.reset reaches reset.
 */
public class MyMenuFragment$$ViewInjector {
  /**
   * Every lookup is required, so a missing id stops injection with an error that quotes the field
   * or method description given here. A view of another class fails at its cast. Lookups run one
   * after another, so a failure leaves the fields assigned before it already set on the target.
   */
  public static void inject(ButterKnife.Finder finder, final MyMenuFragment target, Object source) {
    // view is reused for each lookup, and every listener captures target, which must be final for
    // the anonymous classes to use it.
    View view;
    view = finder.findRequiredView(source, R.id.user_avatar_icon, "field 'mUserAvatarIcon'");
    target.mUserAvatarIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.add_car, "field 'mAddCar' and method 'addCarClick'");
    target.mAddCar = (FullHorizontalButton) view;
    // add_car both fills mAddCar and forwards clicks to addCarClick. The clicked View passed to
    // onClick is ignored by every listener here.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.addCarClick();
        }
      });
    view = finder.findRequiredView(source, R.id.user_nickname, "field 'mUserNickName'");
    target.mUserNickName = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_kartor_no, "field 'mUserKartorNo'");
    target.mUserKartorNo = (TextView) view;
    view = finder.findRequiredView(source, R.id.setting, "field 'settingBtn' and method 'settingClick'");
    target.settingBtn = (FullHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.settingClick();
        }
      });
    view = finder.findRequiredView(source, R.id.my_car_list_view, "field 'mCarListView'");
    target.mCarListView = (ListViewNoVScroll) view;
    view = finder.findRequiredView(source, R.id.car_list_divide_line, "field 'mCarListDivideLine'");
    // The divider is kept as a plain View, so it needs no cast.
    target.mCarListDivideLine = view;
    // The beans row is stored as mLibaoScroe, and its clicks go to beansClick.
    view = finder.findRequiredView(source, R.id.beans, "field 'mLibaoScroe' and method 'beansClick'");
    target.mLibaoScroe = (FullHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.beansClick();
        }
      });
    view = finder.findRequiredView(source, R.id.wallet, "field 'mWallet' and method 'walletClick'");
    target.mWallet = (FullHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.walletClick();
        }
      });
    view = finder.findRequiredView(source, R.id.two_dimension_code, "field 'mTwoDimensionCode' and method 'twoDimensionCodeClick'");
    target.mTwoDimensionCode = (FullHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.twoDimensionCodeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.common_info, "field 'mCommonInfo' and method 'getCommonInfo'");
    target.mCommonInfo = (FullHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.getCommonInfo();
        }
      });
    view = finder.findRequiredView(source, R.id.order, "field 'morder' and method 'orderClick'");
    target.morder = (FullHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.orderClick();
        }
      });
    view = finder.findRequiredView(source, R.id.collection, "field 'mCollection' and method 'collectionClick'");
    target.mCollection = (FullHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.collectionClick();
        }
      });
    view = finder.findRequiredView(source, R.id.service_call_rescue, "field 'rescueBtn' and method 'rescueClick'");
    target.rescueBtn = (FullHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.rescueClick();
        }
      });
    view = finder.findRequiredView(source, R.id.business_cooperation, "field 'businessBtn' and method 'businessCooperation'");
    target.businessBtn = (FullHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.businessCooperation();
        }
      });
    view = finder.findRequiredView(source, R.id.bbs_layout, "field 'mBbsLayout'");
    target.mBbsLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.store_view_area, "field 'mMallLayout'");
    target.mMallLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.my_menu_go_group_list, "field 'mGoGroupList' and method 'goGroupList'");
    // mGoGroupList is the only stored click target of type RelativeLayout; the other stored rows
    // are FullHorizontalButton.
    target.mGoGroupList = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.goGroupList();
        }
      });
    view = finder.findRequiredView(source, R.id.topic_num, "field 'tNum'");
    target.tNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_num, "field 'aNum'");
    target.aNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.group_num, "field 'gNum'");
    target.gNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.discovery_entry_layout, "field 'discoveryEntryLayout'");
    target.discoveryEntryLayout = (LinearLayout) view;
    // From here on, the ids only carry click handlers. These views are looked up to attach a
    // listener but are never stored, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.user_info_area, "method 'userInfoAreaClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.userInfoAreaClick();
        }
      });
    // topic and event route clicks to goMyTopic and goMyEvent on the fragment.
    view = finder.findRequiredView(source, R.id.topic, "method 'goMyTopic'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.goMyTopic();
        }
      });
    view = finder.findRequiredView(source, R.id.event, "method 'goMyEvent'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.goMyEvent();
        }
      });
    view = finder.findRequiredView(source, R.id.service_call, "method 'serviceCallClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.serviceCallClick();
        }
      });
    view = finder.findRequiredView(source, R.id.discussion, "method 'discussionClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.discussionClick();
        }
      });
  }

  /**
   * Nulls the 22 fields that inject assigned, so the fragment no longer holds the views. The click
   * listeners set by inject stay on the views, still holding target, and reset does not touch
   * them.
   */
  public static void reset(MyMenuFragment target) {
    target.mUserAvatarIcon = null;
    target.mAddCar = null;
    target.mUserNickName = null;
    target.mUserKartorNo = null;
    target.settingBtn = null;
    target.mCarListView = null;
    target.mCarListDivideLine = null;
    target.mLibaoScroe = null;
    target.mWallet = null;
    target.mTwoDimensionCode = null;
    target.mCommonInfo = null;
    target.morder = null;
    target.mCollection = null;
    target.rescueBtn = null;
    target.businessBtn = null;
    target.mBbsLayout = null;
    target.mMallLayout = null;
    target.mGoGroupList = null;
    target.tNum = null;
    target.aNum = null;
    target.gNum = null;
    target.discoveryEntryLayout = null;
  }
}

/*
 * Binds FriendHomeActivity's layout views to its fields and wires some clicks to its handler
 * methods. inject looks up each id under source through the ButterKnife finder, casts the view to
 * the field's type and stores it on the target. For five ids it also sets a click listener that
 * calls a method on the target. reset clears the same fields afterwards. inject needs the layout
 * already inflated into source, because every lookup is a required one.
 */
package cn.obnotra.iov.app.user;

import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupScrollView;
import cn.mitenix.kartor3.R;

public class FriendHomeActivity$$ViewInjector {
  /**
   * Runs once per binding, doing one lookup per id. A single local view variable is reused, so
   * each listener must be set before the next lookup reassigns it. The casts assume the layout's
   * widget types match the field types; a mismatch fails with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final FriendHomeActivity target, Object source) {
    View view;
    // findRequiredView fails at once if the id is absent from source, rather than returning null.
    // The description string names the field or method, so the failure message says which binding
    // broke.
    view = finder.findRequiredView(source, R.id.friend_info_scroll_view, "field 'mScrollView'");
    target.mScrollView = (GroupScrollView) view;
    view = finder.findRequiredView(source, R.id.friend_info_pull_head_layout, "field 'mGroupPullHeadLayout'");
    target.mGroupPullHeadLayout = (GroupPullHeadLayout) view;
    view = finder.findRequiredView(source, R.id.bg_img_view, "field 'mBackgroundImg'");
    target.mBackgroundImg = (cn.obnotra.iov.app.ui.SquareImageView) view;
    // This id binds both a field and a click handler, so the view is stored first and then given
    // its listener.
    view = finder.findRequiredView(source, R.id.friend_info_dynamic, "field 'mNewDynamicLayout' and method 'goDynamic'");
    target.mNewDynamicLayout = (android.widget.LinearLayout) view;
    // The anonymous listener keeps a reference to the final target. Tapping the dynamic area
    // therefore calls goDynamic on the same activity instance that was injected.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.goDynamic();
        }
      });
    view = finder.findRequiredView(source, R.id.dynamic_num, "field 'mDynamicNum'");
    target.mDynamicNum = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.dynamic_layout, "field 'mDynamicPicLayout'");
    target.mDynamicPicLayout = (android.widget.GridView) view;
    view = finder.findRequiredView(source, R.id.friend_home_kartorNo, "field 'mFriendKartorNo'");
    target.mFriendKartorNo = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.friend_home_constellation_tv, "field 'mFriendCons'");
    target.mFriendCons = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.friend_home_constellation_ll, "field 'mFriendConsLayout'");
    target.mFriendConsLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.friend_home_city, "field 'mFriendCity'");
    target.mFriendCity = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.friend_home_car_list, "field 'carListLayout'");
    target.carListLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.friend_home_car_list_ll, "field 'mCarListLayout'");
    target.mCarListLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.friend_home_mood, "field 'mFriendMood'");
    target.mFriendMood = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.friend_home_remark_tv, "field 'mFriendRemark'");
    target.mFriendRemark = (android.widget.TextView) view;
    // The remark row is both stored as friendRemarkLayout and made clickable so it opens the
    // remark editor.
    view = finder.findRequiredView(source, R.id.friend_home_remark, "field 'friendRemarkLayout' and method 'onUpdateRemarkBtn'");
    target.friendRemarkLayout = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.onUpdateRemarkBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.friend_home_description, "field 'friendDescriptionLayout'");
    target.friendDescriptionLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.friend_request_description, "field 'mFriendDescription'");
    target.mFriendDescription = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.friend_request_description_tv, "field 'mFriendDescriptionTv'");
    target.mFriendDescriptionTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.activity_bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = (android.widget.LinearLayout) view;
    // The add and send buttons get listeners here no matter whether they are visible. The activity
    // decides what shows by toggling visibility, not by removing listeners.
    view = finder.findRequiredView(source, R.id.friend_home_add_btn, "field 'addFriendBtn' and method 'onAddBtn'");
    target.addFriendBtn = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.onAddBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.friend_home_send_btn, "field 'sendMessageBtn' and method 'onSendBtn'");
    target.sendMessageBtn = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.onSendBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.friend_home_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.friend_home_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.user_info_interest_ll, "field 'mUserInterestLayout'");
    target.mUserInterestLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.flow_layout, "field 'mInterestTagLayout'");
    target.mInterestTagLayout = (com.wefika.flowlayout.FlowLayout) view;
    view = finder.findRequiredView(source, R.id.user_vip, "field 'mIdentifyPersonImg'");
    target.mIdentifyPersonImg = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.user_sex_icon, "field 'mUserSex'");
    target.mUserSex = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.user_age_tag, "field 'mUserAgeTag'");
    target.mUserAgeTag = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.group_remark, "field 'mGroupRemarkView'");
    target.mGroupRemarkView = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.group_remark_text, "field 'mGroupRemarkTxt'");
    target.mGroupRemarkTxt = (android.widget.TextView) view;
    // The header's right button and right text have no field, only a click binding. That is why
    // reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.header_right_btn, "method 'rightBtn'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.rightBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'startEditUser'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.startEditUser();
        }
      });
  }

  /**
   * Only nulls the field references; the click listeners stay attached to the views. Any field
   * read after reset is null, so callers must not touch these fields until inject runs again.
   */
  public static void reset(FriendHomeActivity target) {
    target.mScrollView = null;
    target.mGroupPullHeadLayout = null;
    target.mBackgroundImg = null;
    target.mNewDynamicLayout = null;
    target.mDynamicNum = null;
    target.mDynamicPicLayout = null;
    target.mFriendKartorNo = null;
    target.mFriendCons = null;
    target.mFriendConsLayout = null;
    target.mFriendCity = null;
    target.carListLayout = null;
    target.mCarListLayout = null;
    target.mFriendMood = null;
    target.mFriendRemark = null;
    target.friendRemarkLayout = null;
    target.friendDescriptionLayout = null;
    target.mFriendDescription = null;
    target.mFriendDescriptionTv = null;
    target.mBottomLayout = null;
    target.addFriendBtn = null;
    target.sendMessageBtn = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mUserInterestLayout = null;
    target.mInterestTagLayout = null;
    target.mIdentifyPersonImg = null;
    target.mUserSex = null;
    target.mUserAgeTag = null;
    target.mUserName = null;
    target.mGroupRemarkView = null;
    target.mGroupRemarkTxt = null;
  }
}

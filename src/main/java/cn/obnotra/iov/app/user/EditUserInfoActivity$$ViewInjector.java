/*
 * Binds the edit-profile screen's views and clicks onto an EditUserInfoActivity. inject looks up
 * each required view in source through the Butter Knife finder, stores twelve of them in the
 * activity's fields, and attaches click listeners to eight other views that call the matching
 * activity handler. reset sets those twelve fields back to null. The activity can use the fields
 * only after inject has run, and after reset they stay null until inject runs again.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.mitenix.kartor3.R;

import com.wefika.flowlayout.FlowLayout;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class EditUserInfoActivity$$ViewInjector {
  /**
   * source is whatever the finder searches, such as the activity itself when
   * ButterKnife.inject(activity) is used. Every lookup goes through findRequiredView, so a layout
   * that lacks one of these ids fails at that lookup instead of leaving a null field. The quoted
   * text names the field or method in that error.
   */
  public static void inject(ButterKnife.Finder finder, final EditUserInfoActivity target, Object source) {
    View view;
    // The single local view is reused for every lookup. Each result is cast to the field's
    // declared type right away, so an id that points at a view of another class throws
    // ClassCastException here.
    view = finder.findRequiredView(source, R.id.user_info_scroll_view, "field 'mScrollView'");
    target.mScrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.user_info_pull_head_layout, "field 'mGroupPullHeadLayout'");
    target.mGroupPullHeadLayout = (GroupPullHeadLayout) view;
    view = finder.findRequiredView(source, R.id.bg_img_view, "field 'mBackgroundImg'");
    target.mBackgroundImg = (SquareImageView) view;
    view = finder.findRequiredView(source, R.id.user_info_kartorNo_tv, "field 'mUserKartorNoTv'");
    target.mUserKartorNoTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_right_arrow, "field 'mItemRightArraw'");
    // No cast here, because the field is declared as a plain View.
    target.mItemRightArraw = view;
    view = finder.findRequiredView(source, R.id.user_info_nickName_tv, "field 'mUserNickNameTv'");
    target.mUserNickNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_info_mood_tv, "field 'mUserMoodTv'");
    target.mUserMoodTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_info_sex_tv, "field 'mUserSexTv'");
    target.mUserSexTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_info_birth_tv, "field 'mUserBirthTv'");
    target.mUserBirthTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.age_tag, "field 'mUserAgeTag'");
    target.mUserAgeTag = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_info_city_tv, "field 'mUserCityTv'");
    target.mUserCityTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.flow_layout, "field 'mInterestTagLayout'");
    target.mInterestTagLayout = (FlowLayout) view;
    // From here on, each view is only given a listener and is not stored. The listener captures
    // target and ignores the clicked view, so a tap just calls the handler with no arguments.
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'saveUserInfo'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.saveUserInfo();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_kartorNo, "method 'onSetKartorNo'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSetKartorNo();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_nickName, "method 'onSetNickName'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSetNickName();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_mood, "method 'onSetMood'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSetMood();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_sex, "method 'onSetSex'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSetSex();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_birth, "method 'onSetBirth'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSetBirth();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_city, "method 'onSetCity'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSetCity();
        }
      });
    view = finder.findRequiredView(source, R.id.set_interest_tag, "method 'setInterestTag'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setInterestTag();
        }
      });
  }

  /**
   * Clears only the twelve view fields. The click listeners set in inject stay on their views and
   * still hold a reference to target.
   */
  public static void reset(EditUserInfoActivity target) {
    target.mScrollView = null;
    target.mGroupPullHeadLayout = null;
    target.mBackgroundImg = null;
    target.mUserKartorNoTv = null;
    target.mItemRightArraw = null;
    target.mUserNickNameTv = null;
    target.mUserMoodTv = null;
    target.mUserSexTv = null;
    target.mUserBirthTv = null;
    target.mUserAgeTag = null;
    target.mUserCityTv = null;
    target.mInterestTagLayout = null;
  }
}

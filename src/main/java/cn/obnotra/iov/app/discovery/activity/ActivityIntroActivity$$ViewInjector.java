/*
 * Binds the views of ActivityIntroActivity to its fields and wires its click handlers. inject
 * looks up each view by resource id in source through the ButterKnife Finder, casts it to the
 * field's type and stores it on target. Four of the views (share button, collection button,
 * activity-state layout and group entry layout) also get click listeners that call invite,
 * collection, applyOrCallFriends and enterGroup on the same target. reset undoes the binding by
 * setting every one of the fourteen fields back to null.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class ActivityIntroActivity$$ViewInjector {
  /**
   * findRequiredView fails if the id is not in the inflated layout; the description string names
   * the field, and the method where there is one, so that failure says which binding broke. The
   * layout must therefore be set on source before this runs.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.activity.ActivityIntroActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.circle_chat_map_btn, "field 'mShareBtn' and method 'invite'");
    // The cast has to match the field's declared type; if the layout uses a different widget class
    // for this id, a ClassCastException is thrown here and the later fields stay unbound.
    target.mShareBtn = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          // The listener holds the final target, so the click always reaches the activity that was
          // injected, even after its fields are reset.
          target.invite();
        }
      });
    view = finder.findRequiredView(source, R.id.head_detail_btn, "field 'mCollectionBtn' and method 'collection'");
    target.mCollectionBtn = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          target.collection();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_collected, "field 'mCollectedIv'");
    target.mCollectedIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_left_star, "field 'mLeftHeartIv'");
    target.mLeftHeartIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_right_star, "field 'mRightHeartIv'");
    target.mRightHeartIv = (ImageView) view;
    // The list must be the pull-to-refresh wrapper, since the activity calls setMode,
    // setOnRefreshListener and onRefreshComplete on it.
    view = finder.findRequiredView(source, R.id.participants_list, "field 'mRecyclerView'");
    target.mRecyclerView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_applied_numbers, "field 'mAppliedNumTv'");
    target.mAppliedNumTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_male_numbers, "field 'mMalesTv'");
    target.mMalesTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_female_numbers, "field 'mFemalesTv'");
    target.mFemalesTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_state, "field 'mActivityStateTv'");
    target.mActivityStateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_state_layout, "field 'mActivityStateLayout' and method 'applyOrCallFriends'");
    target.mActivityStateLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          target.applyOrCallFriends();
        }
      });
    view = finder.findRequiredView(source, R.id.enter_group_layout, "field 'mGroupLayout' and method 'enterGroup'");
    target.mGroupLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          target.enterGroup();
        }
      });
  }

  /**
   * Only the field references are cleared; click listeners set in inject stay on the views, so a
   * click on a view still attached would call the target's methods with its fields now null.
   */
  public static void reset(cn.obnotra.iov.app.discovery.activity.ActivityIntroActivity target) {
    target.mShareBtn = null;
    target.mCollectionBtn = null;
    target.mCollectedIv = null;
    target.mLeftHeartIv = null;
    target.mRightHeartIv = null;
    target.mRecyclerView = null;
    target.mContentLayout = null;
    target.mDataLayout = null;
    target.mAppliedNumTv = null;
    target.mMalesTv = null;
    target.mFemalesTv = null;
    target.mActivityStateTv = null;
    target.mActivityStateLayout = null;
    target.mGroupLayout = null;
  }
}

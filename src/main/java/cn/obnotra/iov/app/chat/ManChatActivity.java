/*
 * Shows a one-to-one chat screen. onCreate inflates the layout, injects views, reads the group id
 * and type from the launching intent, and then builds the header, the input fragment and the
 * message list. getData must run before initView, because the input fragment and the base class's
 * message loading both use mGroupId and mGroupType. Each onStart refreshes the group data and sets
 * the title to the friend's remark, falling back to the nickname when the remark is empty.
 * Touching the list, pressing back and tapping the back button all hide the input fragment's
 * panel.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.ChatBaseFragment;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class ManChatActivity extends ChatBaseFragment {
    @InjectView(R.id.resize_layout)
    KeyBoardResizeLayout resizeLayout;
    @InjectView(R.id.chat_recycle_view)
    PullToRefreshRecyclerView mRefreshView;
    private FriendChatInputFragment mChatInputFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.man_chat_activity);
        ButterKnife.inject(this);
        getData();
        initView();
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderRightImageBtn(R.drawable.friend_chat_head_detail_btn);

        // The input fragment is declared in the layout and looked up by id, and the cast requires
        // it to be a FriendChatInputFragment.
        mChatInputFragment = (FriendChatInputFragment) getFragmentManager().findFragmentById(R.id.friend_chat_input_fragment);
        mChatInputFragment.setGroupId(mGroupId);
        mChatInputFragment.setGroupType(mGroupType);
        mChatInputFragment.initExpression();

        mBlockDialog = new BlockDialog(mActivity);
        addViewListener();
        // Runs last, after the dialog and listeners exist, and hands the pull-to-refresh view to
        // the base class to start loading messages.
        initChatBaseFragmentAndGetMeg(mRefreshView);
    }

    private void getData() {
        Intent intent = getIntent();
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateGroupInfoAndMember();
        UserInfo userInfo = getAppHelper().getGroupData().getUserInfoInPersonToPersonGroup(mUserId, mGroupId);
        setHeaderTitle(TextUtils.isEmpty(userInfo.getFriendRemark()) ? userInfo.getNickname() : userInfo.getFriendRemark());
    }

    private void addViewListener() {
        resizeLayout.setKeyBoardStateListener(new KeyBoardResizeLayout.KeyBoardStateListener() {
            @Override
            public void stateChange(int keyState) {
                //50毫秒后，再去处理RecycleView
                mRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs setStackFromEnd on every keyboard state change, whatever the
                        // keyState value, once the layout has had the delay to resize.
                        setStackFromEnd();
                    }
                }, 50);
            }
        });
        mRefreshView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mChatInputFragment.hidePanle();
                // Returning false leaves the touch unconsumed, so scrolling and pull-to-refresh
                // still receive it after the panel is hidden.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The null check covers a back press that arrives before initView has assigned the
        // fragment.
        if (mChatInputFragment != null)
            mChatInputFragment.hidePanle();
    }

    @Override
    protected void onBackBtnClick() {
        super.onBackBtnClick();
        if (mChatInputFragment != null)
            mChatInputFragment.hidePanle();
    }

    @OnClick(R.id.header_right_btn)
    public void setDetailBtn() {
        // Opens the friend chat settings for this group, and the cast requires mActivity to be a
        // BaseActivity.
        ActivityNav.chat().startFriendChatSetting(mActivity, mGroupId, mGroupType, ((BaseActivity)mActivity).getPageInfo());
    }
}

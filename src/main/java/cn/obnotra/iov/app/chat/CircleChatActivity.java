/*
 * Shows one group's team map and chat in a single screen and switches between them. onCreate reads
 * the group id, group type and start mode from the intent and binds views, and initView then finds
 * the map, chat and voice fragments. The first onResume shows the chosen mode directly. Later
 * calls to changeFragment flip mNormalLayout in two 3D half-turns: when the first ends,
 * DisplayViewAnimation swaps the visible layout and header, and when the second ends it restarts
 * the incoming fragment's data. Header-button taps, back handling, near prompts and activity
 * results all go to whichever mode the layout visibility shows.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.chat.anim.Rotate3DAnimation;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.home.team.CircleTeamPlayVoiceFragment;
import cn.obnotra.iov.app.sys.GroupData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.data.CommonTextPrompt;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.mitenix.kartor3.R;

public class CircleChatActivity extends BaseActivity {
    @InjectView(R.id.map_layout)
    ViewGroup mMapLayout;
    @InjectView(R.id.chat_layout)
    ViewGroup mChatLayout;
    @InjectView(R.id.header_right_btn)
    ImageButton mHeaderRightBtn;
    @InjectView(R.id.root_layout)
    ViewGroup mRootLayout;

    @InjectView(R.id.header_title)
    TextView mTitle;
    @InjectView(R.id.header_fragment)
    LinearLayout mHeaderlayout;

    @InjectView(R.id.join_prompt_text)
    TextView mJoinPromptText;
    @InjectView(R.id.team_map_voice_header_layout)
    RelativeLayout mTeamMapVoiceHead;// 语音播放的头部layout；

    @InjectView(R.id.normal_layout)
    ViewGroup mNormalLayout;

    private CircleTeamPlayVoiceFragment mPlayVoiceFragment;

    private TeamMapFragment mTeamMapFragment;
    private CircleChatFragment mCircleChatFragment;
    /**
     * Starts true and changes only through setIsFirstStartMap.
     */
    private boolean mIsFirstStartMap = true;

    private String mGroupId;
    private String mGroupType;

    private boolean mIsStartMap;
    /**
     * True while the map header is set up, so near prompts go to the map fragment instead of the
     * base activity.
     */
    private boolean mIsShowClosePrompt;

    /**
     * Cleared after the first resume, so only that resume sets the initial mode.
     */
    private boolean isInitFragment = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.circle_chat_activity);
        ButterKnife.inject(this);

        Intent intent = getIntent();
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        mIsStartMap = IntentExtra.getIsStartMap(intent);

        // Runs after setContentView, since the fragments are looked up by id in the inflated
        // screen.
        initView();
    }

    private void initView() {
        setHeaderLeftTextBtn();

        mTeamMapFragment = (TeamMapFragment) getFragmentManager().findFragmentById(R.id.team_map_frag);
        mCircleChatFragment = (CircleChatFragment) getFragmentManager().findFragmentById(R.id.circle_chat_frag);
        mPlayVoiceFragment = (CircleTeamPlayVoiceFragment) getFragmentManager().findFragmentById(R.id.play_voice_fragment);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Passing true skips the flip animation and sets up the starting mode at once.
        if (isInitFragment) {
            changeFragment(mIsStartMap, isInitFragment);
            isInitFragment = false;
        }
        updateTitle();
        // Refetches group info on every resume, so returning to the screen refreshes the title and
        // team data.
        updateGroupInfoAndMember();
    }

    @Override
    protected void triggerNearPrompt(CommonTextPrompt nearPrompt) {
        if (mIsShowClosePrompt) {
            mTeamMapFragment.triggerNearPrompt(nearPrompt);
        } else {
            super.triggerNearPrompt(nearPrompt);
        }

    }

    private void updateGroupInfoAndMember() {
        GroupWebService.getInstance().getGroupInfoAndMember(true, mGroupId
                , new GetGroupInfoAndMemberTaskCallback() {
                    @Override
                    public void onSuccess(GetGroupInfoAndMemberTask.QueryParams query,
                                          Void body, GetGroupInfoAndMemberTask.ResJO result) {
                        super.onSuccess(query, body, result);
                        // A response that arrives while finishing is ignored, and acceptResp drops
                        // it entirely once the activity is destroyed.
                        if (isFinishing()) {
                            return;
                        }
                        updateTitle();
                        mCircleChatFragment.updateTeamData();
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });

    }

    public void onCircleCarHeaderLongClick(String carId) {
        mCircleChatFragment.onCircleCarHeaderLongClick(carId);
    }

    /**
     * With isFirstOpenMap true, the layouts, header and fragments switch at once. Otherwise only
     * the outgoing fragment stops now, and the incoming one restarts after both animation halves.
     * For example, showing the map rotates 0 to 90, swaps layouts, then rotates -90 to 0 and
     * restarts the team.
     */
    public void changeFragment(boolean isShowMap, boolean isFirstOpenMap) {
        // The header button is used in both modes, with only its image changing.
        mHeaderRightBtn.setVisibility(View.VISIBLE);
        if (isFirstOpenMap) {
            if (isShowMap) {

                ViewUtils.gone(mChatLayout);
                ViewUtils.visible(mNormalLayout, mMapLayout);
                mTeamMapFragment.setTeamStatistics();
                mTeamMapFragment.resetStatusIsFrame();
                mTeamMapFragment.restartTeam();
                mTeamMapFragment.changeTitleText();
                mCircleChatFragment.stopChat();
                setTeamMapSet();
            } else {
                ViewUtils.gone(mMapLayout);
                ViewUtils.visible(mNormalLayout, mChatLayout);
                mCircleChatFragment.restartChat();
                mTeamMapFragment.stopTeam();
                mTeamMapFragment.stopScreenOn();
                setChatFragmentSet();
            }
        } else {
            if (isShowMap) {
                mTeamMapFragment.changeTitleText();
                mCircleChatFragment.stopChat();
                setRotateAnimation(0, 90, new DisplayViewAnimation(isShowMap, false));
            } else {
                mTeamMapFragment.stopTeam();
                mTeamMapFragment.stopScreenOn();
                setRotateAnimation(0, -90, new DisplayViewAnimation(isShowMap, false));
            }
        }

    }

    /**
     * Map header: share icon, title hidden, header layout shown, and near prompts routed to the
     * map.
     */
    private void setTeamMapSet() {
        mHeaderRightBtn.setImageResource(R.drawable.head_team_share_btn);
        ViewUtils.gone(mTitle);
        ViewUtils.visible(mHeaderlayout);
        mIsShowClosePrompt = true;
    }

    /**
     * Chat header: detail icon and plain title, with near prompts handled by the base activity.
     */
    private void setChatFragmentSet() {
        mHeaderRightBtn.setImageResource(R.drawable.circle_chat_head_detail_btn);
        ViewUtils.gone(mHeaderlayout);
        ViewUtils.visible(mTitle);
        mIsShowClosePrompt = false;
    }

    private void setRotateAnimation(final float startValue, final float endValue, Animation.AnimationListener listener) {
        // The pivot is the root layout's centre, halved as integers, so a width of 1081 gives 540.
        final float centerX = mRootLayout.getWidth() / 2;
        final float centerY = mRootLayout.getHeight() / 2;
        final Rotate3DAnimation rotation = new Rotate3DAnimation(startValue, endValue, centerX,
                centerY, 0, true);
        // Keeping the end state holds the layout edge-on at 90 degrees until the second half
        // starts, which hides the swap.
        rotation.setFillAfter(true);
        rotation.setDuration(200);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setAnimationListener(listener);

        // Rotating mNormalLayout turns both the map and chat layouts together.
        mNormalLayout.startAnimation(rotation);
    }

    private void setEndAnimStatus(boolean isShowMapFragment) {

        // Hiding both first leaves exactly one layout visible, whatever the prior state.
        ViewUtils.gone(mMapLayout, mChatLayout);
        if (isShowMapFragment) {
            ViewUtils.visible(mMapLayout);
            setTeamMapSet();
        } else {
            ViewUtils.visible(mChatLayout);
            setChatFragmentSet();
        }
    }

    private void setEndDataStatus(boolean isShowMapFragment) {

        if (isShowMapFragment) {
            mTeamMapFragment.setTeamStatistics();
            mTeamMapFragment.resetStatusIsFrame();
            mTeamMapFragment.restartTeam();
        } else {
            mCircleChatFragment.restartChat();
        }
    }

    /**
     * Serves as the listener for both halves of a flip: isAnimEnd false marks the first half, true
     * marks the second.
     */
    private class DisplayViewAnimation implements Animation.AnimationListener {
        private boolean isShowMapFragment;
        private boolean isAnimEnd;

        public DisplayViewAnimation(boolean isShowMapFragment, boolean isEnd) {
            this.isShowMapFragment = isShowMapFragment;
            this.isAnimEnd = isEnd;

        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Runs after each half; the second call repeats the same layout state.
            setEndAnimStatus(isShowMapFragment);

            if (!isAnimEnd) {
                // The second half starts from the opposite side so the turn continues: the map
                // goes 0 to 90 then -90 to 0, and chat goes 0 to -90 then 90 to 0.
                setRotateAnimation(isShowMapFragment ? -90f : 90f, 0, new DisplayViewAnimation(
                        isShowMapFragment, true));
            } else {
                // Data restarts only once the flip has fully finished.
                setEndDataStatus(isShowMapFragment);
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    @OnClick(R.id.header_right_btn)
    void setDetailBtn() {
        // Chat visibility picks the action: group detail in chat, otherwise sharing from the map.
        if (ViewUtils.isVisible(mChatLayout)) {
            mCircleChatFragment.setDetailBtn();
        } else {
            mTeamMapFragment.shareToOuter();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same path as the header back button.
        this.onBackBtnClick();
    }

    @Override
    public void onBackBtnClick() {
        boolean isFirst = SharedPreferencesUtils.getIsNeedShowGuideForTeam(mActivity);
        // On the map, while the team guide is still pending, the first back press shows the guide
        // instead of leaving.
        if (ViewUtils.isVisible(mMapLayout) && isFirst) {
            mTeamMapFragment.showGuide();
        } else {
            // Hides the keyboard and plays a slide-right exit while finishing.
            mActivity.finish();
            ViewUtils.hideSoftInput(mActivity);
            this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both fragments regardless of which one was showing.
        mTeamMapFragment.stopTeam();
        mCircleChatFragment.stopChat();
    }

    public void updateTitle() {
        // When the group isn't cached for this account, the existing title stays unchanged.
        GroupInfo groupInfo = GroupData.getInstance(mActivity).getGroupInfo(this.getAccountUserId(), mGroupId);
        if (groupInfo != null) {
            setHeaderTitle(groupInfo.groupName);
        }
    }

    public String getGroupId() {
        return mGroupId;
    }

    public String getGroupType() {
        return mGroupType;
    }

    public boolean getIsFirstStartMap() {
        return mIsFirstStartMap;
    }

    public void setIsFirstStartMap(boolean isFirstStartMap) {
        mIsFirstStartMap = isFirstStartMap;
    }


    public CircleTeamPlayVoiceFragment getCircleTeamPlayVoiceFragment() {
        return mPlayVoiceFragment;
    }

    public RelativeLayout getTeamMapVoiceHead() {
        return mTeamMapVoiceHead;
    }

    public TextView getJoinPromptText() {
        return mJoinPromptText;
    }

    /**
     * The map layout's visibility doubles as the current mode for callers.
     */
    public boolean isMapViewShow() {
        return ViewUtils.isVisible(mMapLayout);

    }

    public void showNavActionSheetDialog(boolean isSetRouteStart
            , String startOrEnd, KartorMapMarker poi) {
        // Ignored while chat is showing.
        if (mTeamMapFragment != null && isMapViewShow()) {
            mTeamMapFragment.showNavActionSheetDialog(isSetRouteStart, startOrEnd, poi);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two conditions are opposites, so at most one fragment receives the result: the one
        // in the visible mode.
        if (mTeamMapFragment != null && isMapViewShow()) {
            mTeamMapFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mCircleChatFragment != null && !isMapViewShow()) {
            mCircleChatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}

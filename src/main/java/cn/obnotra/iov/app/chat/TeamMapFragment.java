/*
 * Runs the map screen of a team location share inside CircleChatActivity, with member markers, a
 * countdown to the team's end time, voice prompt fragments, join and proximity banners, and
 * navigation and time-editing popups. Startup runs initView, then initMap, then initData; that
 * builds a CircleTeamDataController whose DataListener drives updates to buttons, markers,
 * location mode, countdown and member count. restartTeam and stopTeam start and stop GPS control,
 * data polling and voice playback as the map is shown or hidden. Ending the team, quitting or
 * changing the time to zero stops polling, sets both controllers to null and switches the activity
 * back to chat; restartTeam rebuilds them.
 */
package cn.obnotra.iov.app.chat;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.bmap.KartorMapManager;
import cn.obnotra.iov.app.bmap.KartorMapNavigation;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;
import cn.obnotra.iov.app.car.ControlGps;
import cn.obnotra.iov.app.chat.ui.CountdownChronometer;
import cn.obnotra.iov.app.config.newfunction.NewFunctionManager;
import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.home.team.CircleTeamDataController;
import cn.obnotra.iov.app.home.team.CircleTeamPlayVoiceFragment;
import cn.obnotra.iov.app.home.team.CircleTeamSendVoiceFragment;
import cn.obnotra.iov.app.home.team.EditTeamTimePopupWindow;
import cn.obnotra.iov.app.home.team.SelectTimePopupWindow;
import cn.obnotra.iov.app.home.team.SwitchShowView;
import cn.obnotra.iov.app.home.team.TeamMapMarkerController;
import cn.obnotra.iov.app.home.team.util.QuitTeamCallback;
import cn.obnotra.iov.app.home.team.util.TeamChangeTimeCallback;
import cn.obnotra.iov.app.home.team.util.TeamUtils;
import cn.obnotra.iov.app.share.data.SendTeamMapMsg;
import cn.obnotra.iov.app.share.listener.TeamMapShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.data.CarNearPromptForLarge;
import cn.obnotra.iov.app.sys.data.CarNearPromptForSmall;
import cn.obnotra.iov.app.sys.data.CommonTextPrompt;
import cn.obnotra.iov.app.sys.data.TeamTransferData;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.NewFunctionDot;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.GuideDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.SoundPoolManager;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask.ResJO.Member;
import cn.obnotra.iov.app.webapi.task.TeamPositionShareTask;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static cn.obnotra.iov.app.util.ViewUtils.gone;
import static cn.obnotra.iov.app.util.ViewUtils.visible;

/**
 * Implements TeamChangeTimeCallback (changeTime) and QuitTeamCallback (callback) so that TeamUtils
 * requests started here can report a new team duration or a quit back to this fragment.
 */
public class TeamMapFragment extends BaseFragment implements TeamChangeTimeCallback, QuitTeamCallback {
    public static final double DOUBLE_ZERO = 1e-6;
    @InjectView(R.id.chronometer)
    CountdownChronometer mChronometer;
    @InjectView(R.id.lin_above_map)
    LinearLayout mLinAboveMap;
    @InjectView(R.id.back_chat_icon)
    ImageView mBackToChatImage;
    @InjectView(R.id.team_share_people_numbwe)
    TextView mMapPeopleNum;
    @InjectView(R.id.team_back_nav_btn)
    ImageButton mNavBtn;
    @InjectView(R.id.team_person_header_location)
    LinearLayout mLocationWithHeader;
    @InjectView(R.id.lin_team_switch)
    RelativeLayout mLinTeamSwitch;
    @InjectView(R.id.back_chat_dot)
    NewFunctionDot mTeamBackChatFunctionDot;
    @InjectView(R.id.team_switch_dot)
    NewFunctionDot mTeamSwitchFunctionDot;
    @InjectView(R.id.destination_dot)
    NewFunctionDot mDestinationFunctionDot;
    @InjectView(R.id.update_time_dot)
    NewFunctionDot mUpdateTimeFunctionDot;
    @InjectView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;
    @InjectView(R.id.team_switch_btn)
    SwitchShowView mSwitchShowView;
    @InjectView(R.id.destination_layout)
    RelativeLayout mDestinationLayout;
    /**
     * Team id read from the activity in initData; it keys the data controller, marker controller,
     * prompt timestamps and every server request.
     */
    private String mGroupId;
    /**
     * Starts true and is reset to true by restartTeam; initButtonView clears it only for a
     * non-head user, after showing the locate-with-head button once.
     */
    private boolean isFirst = true;
    /**
     * Guards the five-minute extension dialog so it is built once per countdown; setShowDialogView
     * clears it and the extension button sets it again.
     */
    private boolean mCreateOneDialog = true;
    /**
     * Seconds left until the team ends, recomputed on each chronometer tick as (base ms - now ms)
     * / 1000 and passed to the time-edit popup.
     */
    private long mTimeStop;
    private CircleTeamDataController mDataController;
    private CircleChatActivity mCircleChatActivity;
    private Handler mHandler = new Handler();
    /**
     * Joiners gathered across onNewUserJoin calls until showJoinPrompt clears them, so a single
     * banner can report all of them.
     */
    private List<Member> mJoinUsers = new ArrayList<>();
    /**
     * Milliseconds a prompt stays on screen: it is both the delay before mRunnable reruns
     * changeFragmentsStatus and the start delay of the banner fade-out.
     */
    private static final long showDurationTime = 3000;
    /**
     * True while the send-voice fragment shows its prompt; new joiners then do not touch the
     * play-voice fragment.
     */
    private boolean mIsVoicePromptShowing;
    /**
     * True from the start of a join banner until its fade-out ends, so no second join banner
     * starts during that time.
     */
    private boolean mIsPromptJoinUser;
    /**
     * Posted with a delay after a join to show the play-voice fragment again; onNewUserJoin
     * removes any pending post before adding a new one, so only one is queued.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            changeFragmentsStatus(true);
        }
    };
    private ControlGps mControlGps;
    private ActionSheetDialog chooseDialog;
    private Button routePlanningBtn, navBtn, trackBtn;
    private SelectTimePopupWindow selectTimePopupWindow = new SelectTimePopupWindow();
    private EditTeamTimePopupWindow mEditTeamTimePopupWindow = new EditTeamTimePopupWindow();
    /**
     * Tracks whether map locating is running, so setLocationMode calls stopLocate or startLocate
     * only when car mode changes.
     */
    private boolean isNeedLocation = true;
    /**
     * Forces the first data update after entering, or after stopTeam or resetStatusIsFrame, to
     * start the countdown even when the cached end time matches.
     */
    private boolean isFirstEnter = true;
    private SelectManCarPopupWindow mSelectManCarPopupWindow = new SelectManCarPopupWindow();
    private CircleTeamPlayVoiceFragment mPlayVoiceFragment;
    private String mShowType;
    private AlertDialog extensionTimeDialog;
    private AlertDialog stopTimeDialog;
    private RelativeLayout mTeamMapHead;
    private GuideDialog mGuideDialog;
    private BlockDialog mBlockDialog;
    private KartorMapManager mMapManager;
    private TeamMapMarkerController mMapController;
    private CircleTeamSendVoiceFragment mSendVoiceFragment;
    private TextView mJoinPromptText;
    /**
     * Receives callbacks from CircleTeamDataController; onDataUpdate uses mControlGps,
     * mMapController and mPlayVoiceFragment, so initData must have set them first.
     */
    private final CircleTeamDataController.DataListener mTeamDataListener = new CircleTeamDataController.DataListener() {

        @Override
        public void onDataUpdate() {
            // Sends the current car member ids to GPS control first, then refreshes buttons,
            // markers and location mode from the same data.
            mControlGps.updateCarIdList(getCarIdList(mDataController.getCarMembersData()));
            initButtonView();
            updateCarLocationIcon();
            setLocationMode();
            // Compares the server end time with the cached CircleTeamInfo; the cache is saved and
            // the countdown restarted only when they differ or on the first update after entering.
            CircleTeamInfo circleTeamInfo = AppHelper.getInstance().getCircleTeamData().getCircleTeamInfo(mGroupId);
            long endTime = mDataController.getTeamEndTime();
            if (circleTeamInfo.teamEndTime != endTime || isFirstEnter) {
                mDataController.saveCircleTeamEndTime(mGroupId, endTime);
                setCountdown(endTime);
                isFirstEnter = false;
            }
            // The count comes from the joined members list, with a string resource added after the
            // number, for example 4 members gives "4" plus that resource.
            mMapPeopleNum.setText(mDataController.getJoinMembersData().size() + getString(R.string.people_num));
            mPlayVoiceFragment.updatePrompts(mDataController.getConfigPrompts());
            // Role of the current user; together with the config's gx_switch it decides whether
            // the destination entry is hidden.
            final String userRole = mDataController.getMemberForId(AppHelper.getInstance().getUserId()).role;
            // Hides the destination layout only when gx_switch is 0 and the role is neither "2"
            // nor "3"; it is never shown again here.
            if (mDataController.getConfig().gx_switch == 0 && (!userRole.equals("2") && !userRole.equals("3"))) {
                gone(mDestinationLayout);
            }
        }

        @Override
        public void onNewUserJoin(ArrayList<Member> joinDatas) {
            // Unless a voice prompt is showing, any pending rerun is cancelled, the play-voice
            // fragment is shown when there are joiners, and a rerun is scheduled 3000 ms later.
            if (!mIsVoicePromptShowing) {
                mHandler.removeCallbacks(mRunnable);
                if (joinDatas != null && joinDatas.size() > 0) {
                    changeFragmentsStatus(true);
                }
                mHandler.postDelayed(mRunnable, showDurationTime);
            }
            if (joinDatas != null && !joinDatas.isEmpty()) {
                // Joiners pile up until a banner is shown, so the count covers every join since
                // the last banner, not only this batch.
                mJoinUsers.addAll(joinDatas);

                int count = mJoinUsers.size();
                // The banner names the first queued joiner, using the remark when set and the
                // nickname otherwise.
                Member member = mJoinUsers.get(0);
                String name;
                if (TextUtils.isEmpty(member.remark)) {
                    name = member.nickname;
                } else {
                    name = member.remark;
                }
                // Names over nine characters keep the first nine plus "...", for example a
                // 12-character nickname shows 9 characters and the ellipsis.
                if (name.length() > 9) {
                    name = name.substring(0, 9) + "...";
                }

                // With more than one queued joiner the total count is added to the text, for
                // example three queued users gives the first name plus 3.
                if (count > 1) {
                    name = name + "等" + count + "位用户加入了共享";
                } else {
                    name = name + "加入了共享";
                }

                // The banner shows only when none is already running and the map view is visible;
                // otherwise the joiners stay queued for the next call.
                if (!mIsPromptJoinUser) {
                    if (mCircleChatActivity.isMapViewShow()) {
                        showJoinPrompt(name, true);
                    }
                }
            }
        }

        @Override
        public void onTeamEnd() {
            onTeamEndOut();
        }

        // Hides the overlay above the map once the data controller asks for it, and only if it is
        // currently shown.
        @Override
        public void clearMask() {
            if (mLinAboveMap.isShown()) {
                gone(mLinAboveMap);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the host as CircleChatActivity; the cast assumes this fragment is only attached to
        // that activity, and most methods here depend on it.
        mCircleChatActivity = (CircleChatActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.team_map_activity, container, false);
        // Binds the @InjectView fields and @OnClick handlers to the inflated layout, so they can
        // be used from onActivityCreated onward.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initMap creates mMapManager, which initData then passes to both
        // controllers.
        initView();
        initMap();
        initData();
    }

    private void initView() {
        // Keeps the screen on and dismisses the keyguard while the team map is in use;
        // stopScreenOn clears the same two flags.
        mCircleChatActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mCircleChatActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // The voice header and join prompt text belong to the activity, not this layout, so the
        // popups and banners anchor to the activity's views.
        mTeamMapHead = mCircleChatActivity.getTeamMapVoiceHead();
        mJoinPromptText = mCircleChatActivity.getJoinPromptText();

        // Each dot gets a function id; the matching click handler later marks the same id as used
        // ("9" back to chat, "10" time, "11" switch, "12" destination).
        mTeamBackChatFunctionDot.setFuctionId("9");
        mUpdateTimeFunctionDot.setFuctionId("10");
        mTeamSwitchFunctionDot.setFuctionId("11");
        mDestinationFunctionDot.setFuctionId("12");
    }

    private void initMap() {
        // Creates the map inside the child view R.id.mapFragment; the traffic switch controls this
        // same manager.
        mMapManager = KartorMapManager.create(getActivity(), this, R.id.mapFragment, false);
        mMapTrafficSwitchButton.setMapManager(mMapManager);
        // The built-in my-location layer is turned off; locating is started and stopped by
        // restartTeam and setLocationMode.
        mMapManager.setMyLocationEnabled(false);
        KartorMapNavigation.iniMapEngine(mActivity);
    }

    private void initData() {
        mGroupId = mCircleChatActivity.getGroupId();
        mBlockDialog = new BlockDialog(mCircleChatActivity);
        mControlGps = new ControlGps();
        // The data controller is created before the marker controller, which receives it; the
        // listener is set right away so the first update reaches this fragment.
        mDataController = new CircleTeamDataController(mCircleChatActivity, mGroupId, mMapManager, true);
        mDataController.setDataListener(mTeamDataListener);
        mMapController = new TeamMapMarkerController(mCircleChatActivity, mMapManager, mDataController, mGroupId, false, new TeamMapMarkerController.MapControlListener() {
            @Override
            public void hiddenMask() {
                gone(mLinAboveMap);
            }
        });
        // The send-voice fragment is a child of this fragment, while the play-voice fragment comes
        // from the activity; both are given the same group id.
        mSendVoiceFragment = (CircleTeamSendVoiceFragment) MyFragmentUtils.findChildFragmentById(this, R.id.send_voice_fragment);
        mSendVoiceFragment.setParams(mGroupId);
        mSendVoiceFragment.setSendVoiceListener(new CircleTeamSendVoiceFragment.SendVoiceListener() {
            @Override
            public void onVoicePromptShow() {
                // While a voice prompt shows, the play-voice fragment is dismissed and the join
                // handler leaves it alone; dismissing the prompt shows it again.
                mIsVoicePromptShowing = true;
                changeFragmentsStatus(false);
            }

            @Override
            public void onVoicePromptDismiss() {
                mIsVoicePromptShowing = false;
                changeFragmentsStatus(true);
            }
        });
        mPlayVoiceFragment = mCircleChatActivity.getCircleTeamPlayVoiceFragment();
        mPlayVoiceFragment.setParams(mGroupId);
        // Shows the play-voice fragment at start; changeFragmentsStatus catches any failure, so
        // this does not crash if the transaction cannot run.
        changeFragmentsStatus(true);
    }

    public void setTeamStatistics() {
        if (!mCircleChatActivity.isMapViewShow()) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // mDataController can be null here after the team ended; the back-navigation button is
        // shown only when at least one navigation point exists.
        if (mDataController != null) {
            if (mDataController.getNavLocLatLng() == null || mDataController.getNavLocLatLng().size() < 1) {
                gone(mNavBtn);
            } else {
                visible(mNavBtn);
            }
        }
    }

    /**
     * Called when the map becomes visible; it rebuilds controllers that were set to null on team
     * end and then starts locating, GPS control, polling and voice playback.
     */
    public void restartTeam() {
        isFirst = true;
        if (!mCircleChatActivity.isMapViewShow()) {
            return;
        }

        // onTeamEndOut, callback and changeTime set both controllers to null, so they are
        // recreated here before use.
        if (mDataController == null) {
            mDataController = new CircleTeamDataController(mCircleChatActivity, mGroupId, mMapManager, true);
            mDataController.setDataListener(mTeamDataListener);
        }
        if (mMapController == null) {
            mMapController = new TeamMapMarkerController(mCircleChatActivity, mMapManager, mDataController, mGroupId, false, new TeamMapMarkerController.MapControlListener() {
                @Override
                public void hiddenMask() {
                    gone(mLinAboveMap);
                }
            });
        }

        // End time is in seconds, so the current time is divided by 1000; once the end time has
        // passed, the leave dialog is shown.
        if (System.currentTimeMillis() / 1000 >= getShareEndTime()) {
            showLeaveDialog();
        }

        if (isFirst && mMapManager != null) {
            mMapManager.startLocate();
        }

        // If the team is no longer running, teardown happens and the method returns before GPS
        // control, polling or the stats timer start.
        if (!mDataController.isTeamOngoing()) {
            onTeamEndOut();
            return;
        }

        mControlGps.stratControlGps(getCarIdList(mDataController.getCarMembersData()));
        mDataController.startUpdateTeamData();
        mPlayVoiceFragment.startPlayVoice();
        // Starts the timed stats event "1401"; stopTeam ends the same event id.
        KartorStatsCommonAgent.onStartTimeEvent("1401");
        if (mCreateOneDialog) {
            setShowDialogView();
        }
    }

    /**
     * Shows a leave dialog that cannot be cancelled and returns to chat; it does nothing when the
     * map is hidden, and first closes any extension or stop dialog so they do not stack.
     */
    private void showLeaveDialog() {
        if (!mCircleChatActivity.isMapViewShow()) {
            return;
        }
        if (extensionTimeDialog != null && extensionTimeDialog.isShowing()) {
            extensionTimeDialog.dismiss();
        }
        if (stopTimeDialog != null && stopTimeDialog.isShowing()) {
            stopTimeDialog.dismiss();
        }

        DialogUtils.showAlertDialog(mCircleChatActivity, getString(R.string.team_end), null, getString(R.string.promptly_leave),
                false, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Closes the time popup before switching fragments, so it is not left over
                        // the chat view.
                        if (selectTimePopupWindow != null) {
                            selectTimePopupWindow.deleter();
                        }
                        mCircleChatActivity.changeFragment(false, false);
                    }
                });
    }

    public void changeTitleText() {
        mPlayVoiceFragment.changeText();
    }

    /**
     * Stops polling and both voice fragments, then sets the controllers to null; callers must
     * check them for null, and restartTeam recreates them.
     */
    private void onTeamEndOut() {
        mDataController.stopUpdateTeamData();
        mSendVoiceFragment.onTeamEnd();
        mPlayVoiceFragment.onTeamEnd();
        mDataController = null;
        mMapController = null;

        // Resets the countdown base to zero so the old end time no longer drives ticks.
        setCountdown(0);
    }

    /**
     * Resets the marker controller's framing state and forces the next data update to restart the
     * countdown.
     */
    public void resetStatusIsFrame() {
        if (mMapController != null) {
            mMapController.resetStatusIsFrame();
        }
        isFirstEnter = true;
    }

    /**
     * Opposite of restartTeam: stops GPS control, polling, marker updates, the "1401" stats timer
     * and voice playback; the controllers are kept for the next restart.
     */
    public void stopTeam() {
        mControlGps.stopControlGps();
        if (mDataController != null) {
            mDataController.stopUpdateTeamData();
        }
        if (mMapController != null) {
            mMapController.pause();
        }

        KartorStatsCommonAgent.onEndTimeEvent(mCircleChatActivity, "1401");
        mPlayVoiceFragment.stopPlayVoice();
        isFirstEnter = true;
    }

    public void stopScreenOn() {
        mCircleChatActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mCircleChatActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    /**
     * Handles pushed prompts of three types: each shows a banner when the prompt's group id
     * matches this team and the map is visible, and a dialog only when the current user is one of
     * the parties.
     */
    public void triggerNearPrompt(CommonTextPrompt data) {
        if (data instanceof CarNearPromptForSmall) {
            final CarNearPromptForSmall carNearPrompt = (CarNearPromptForSmall) data;
            String gid = carNearPrompt.getGid();
            if (mGroupId != null && mGroupId.equals(gid)) {
                if (mCircleChatActivity.isMapViewShow()) {
                    showJoinPrompt(carNearPrompt.getTxt(), false);
                }
            }

            // The sound and proximity dialog are only for the user who subscribed or was
            // subscribed, whatever the group.
            if (getUserId().equals(carNearPrompt.getSubscriber()) || getUserId().equals(carNearPrompt.getSubscribed())) {
                SoundPoolManager.getInstance().playSound(2);
                DialogUtils.showNearPromptAlertDialog(mActivity, carNearPrompt);
            }

        } else if (data instanceof CarNearPromptForLarge) {
            CarNearPromptForLarge carNearPrompt = (CarNearPromptForLarge) data;
            if (mGroupId != null && mGroupId.equals(carNearPrompt.getGid())) {
                if (mCircleChatActivity.isMapViewShow()) {
                    showJoinPrompt(carNearPrompt.getTxt(), false);
                }
            }

            if (getUserId().equals(carNearPrompt.getSubscriber()) || getUserId().equals(carNearPrompt.getSubscribed())) {
                DialogUtils.showAlertDialog(mCircleChatActivity, getString(R.string.tip), data.getPop(), getString(R.string.know),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
        } else if (data instanceof TeamTransferData) {
            TeamTransferData transferData = ((TeamTransferData) data);
            if (mGroupId != null && mGroupId.equals(transferData.getGid())) {
                if (mCircleChatActivity.isMapViewShow()) {
                    showJoinPrompt(transferData.getTxt(), false);
                }
            }
            // A transfer dialog shows only for the user named as the new head.
            if (getUserId().equals(transferData.getHeader())) {
                DialogUtils.showAlertDialog(mCircleChatActivity, getString(R.string.tip), data.getPop(), getString(R.string.know),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
        }
    }

    /**
     * Minimum gap of 180000 ms (three minutes) between join sounds for one group.
     */
    private final static int MIN_PROMPT_TIME = 180000;

    /**
     * Shows a text banner that fades in over 300 ms and then fades out; showJoinPrompt marks it as
     * a join banner, which may also play a sound.
     */
    public void showJoinPrompt(String text, boolean showJoinPrompt) {
        if (showJoinPrompt) {
            mIsPromptJoinUser = true;
            // The last sound time is stored per group, so the limit holds across fragment
            // instances; for example, a join 100000 ms after the last sound shows the banner
            // without sound.
            long lastTime = SharedPreferencesUtils.getLastPromptTime(mCircleChatActivity, mGroupId);
            long nowTime = System.currentTimeMillis();

            if (nowTime - lastTime > MIN_PROMPT_TIME) {
                SoundPoolManager.getInstance().playSound(1);
                SharedPreferencesUtils.saveLastPromptTime(mCircleChatActivity, mGroupId, nowTime);
            }
        }
        // Clearing the queue here means the next join count starts from zero, even for proximity
        // or transfer banners.
        mJoinUsers.clear();
        visible(mJoinPromptText);
        mJoinPromptText.setText(text);
        // Fades in from 0.4 to full opacity; when that animation ends, hideJoinPrompt starts the
        // delayed fade-out.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mJoinPromptText, "alpha", 0.4f, 1.0f);
        anim.removeAllListeners();
        anim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideJoinPrompt(showJoinPrompt);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        anim.setDuration(300).start();
    }

    /**
     * Waits showDurationTime (3000 ms), fades back to 0.4 over 300 ms, then clears and hides the
     * text; for a join banner it also clears mIsPromptJoinUser so the next join can show.
     */
    private void hideJoinPrompt(final boolean showJoinPrompt) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mJoinPromptText, "alpha", 1.0f, 0.4f);
        anim.setStartDelay(showDurationTime);
        anim.removeAllListeners();
        anim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (showJoinPrompt) {
                    mIsPromptJoinUser = false;
                }
                mJoinPromptText.setText("");
                gone(mJoinPromptText);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        anim.setDuration(300).start();
    }

    /**
     * Shows the play-voice fragment with a fade-in animation or dismisses it, then commits an
     * otherwise empty transaction; any exception is printed and ignored so callbacks arriving at a
     * bad moment do not crash.
     */
    private void changeFragmentsStatus(boolean isPlayVoice) {
        try {
            FragmentTransaction tran = getFragmentManager().beginTransaction();
            if (isPlayVoice) {
                tran.setCustomAnimations(R.animator.fade_in, 0);
                mPlayVoiceFragment.onShow();
            } else {
                mPlayVoiceFragment.onDismiss();
            }
            tran.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the mid of each car member and skips null entries; a null list gives an empty list,
     * which is passed on to GPS control.
     */
    private ArrayList<String> getCarIdList(final ArrayList<Member> carMembers) {
        final ArrayList<String> carIdList = new ArrayList<>();
        if (carMembers != null) {
            for (Member carData : carMembers) {
                if (carData != null) {
                    carIdList.add(carData.mid);
                }
            }
        }
        return carIdList;
    }

    private void updateCarLocationIcon() {
        mMapController.setMapMarker();
    }

    /**
     * endTime is in seconds and the chronometer base in milliseconds, for example 1700000000
     * becomes 1700000000000; the display format is two-digit hours:minutes:seconds.
     */
    private void setCountdown(long endTime) {
        mChronometer.setCustomChronoFormat("%1$02d:%2$02d:%3$02d");
        mChronometer.setBase(endTime * 1000);
        mChronometer.start();
        // When the countdown completes, the leave dialog appears; showLeaveDialog itself does
        // nothing if the map is hidden.
        mChronometer.setOnCompleteListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chronometer) {
                showLeaveDialog();
            }
        });
        mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Integer division floors to whole seconds, for example 300900 ms left gives 300,
                // which is the value setShowDialogView looks for.
                mTimeStop = (mChronometer.getBase() - System.currentTimeMillis()) / 1000;
                if (mCreateOneDialog) {
                    setShowDialogView();
                }
            }
        });
    }

    // Offers the team head an extension when exactly five minutes remain.
    private void setShowDialogView() {
        // Fires only on the tick whose value is exactly 300 seconds, and only for the head user;
        // any open stop dialog is closed first so the two do not overlap.
        if (mTimeStop > 0) {
            if (mTimeStop == 5 * 60 && mDataController.isHeadUser(getUserId())) {
                if (stopTimeDialog != null && stopTimeDialog.isShowing()) {
                    stopTimeDialog.dismiss();
                }
                extensionTimeDialog = DialogUtils.showAlertDialogChoose(mCircleChatActivity, getString(R.string.team_coming_end),
                        getString(R.string.team_end_has_five_minute), getString(R.string.no_prolong), getString(R.string.promptly_prolong), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The button reported as BUTTON_NEGATIVE logs the extend event,
                                // allows the dialog to be built again, and opens the time-edit
                                // popup.
                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    StatisticsUtils.onEvent(mCircleChatActivity, "frame_extend");
                                    mCreateOneDialog = true;
                                    upDatePopView();
                                }

                            }
                        });
                // Set right after building the dialog, so later ticks during the same countdown do
                // not open it again.
                mCreateOneDialog = false;
            }
        }
    }

    private void initButtonView() {
        // In person-only mode the switch is hidden; otherwise it is shown and set to the user's
        // own show_type, which is kept in mShowType for the switch popup.
        if (mDataController.isOnlyPersonMode(getUserId())) {
            gone(mLinTeamSwitch);
        } else if (!mDataController.isOnlyPersonMode(getUserId())) {
            visible(mLinTeamSwitch);
            Member member = mDataController.getMemberForId(getUserId());
            if (member != null) {
                mShowType = member.show_type;
                mSwitchShowView.setShowType(mShowType);
            }
        }

        // For a head user isFirst stays true, so the locate-with-head button is shown only for
        // non-head users.
        if (isFirst) {
            if (!mDataController.isHeadUser(getUserId())) {
                isFirst = false;
                visible(mLocationWithHeader);
            }
        }
    }

    private void setLocationMode() {
        // In car mode locating is stopped once; when leaving car mode it is started again, and
        // nothing happens when the mode has not changed.
        if (mDataController.isCarMode(getUserId())) {
            if (isNeedLocation) {
                mMapManager.stopLocate();
            }
            isNeedLocation = false;
        } else if (!isNeedLocation) {
            isNeedLocation = true;
            mMapManager.startLocate();
        }
    }

    @OnClick(R.id.back_chat_icon)
    void goBackChat() {
        StatisticsUtils.onEvent(mCircleChatActivity, "map_location_sharing");
        // Marks function "9" as used for the back-to-chat dot, then switches to the chat fragment
        // and clears the activity's first-map flag.
        NewFunctionManager.getInstance(mCircleChatActivity).setFunctionsUsed("9");
        mCircleChatActivity.changeFragment(false, false);
        mCircleChatActivity.setIsFirstStartMap(false);
    }

    /**
     * Requests a share link for this group behind a blocking dialog; the dialog is closed on
     * success, failure and error.
     */
    public void shareToOuter() {
        StatisticsUtils.onEvent(mCircleChatActivity, "map_invitation");
        mBlockDialog.show();

        CarWebService.getInstance().getPositionShare(true, mGroupId, new MyAppServerTaskCallback<TeamPositionShareTask.QueryParams,
                TeamPositionShareTask.BodyJO, TeamPositionShareTask.ResJO>() {

            @Override
            public void onSuccess(TeamPositionShareTask.QueryParams queryParams, TeamPositionShareTask.BodyJO bodyJO,
                                  TeamPositionShareTask.ResJO resPonseJO) {
                mBlockDialog.dismiss();
                // The share sheet opens only when the result has both a non-empty url and gid;
                // otherwise success does nothing after closing the dialog.
                if (resPonseJO.result != null && MyTextUtils.isNotEmpty(resPonseJO.result.url) && MyTextUtils.isNotEmpty(resPonseJO.result.gid)
                        ) {
                    String url = resPonseJO.result.url;
                    String gid = resPonseJO.result.gid;
                    SendTeamMapMsg mSendTeamMapMsg = new SendTeamMapMsg(url, gid);
                    TeamMapShareListener listener = new TeamMapShareListener(mCircleChatActivity, mSendTeamMapMsg);
                    ShareUtils.showSharePlatformDialog(mCircleChatActivity, 101, listener);
                }
            }

            @Override
            public void onFailure(TeamPositionShareTask.QueryParams queryParams, TeamPositionShareTask.BodyJO bodyJO,
                                  TeamPositionShareTask.ResJO resPonseJO) {
                mBlockDialog.dismiss();
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
            }

            @Override
            public boolean acceptResp() {
                // Reports whether this fragment is still alive, based on isDestroyedCompat.
                return !isDestroyedCompat();
            }
        });
    }

    @OnClick(R.id.team_switch_btn)
    void setSwitchPersonOrCar() {
        NewFunctionManager.getInstance(mCircleChatActivity).setFunctionsUsed("11");
        // The popup starts from the current mShowType; the chosen type is applied to mShowType,
        // the markers and the switch only after the server reports success.
        mSelectManCarPopupWindow.showSelectPop(mCircleChatActivity, mTeamMapHead, mShowType, mDataController, new SelectManCarPopupWindow.OnClickListener() {

            @Override
            public void onOk(final String switchType) {
                TeamUtils.getObjectSwitchTeam(mCircleChatActivity, mGroupId, switchType, mSwitchShowView, new TeamUtils.TaskCallBack() {
                    @Override
                    public void onSuccess(boolean isSuccess) {
                        if (isSuccess) {
                            mShowType = switchType;
                            mMapController.setPersonOrCarModel(mShowType);
                            mSwitchShowView.setShowType(mShowType);
                        } else {
                            // On failure mShowType and the markers stay unchanged, and only a
                            // toast is shown.
                            ToastUtils.show(mCircleChatActivity, "切换失败");
                        }
                    }
                });
            }
        });
    }

    @OnClick(R.id.team_map_look_member)
    void lookJoinNum() {
        StatisticsUtils.onEvent(mCircleChatActivity, "map_staff_Icon");

        // Request code 2048 is matched in onActivityResult, where the picked member's id is used
        // to locate them on the map.
        ActivityNav.chat().startTeamJoinMember(mCircleChatActivity, mGroupId, mDataController.getHeadMemberId(), mDataController.getHeadSign(), mDataController
                .getJoinMembersData(), mDataController.getConfig().gx_switch, 2048, mCircleChatActivity.getPageInfo());
    }

    @OnClick(R.id.team_person_header_location)
    void locationWithHeader() {
        // Locating a member turns following off so the framed view is not moved by follow updates.
        HashMap<String, KartorMapLatLng> latLngMap = mDataController.getMemberLatLng();
        List<KartorMapLatLng> markerPoints = new ArrayList<>();
        mMapController.setFollow(false);

        // The head user frames all known member positions; getMapRange may return null, and then
        // the map is left unchanged.
        if (mDataController.isHeadUser(getUserId())) {
            markerPoints.addAll(latLngMap.values());
            MapRange mapRange = KartorMapUtils.getMapRange(markerPoints);
            if (mapRange != null) mMapManager.frameMapBySize(mapRange);
        } else {
            // A non-head user frames up to four points: themselves, their car, the head, and the
            // head's car; any without a known position is skipped.
            if (latLngMap.containsKey(getUserId())) {
                markerPoints.add(latLngMap.get(getUserId()));
            }
            Member carMember = mDataController.getCarMemberInfo(getUserId());
            if (carMember != null && latLngMap.containsKey(carMember.mid)) {
                markerPoints.add(latLngMap.get(carMember.mid));
            }
            Member headMember = mDataController.getHeadMember();
            if (headMember != null) {
                if (latLngMap.containsKey(headMember.mid)) {
                    markerPoints.add(latLngMap.get(headMember.mid));
                }

                Member headCarMember = mDataController.getCarMemberInfo(headMember.mid);
                if (headCarMember != null && latLngMap.containsKey(headCarMember.mid)) {
                    markerPoints.add(latLngMap.get(headCarMember.mid));
                }
            }
            // If none of the four points is known, a location-failure toast is shown instead of
            // framing.
            if (markerPoints.size() > 0) {
                MapRange mapRange = KartorMapUtils.getMapRange(markerPoints);
                if (mapRange != null) mMapManager.frameMapBySize(mapRange);
            } else {
                ToastUtils.show(mCircleChatActivity, mCircleChatActivity.getString(R.string.poi_failure));
            }
        }
    }


    @OnClick(R.id.team_person_location)
    void lookLocation() {
        StatisticsUtils.onEvent(mCircleChatActivity, "map_location");
        // Turns following back on, undoing the setFollow(false) from member framing.
        mMapController.setFollow(true);
    }

    @OnClick(R.id.team_back_nav_btn)
    void setNavBtn() {
        StatisticsUtils.onEvent(mCircleChatActivity, "map_back_navigation");
        // Passes the first two navigation points to Baidu navigation; onStart hides this button
        // when the list is empty.
        ArrayList<KartorMapLatLng> latLngList = mDataController.getNavLocLatLng();
        if (latLngList != null && latLngList.size() > 0) {
            if (mMapManager != null) {
                KartorMapNavigation.startBaiduNavi(mCircleChatActivity, latLngList.get(0), latLngList.get(1));
            }
        }
    }

    @OnClick(R.id.team_phone_arrow_img)
    void setSelectTime() {
        // Opening the time popup also clears the team guide flag and marks function "10" as used.
        SharedPreferencesUtils.putIsNeedShowGuideForTeam(mCircleChatActivity, false);
        StatisticsUtils.onEvent(mCircleChatActivity, "map_time_Icon");
        NewFunctionManager.getInstance(mCircleChatActivity).setFunctionsUsed("10");
        showEndTeamTimePopView();
    }

    /**
     * Time is a duration in seconds: zero or less ends the team and returns to chat, while a
     * positive value restarts the countdown from now, for example 1800 ends it 30 minutes from
     * now.
     */
    @Override
    public void changeTime(long time) {
        // Same teardown as onTeamEndOut and callback, plus closing the time popup; the controllers
        // become null until restartTeam.
        if (time <= 0) {
            selectTimePopupWindow.deleter();
            mDataController.stopUpdateTeamData();
            mSendVoiceFragment.onTeamEnd();
            mPlayVoiceFragment.onTeamEnd();
            mDataController = null;
            mMapController = null;
            mCircleChatActivity.changeFragment(false, false);
        } else {
            setCountdown((System.currentTimeMillis() / 1000) + time);
        }
    }

    /**
     * Opens the time editor with the seconds left; only the head user's confirm sends the update,
     * and the popup is deleted on both confirm and cancel.
     */
    private void upDatePopView() {
        mEditTeamTimePopupWindow.showEditSelectPop(mCircleChatActivity, mTeamMapHead, mTimeStop, new EditTeamTimePopupWindow.OnClickListener() {

            @Override
            public void onConfirmClick(int data) {
                if (mDataController.isHeadUser(getUserId())) {
                    // This fragment is passed as TeamChangeTimeCallback, so TeamUtils can report
                    // the new duration through changeTime.
                    TeamUtils.getUpdateTeam(mCircleChatActivity, mBlockDialog, mGroupId, data, TeamMapFragment.this);
                }
                mEditTeamTimePopupWindow.deleter();
            }

            @Override
            public void onCancelClick() {
                mEditTeamTimePopupWindow.deleter();
            }
        });
    }

    /**
     * Shows the team's start and end times; the head and other members see different actions, and
     * the choice is checked again on click.
     */
    private void showEndTeamTimePopView() {
        selectTimePopupWindow.showSelectPop(mCircleChatActivity, mTeamMapHead, mDataController.getTeamStartTime(), mDataController.getTeamEndTime(), mDataController
                .isHeadUser(getUserId()), new SelectTimePopupWindow.OnClickListener() {
            @Override
            public void onStopClick() {
                // The head must confirm in a dialog, after which an update with duration 0 is
                // sent; a participant quits directly through getQuoteTeam with this fragment as
                // QuitTeamCallback.
                if (mDataController.isHeadUser(getUserId())) {
                    StatisticsUtils.onEvent(mCircleChatActivity, "set_time_stop_promoter");
                    stopTimeDialog = DialogUtils.showAlertDialogChoose(mCircleChatActivity, getString(R.string.stop_team), getString(R.string.all_stop_team),
                            getString(R.string.cancle), getString(R.string.confirm), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                                        TeamUtils.getUpdateTeam(mCircleChatActivity, mBlockDialog, mGroupId, 0L, TeamMapFragment.this);
                                    }
                                }
                            });
                } else {
                    StatisticsUtils.onEvent(mCircleChatActivity, "set_time_stop_participant");
                    TeamUtils.getQuoteTeam(mCircleChatActivity, mBlockDialog, mGroupId, TeamMapFragment.this);
                }

            }

            @Override
            public void onUpdateClick() {
                // Only the head can open the time editor; the select popup is deleted in every
                // case.
                if (mDataController.isHeadUser(getUserId())) {
                    upDatePopView();
                }
                selectTimePopupWindow.deleter();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the member picked from the screen opened with request code 2048; it is skipped
        // when either controller is null after team end or the id is blank.
        if (requestCode == 2048 && resultCode == Activity.RESULT_OK) {
            String id = IntentExtra.getUserId(data);
            if (mDataController != null && mMapController != null && !MyTextUtils.isBlank(id)) {
                String showType = mDataController.getMemberForId(id).show_type;
                // Members with show_type "3" are located together with their car; others only when
                // the position has latitude and longitude above zero, otherwise a toast is shown.
                if ("3".equals(showType)) {
                    mMapController.locMemberAndCarPosition(id);
                } else {
                    KartorMapLatLng m = mDataController.getUserCurrentLocation(id);
                    if (m == null || m.lat <= 0 || m.lng <= 0) {
                        ToastUtils.show(mCircleChatActivity, mCircleChatActivity.getString(R.string
                                .poi_failure));
                    } else {
                        mMapController.locateMemberPosition(id);
                    }
                }
            }
        }
    }

    /**
     * Builds the guide dialog once and reuses it; building it also stores that the team guide no
     * longer needs to be shown, and tapping its content closes it.
     */
    public void showGuide() {
        if (mGuideDialog == null) {
            mGuideDialog = new GuideDialog(mCircleChatActivity);
            View view = LayoutInflater.from(mCircleChatActivity).inflate(R.layout.dialog_first_exit_location_sharing, null);
            mGuideDialog.setContentView(view);
            SharedPreferencesUtils.putIsNeedShowGuideForTeam(mCircleChatActivity, false);
            View guideTopic = view.findViewById(R.id.guide_location_sharing);
            guideTopic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGuideDialog.dismiss();
                }
            });
        }
        mGuideDialog.show();
    }

    /**
     * The map manager is destroyed and set to null so later null checks skip it; the marker
     * controller is destroyed if still present.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
        if (mMapController != null) {
            mMapController.destroy();
        }
    }

    /**
     * Returns the end time in seconds from the data controller; it requires mDataController to be
     * non-null, which restartTeam checks before calling it.
     */
    public long getShareEndTime() {
        return mDataController.getTeamEndTime();
    }

    /**
     * QuitTeamCallback: closes the time popup, stops polling, voice and marker updates, sets both
     * controllers to null, and returns to chat.
     */
    @Override
    public void callback() {
        selectTimePopupWindow.deleter();
        mDataController.stopUpdateTeamData();
        mSendVoiceFragment.onTeamEnd();
        mPlayVoiceFragment.onTeamEnd();
        mMapController.pause();
        mDataController = null;
        mMapController = null;
        mCircleChatActivity.changeFragment(false, false);
    }

    /**
     * Marks function "12" as used and opens the destination screen with pass points in key order.
     */
    @OnClick(R.id.destination_setting)
    void setDestination() {
        NewFunctionManager.getInstance(mCircleChatActivity).setFunctionsUsed("12");
        Map<String, PassPointResJo> pointsMap = mDataController.getPassPoints();
        ArrayList<PassPointResJo> passPointResJos = new ArrayList<>();
        // Keys "1" through n are looked up, where n is the map size, and missing keys are skipped;
        // for example, keys "1","2","3" give three points in that order.
        for (int i = 0; i < pointsMap.size(); i++) {
            PassPointResJo point = pointsMap.get(String.valueOf(i + 1));
            if (point != null) {
                passPointResJos.add(point);
            }
        }

        ActivityNav.chat().startTeamDestination(mActivity, mGroupId, passPointResJos, null);

    }

    /**
     * Action sheet for a tapped marker: the dialog and its buttons are built once and reused,
     * while their visibility and click listeners are set again on each call for the given marker.
     */
    public void showNavActionSheetDialog(boolean isShowTrackBtn, String from, final KartorMapMarker mapMarker) {
        if (chooseDialog == null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            chooseDialog = new ActionSheetDialog(mActivity);
            View rootView = inflater.inflate(R.layout.team_navigation_action_sheet, null);
            chooseDialog.setContentView(rootView);
            routePlanningBtn = (Button) rootView.findViewById(R.id.route_planning_btn);
            navBtn = (Button) rootView
                    .findViewById(R.id.navigation_btn);
            trackBtn = (Button) rootView
                    .findViewById(R.id.ta_track_btn);
            Button cancelBtn = (Button) rootView
                    .findViewById(R.id.action_sheet_cancel_btn);

            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    chooseDialog.dismiss();
                }
            });
        }

        // With the track option, the user's own marker shows only a single-style "my track"
        // button, and another member's marker shows route planning, navigation and a track button
        // depending on show_type.
        if (isShowTrackBtn) {
            Member member = (Member) mapMarker.getExtraInfo().getSerializable("member");
            if (member != null && getUserId().equals(member.mid)) {
                gone(routePlanningBtn, navBtn);
                trackBtn.setBackgroundResource(R.drawable.activity_sheet_single_btn);
                trackBtn.setText(getString(R.string.team_my_track));
                visible(trackBtn);
            } else {
                visible(routePlanningBtn, navBtn);
                navBtn.setBackgroundResource(R.drawable.activity_sheet_center_btn);
                trackBtn.setBackgroundResource(R.drawable.activity_sheet_bottom_btn);
                trackBtn.setText(getString(R.string.team_ta_track));
                // show_type "3" shows track only when opened from "car_detail", "2" always shows
                // it, and any other value hides it.
                if ("3".equals(member.show_type)) {
                    if ("car_detail".equals(from)) {
                        visible(trackBtn);
                    } else {
                        gone(trackBtn);
                    }
                } else if ("2".equals(member.show_type)) {
                    visible(trackBtn);
                } else {
                    gone(trackBtn);
                }
            }
        } else {
            // Without the track option, navigation becomes the bottom button styled for the end of
            // the sheet.
            gone(trackBtn);
            visible(routePlanningBtn, navBtn);
            navBtn.setBackgroundResource(R.drawable.activity_sheet_bottom_btn);
        }

        // Listeners are set on each call so they use the current mapMarker; route planning passes
        // false and navigation passes true to setStartPosition, which closes the sheet through the
        // callback.
        routePlanningBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMapController != null && mapMarker != null) {
                    mMapController.setStartPosition(getUserId(), mapMarker, false, new DialogDismissCallBack() {
                        @Override
                        public void dismiss() {
                            chooseDialog.dismiss();
                        }
                    });
                }

            }
        });
        navBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMapController != null && mapMarker != null) {
                    mMapController.setStartPosition(getUserId(), mapMarker, true, new DialogDismissCallBack() {
                        @Override
                        public void dismiss() {
                            chooseDialog.dismiss();
                        }
                    });
                }
            }
        });
        trackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes first; the track then reloads the member list for the marked
                // person's car and does nothing if that person has no car.
                chooseDialog.dismiss();
                if (mMapController != null && mDataController != null && mapMarker != null) {
                    Member person = (Member) mapMarker.getExtraInfo().getSerializable("member");
                    Member car = mDataController.getCarMemberInfo(person.mid);
                    if (car != null) {
                        mDataController.reloadTeamMemberList(mMapController, car.mid);
                    }
                }
            }
        });
        chooseDialog.show();
    }

    /**
     * Passed to TeamMapMarkerController.setStartPosition so the controller can close the action
     * sheet when it has finished.
     */
    public interface DialogDismissCallBack {
        void dismiss();
    }

}

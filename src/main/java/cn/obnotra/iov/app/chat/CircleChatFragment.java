/*
 * Shows one group's chat in a pull-to-refresh list and reloads it on a background task from the
 * local message store whenever bus events report a change for this group. Pulling from the top
 * raises the load limit by 40. It also plays voice messages one after another: a start event
 * queues the tapped message and the later unread incoming voice messages, and each playback stop
 * pops the next one, while the proximity sensor moves playback between music and call output.
 * Long-pressing a car header opens an action sheet, filtered by that car's circle permissions,
 * whose buttons send instruction messages about the car. A team-status listener slides a
 * member-count banner in or out. restartChat and stopChat register and unregister the bus and
 * playback callbacks, and both rely on fields set in onActivityCreated.
 */
package cn.obnotra.iov.app.chat;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.chat.util.MessageStrFactory;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleCarPermission;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.home.team.CircleTeamStatusController;
import cn.obnotra.iov.app.home.team.util.GroupRelativeLSUtil;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.voice.VoicePlayUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.events.MessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageReceiverEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageSendEvent;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayRestart;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStart;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStop;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Receives playback callbacks from VoicePlayUtils and proximity readings from the sensor manager,
 * and both feed the voice queue below.
 */
public class CircleChatFragment extends BaseFragment implements VoicePlayUtils.VoicePlayCallback, SensorEventListener {
    /**
     * Request code for the car chooser started from the input fragment; onActivityResult opens the
     * share sheet for the chosen car.
     */
    public static final int REQUEST_CODE_CHOOSE_CAR = 10;
    /**
     * Queue modes. SINGLE is set by a restart event and MULTI by a start event; only MULTI lets
     * newly received voice messages join the queue. NONE means idle. The values are only compared
     * for equality.
     */
    private static final int VOICE_QUEUE_SINGLE = 1;
    private static final int VOICE_QUEUE_MULTI = 2;
    private static final int VOICE_QUEUE_NONE = 4;
    /**
     * The same list instance is handed to ChatAdapter, so MoreTask clears and refills it in place
     * rather than replacing it.
     */
    protected List<Message> mChatBeanList = new ArrayList<>();
    private CircleChatActivity mCircleChatActivity;
    @InjectView(R.id.chat_lv)
    PullToRefreshRecyclerView mRefreshView;
    @InjectView(R.id.location_share_icon)
    ImageView mGifView;
    @InjectView(R.id.circle_team_prompt_tv)
    TextView mTeamPromptTv;
    @InjectView(R.id.circle_team_prompt_layout)
    LinearLayout mPositionShareLayout;
    @InjectView(R.id.join_group_layout)
    LinearLayout mGroupJoinNumLayout;
    @InjectView(R.id.resize_layout)
    KeyBoardResizeLayout resizeLayout;
    private ChatAdapter mChatAdapter;
    private FriendChatInputFragment mChatInputFragment;
    /**
     * Last scroll state reported by the RecyclerView; 0 is the idle state, so onScrolled can tell
     * a user drag or fling from a layout pass.
     */
    private int scrollState = 0;
    private String mGroupId;
    private String mGroupType;
    private String mUserId;
    private Sensor mSensor;
    private SensorManager mSensorManager;
    /**
     * Message currently playing. Null means nothing is playing, and onSensorChanged then ignores
     * readings.
     */
    private Message mCurVoiceMsg;
    /**
     * Starts as the music-output instance; onSensorChanged swaps it for the call-output instance
     * and back.
     */
    private VoicePlayUtils mVoicePlayUtils = VoicePlayUtils.getInstanceForMusic();
    /**
     * Pending voice messages in play order; playVoice takes and removes the head.
     */
    private LinkedList<Message> mVoicePlayQueue = new LinkedList<>();
    private int mVoiceQueueStatus = VOICE_QUEUE_NONE;
    private boolean mShowAnimPlayed = false, mHideAnimPlayed = false;
    /**
     * Car whose sheet was opened last; mSheetListener reads it when a sheet button is clicked.
     */
    private CarInfo mSheetCarInfo;
    private GroupRelativeLSUtil mGroupRelativeLSUtil;
    private ActionSheetDialog chooseDialog;
    private CircleTeamStatusController mGroupTeamStatusController;
    /**
     * Reacts to team status updates with the banner animations; registered on the controller in
     * onActivityCreated.
     */
    private final CircleTeamStatusController.DataListener mCircleTeamStatusListener = new CircleTeamStatusController.DataListener() {
        @Override
        public void onStatusUpdate(boolean isTeaming, int memberCount, boolean isSharingOnGroupMap, long shareStartTime, long shareEndTime) {
            // Reads the controller's own team state instead of the isTeaming argument. The
            // visibility checks mean an animation starts only on a real change, so repeated
            // updates don't restart it.
            if (mGroupTeamStatusController.isTeamOngoing()) {
                mTeamPromptTv.setText(memberCount + getString(R.string.people_join_team));
                if (mGroupJoinNumLayout.getVisibility() == View.GONE) {
                    createShowAnimation(mGroupJoinNumLayout).start();
                }
            } else {
                if (mGroupJoinNumLayout.getVisibility() == View.VISIBLE) {
                    createHideAnimation(mGroupJoinNumLayout).start();
                }
            }
        }
    };

    /**
     * Sender type passed to the adapter and to every isSameSender check that filters out this
     * user's own voice messages.
     */
    private String getSenderType() {
        return "1";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs the host to be a CircleChatActivity; any other host fails here with a
        // ClassCastException.
        mCircleChatActivity = (CircleChatActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.man_chat_fragment, container, false);
        ButterKnife.inject(this, view);
        // The input fragment is looked up only after inflation; initView and addViewListener use
        // it without null checks.
        mChatInputFragment = (FriendChatInputFragment) MyFragmentUtils.findChildFragmentById(this, R.id.friend_chat_input_fragment);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The group id and type must be read before initView, which passes them to the input
        // fragment, and before the team controller is built.
        mGroupId = mCircleChatActivity.getGroupId();
        mGroupType = mCircleChatActivity.getGroupType();

        mGroupRelativeLSUtil = new GroupRelativeLSUtil(mCircleChatActivity);
        mUserId = getUserId();
        mSensorManager = (SensorManager) mCircleChatActivity.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        initView();
        initChatBaseFragmentAndGetMeg(mRefreshView);
        addViewListener();
        mGroupTeamStatusController = new CircleTeamStatusController(mCircleChatActivity, mGroupId);
        mGroupTeamStatusController.setDataListener(mCircleTeamStatusListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Proximity updates are taken only while the fragment is resumed; onPause removes them.
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Reloads at least 40 messages without jumping to the end and re-attaches playback and bus
     * callbacks. The isRegistered guard lets this be called repeatedly without registering twice.
     */
    public void restartChat() {
        onMegChange(false, 0, mGroupId);
        mVoicePlayUtils.registerCallback(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        updateTeamData();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }


    /**
     * Undoes restartChat and drops any queued or playing voice. It needs the team controller, so
     * it must not run before onActivityCreated.
     */
    public void stopChat() {
        mGroupTeamStatusController.stopUpdateTeamData();
        mCurVoiceMsg = null;
        mVoiceQueueStatus = VOICE_QUEUE_NONE;
        mVoicePlayQueue.clear();
        mVoicePlayUtils.stopPlay();
        mVoicePlayUtils.unregisterCallback(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initChatBaseFragmentAndGetMeg(PullToRefreshRecyclerView listView) {
        // The same view ButterKnife already injected, so this assignment changes nothing.
        mRefreshView = listView;
        mChatAdapter = new ChatAdapter(mChatBeanList, mCircleChatActivity, mUserId, getSenderType());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mCircleChatActivity, LinearLayoutManager.VERTICAL, false);
        mRefreshView.setLayoutManager(mLayoutManager);
        mRefreshView.setAdapter(mChatAdapter);
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Asks for 40 more than are loaded now, e.g. 40 shown gives a limit of 80.
                // MoreTask sees the refreshing state and keeps the viewport on the old first
                // message.
                updateMsg(mChatBeanList.size() + 40, false, mGroupId);
            }
        });
        mRefreshView.getRefreshableView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Starts a refresh automatically once the user scrolls to the top, but only while
                // the mode is PULL_FROM_START, which MoreTask sets only when the last load filled
                // its limit.
                if (scrollState != 0
                        && mRefreshView.isReadyForPullStart()
                        && mRefreshView.getMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    mRefreshView.setRefreshing();
                }
            }
        });
        // The first load scrolls to the newest message.
        onMegChange(true, 0, mGroupId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_CAR:
                // Only a confirmed choice proceeds; the car id from the result is resolved to this
                // user's CarInfo before the sheet is shown.
                if (resultCode == Activity.RESULT_OK) {
                    String carId = IntentExtra.getCarId(data);
                    CarInfo carInfo = getAppHelper().getCarData().getCarInfo(mUserId, carId);
                    showShareTimeDialog(carInfo);
                }
                break;
        }
    }

    private void initView() {
        mChatInputFragment.setGroupId(mGroupId);
        mChatInputFragment.setGroupType(mGroupType);
        mChatInputFragment.initExpression();
        ViewUtils.visible(mPositionShareLayout);
    }

    private void addViewListener() {
        // When the keyboard opens or closes, stacking is recomputed after 50 ms so the layout can
        // settle first and the newest messages stay in view.
        resizeLayout.setKeyBoardStateListener(new KeyBoardResizeLayout.KeyBoardStateListener() {
            @Override
            public void stateChange(int state) {
                mRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setStackFromEnd();
                    }
                }, 50);
            }
        });

        mRefreshView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the input panel; returning false leaves scrolling
                // and item clicks to the list.
                mChatInputFragment.hidePanle();
                return false;
            }
        });
        mChatInputFragment.addCallback(new FriendChatInputFragment.MyCallback() {
            @Override
            public void onStartChooseCar() {
                ActivityNav.car().startCircleChooseCar(mCircleChatActivity, mGroupId, REQUEST_CODE_CHOOSE_CAR, mCircleChatActivity.getPageInfo());
            }
        });
    }

    /**
     * Polling starts only while a team is ongoing; otherwise the banner is hidden if it is
     * showing. The null check covers calls made before onActivityCreated.
     */
    public void updateTeamData() {
        if (mGroupTeamStatusController != null) {
            if (mGroupTeamStatusController.isTeamOngoing()) {
                mGroupTeamStatusController.startUpdateTeamData();
            } else {
                if (mGroupJoinNumLayout.getVisibility() == View.VISIBLE) {
                    createHideAnimation(mGroupJoinNumLayout).start();
                }
            }
        }
    }

    @OnClick(R.id.circle_team_prompt_layout)
    void setCircleTeamPromptBtn() {
        // Records two statistics events before opening or joining the group's location share.
        StatisticsUtils.onEvent(mCircleChatActivity, "group_location_sharing");
        KartorStatsCommonAgent.onEvent(mCircleChatActivity, "0309");
        mGroupRelativeLSUtil.createOrJoinLS(mCircleChatActivity, mGroupId,
                GroupRelativeLSUtil.ActionType.CREATE_JOIN_OPEN);
    }

    public void setDetailBtn() {
        ActivityNavDiscovery.getInstance().startGroupDetailActivity(mCircleChatActivity, mGroupId, mCircleChatActivity.getPageInfo());
    }

    /**
     * Three outcomes: a car not in the group gets a dialog if it is the user's own car and a toast
     * if not; a car in the group with its circle permission on gets the sheet; otherwise an alert
     * explains the permission is off.
     */
    public void onCircleCarHeaderLongClick(String carId) {
        CarInfo carInfo = getAppHelper().getCarData().getCarInfo(mUserId, carId);
        if (!getAppHelper().getGroupData().isCarInGroup(mUserId, carId, mGroupId)) {
            if (carInfo.isMyCar(mUserId)) {
                DialogUtils.showMyCarNotInCircleDialog(mCircleChatActivity, mGroupId, mGroupType);
            } else {
                ToastUtils.show(mCircleChatActivity, getString(R.string.car_not_in_the_circle));
            }
        } else if (CircleCarPermission.isCarPermissionInCricleOn(mUserId, mGroupId, carId)) {
            showShareTimeDialog(carInfo);
        } else {
            DialogUtils.showAlertDialog(mCircleChatActivity, getString(R.string.tip),
                    getString(R.string.the_not_open_permission), getString(R.string.confirm), null);
        }
    }

    public void showShareTimeDialog(CarInfo carInfo) {
        // Kept for mSheetListener, which has no other way to know which car the clicked sheet
        // belongs to.
        mSheetCarInfo = carInfo;
        CircleCarPermission permission = getAppHelper().getGroupData().getCircleCarPermission(mUserId, mGroupId, carInfo.carId);

        // Each flag hides the matching button below. The history-trace button depends instead on
        // the car's device type.
        boolean isBreakRulePermissionOn = CircleCarPermission.isPermissionOn(permission.permissionAtViolation);
        boolean isCarPositionPermissionOn = CircleCarPermission.isPermissionOn(permission.permissionCarPosition);
        boolean isCarStatusPermissionOn = CircleCarPermission.isPermissionOn(permission.permissionCarStatus);
        boolean isFuelPermissionOn = CircleCarPermission.isPermissionOn(permission.permissionFuel);
        boolean isMilePermissionOn = CircleCarPermission.isPermissionOn(permission.permissionMile);

        LayoutInflater inflater = mCircleChatActivity.getLayoutInflater();

        chooseDialog = new ActionSheetDialog(mCircleChatActivity);
        View rootView = inflater.inflate(R.layout.circle_choose_car_share_item_sheet_dialog, null);
        chooseDialog.setContentView(rootView);

        Button cancleBtn = (Button) rootView.findViewById(R.id.sheet_cancel);
        Button titleBtn = (Button) rootView.findViewById(R.id.sheet_title);
        String title = carInfo.getDisplayNameWithBracket();
        // The sheet title shows the car name with an "@" prefix.
        titleBtn.setText("@" + title);

        chooseDialog.show();
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
            }
        });

        Button historyTraceBtn = (Button) rootView.findViewById(R.id.sheet_car_history_trace);
        Button breakRuleBtn = (Button) rootView.findViewById(R.id.sheet_car_break_rule);
        Button carPlace = (Button) rootView.findViewById(R.id.sheet_car_place);
        Button carCondition = (Button) rootView.findViewById(R.id.sheet_car_condition);
        Button fuelBtn = (Button) rootView.findViewById(R.id.sheet_car_fuel);
        Button mileBtn = (Button) rootView.findViewById(R.id.sheet_real_mile);
        // Only buttons are hidden here; all six keep the same listener, so a hidden one simply
        // can't be clicked.
        if (!carInfo.isCarDeviceTypeEnterprise()) {
            ViewUtils.gone(historyTraceBtn);
        }
        if (!isBreakRulePermissionOn) {
            ViewUtils.gone(breakRuleBtn);
        }
        if (!isCarPositionPermissionOn) {
            ViewUtils.gone(carPlace);
        }
        if (!isCarStatusPermissionOn) {
            ViewUtils.gone(carCondition);
        }
        if (!isFuelPermissionOn) {
            ViewUtils.gone(fuelBtn);
        }
        if (!isMilePermissionOn) {
            ViewUtils.gone(mileBtn);
        }
        // The six buttons share one listener, which tells them apart by view id.
        historyTraceBtn.setOnClickListener(mSheetListener);
        breakRuleBtn.setOnClickListener(mSheetListener);
        carPlace.setOnClickListener(mSheetListener);
        carCondition.setOnClickListener(mSheetListener);
        fuelBtn.setOnClickListener(mSheetListener);
        mileBtn.setOnClickListener(mSheetListener);

    }

    /**
     * Dismisses the sheet, then builds at most one instruction message for mSheetCarInfo with the
     * factory and sends it through the message controller.
     */
    private View.OnClickListener mSheetListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            chooseDialog.dismiss();
            Message message = null;
            // The display name is read before the switch, so mSheetCarInfo must already be set;
            // the null checks in the cases come after this dereference.
            String carDisplayName = mSheetCarInfo.getDisplayName();
            switch (v.getId()) {
                case R.id.sheet_car_history_trace:
                    // For the user's own car with no bound device, a prompt is shown and nothing
                    // is sent. Other people's cars skip this check and send anyway.
                    if (mSheetCarInfo != null && !mSheetCarInfo.isCarDeviceBound() && mSheetCarInfo.isMyCar(mUserId)) {
                        CarPromptUtils.showNoCarDeviceDialog(mCircleChatActivity, mSheetCarInfo.carId);
                        return;
                    }
                    message = new OutgoingMessageFactory(mUserId, mGroupId, mGroupType).createInstructHistoryTraceList(MessageStrFactory.getP2CCarHistoryTraceMyMsg(carDisplayName), mSheetCarInfo.carId);
                    break;
                case R.id.sheet_car_break_rule:
                    // Break-rule requests have no device check, unlike the other five buttons.
                    message = new OutgoingMessageFactory(mUserId, mGroupId, mGroupType).createInstructCarBreakRule(MessageStrFactory.getP2CGetCarBreakRuleMyMsg(carDisplayName), mSheetCarInfo.carId);
                    break;
                case R.id.sheet_car_place:
                    if (mSheetCarInfo != null && !mSheetCarInfo.isCarDeviceBound() && mSheetCarInfo.isMyCar(mUserId)) {
                        CarPromptUtils.showNoCarDeviceDialog(mCircleChatActivity, mSheetCarInfo.carId);
                        return;
                    }
                    message = new OutgoingMessageFactory(mUserId, mGroupId, mGroupType).createInstructCarPosition(MessageStrFactory.getP2CGetCarPositionMyMsg(carDisplayName), mSheetCarInfo.carId);
                    break;
                case R.id.sheet_car_condition:
                    if (mSheetCarInfo != null && !mSheetCarInfo.isCarDeviceBound() && mSheetCarInfo.isMyCar(mUserId)) {
                        CarPromptUtils.showNoCarDeviceDialog(mCircleChatActivity, mSheetCarInfo.carId);
                        return;
                    }
                    message = new OutgoingMessageFactory(mUserId, mGroupId, mGroupType).createInstructCarCondition(MessageStrFactory.getP2CGetCarConditionMyMsg(carDisplayName), mSheetCarInfo.carId);
                    break;
                case R.id.sheet_car_fuel:
                    if (mSheetCarInfo != null && !mSheetCarInfo.isCarDeviceBound() && mSheetCarInfo.isMyCar(mUserId)) {
                        CarPromptUtils.showNoCarDeviceDialog(mCircleChatActivity, mSheetCarInfo.carId);
                        return;
                    }
                    message = new OutgoingMessageFactory(mUserId, mGroupId, mGroupType).createInstructFuel(MessageStrFactory.getP2CGetCarFueleMyDateMsg(carDisplayName), mSheetCarInfo.carId);
                    break;
                case R.id.sheet_real_mile:
                    if (mSheetCarInfo != null && !mSheetCarInfo.isCarDeviceBound() && mSheetCarInfo.isMyCar(mUserId)) {
                        CarPromptUtils.showNoCarDeviceDialog(mCircleChatActivity, mSheetCarInfo.carId);
                        return;
                    }
                    message = new OutgoingMessageFactory(mUserId, mGroupId, mGroupType).createInstructMile(MessageStrFactory.getP2CGetCarMileageMyDateMsg(carDisplayName), mSheetCarInfo.carId);
                    break;
            }

            // Message stays null when the clicked id matches no case, or when a device prompt
            // returned early.
            if (message != null) {
                AppHelper.getInstance().getMessageController().sendMessage(mUserId, message);
            }

        }
    };

    /**
     * Stacks from the top only when the whole list fits, e.g. 5 messages with positions 0 to 4
     * fully visible; otherwise it stacks from the end so the newest message sits at the bottom. A
     * position of -1 means layout hasn't settled yet, so it retries every 50 ms until it has.
     */
    private void setStackFromEnd() {
        LinearLayoutManager mLayoutManager = ((LinearLayoutManager) mRefreshView.getRefreshableView().getLayoutManager());
        int fristPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastPostion = mLayoutManager.findLastCompletelyVisibleItemPosition();
        if (fristPosition != -1 && lastPostion != -1) {
            if (fristPosition == 0
                    && lastPostion == mChatBeanList.size() - 1) {
                mLayoutManager.setStackFromEnd(false);
            } else {
                mLayoutManager.setStackFromEnd(true);
            }
        } else {
            mRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setStackFromEnd();
                }
            }, 50);
        }
    }

    private void updateMsg(long num, boolean setSelectLast, String groupId) {
        new MoreTask(num, setSelectLast, groupId).execute();
    }

    /**
     * Never asks for fewer than 40. For example, 12 loaded plus 3 new gives 15, which is raised to
     * 40, while 55 plus 2 gives 57.
     */
    private void onMegChange(boolean isScrollEnd, int addSize, String groupId) {
        long num = mChatBeanList.size() + addSize;
        if (num < 40){
            num = 40;
        }
        updateMsg(num, isScrollEnd, groupId);
    }

    /**
     * Reloads the newest limit messages for the group: it marks them read and queries them off the
     * main thread, then replaces the list on the main thread.
     */
    private class MoreTask extends AsyncTask<Void, Void, List<Message>> {
        private long limit;
        private boolean shouldSetSelection;
        private String groupId;

        public MoreTask(long limit, boolean shouldSetSelection, String groupId) {
            this.limit = limit;
            this.shouldSetSelection = shouldSetSelection;
            this.groupId = groupId;
        }

        @Override
        protected List<Message> doInBackground(Void... voids) {
            // Marks the group read before reading, so the loaded messages already carry their read
            // state.
            AppHelper.getInstance().getMessageController().setGroupMessageRead(getUserId(), groupId);
            List<Message> list = AppHelper.getInstance().getMessageData().getGroupMessageList(getUserId(), groupId, limit);
            return list;
        }

        @Override
        protected void onPostExecute(List<Message> list) {
            // Captured before onRefreshComplete, which ends the refreshing state this check
            // depends on.
            boolean isRefresh = mRefreshView.isRefreshing();
            mRefreshView.onRefreshComplete();
            // Old size, used to keep the viewport after older messages are prepended. With 40
            // before and 80 after, it scrolls to position 40, where the former first message now
            // sits.
            int selection = mChatBeanList.size();
            mChatBeanList.clear();
            mChatBeanList.addAll(list);
            mChatAdapter.notifyDataSetChanged();
            // Fewer results than the limit means there is no older history, e.g. a limit of 80
            // returning 63, so pulling is disabled. A full page keeps pulling enabled.
            if (list.size() < limit) {
                mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            if (mChatBeanList.size() > 0) {
                if (isRefresh) {
                    mRefreshView.getRefreshableView().scrollToPosition(mChatBeanList.size() - selection);
                } else if (shouldSetSelection) {
                    mRefreshView.getRefreshableView().scrollToPosition(mChatBeanList.size() - 1);
                }
            }
            // Stacking is recomputed after the adapter has laid out the new list.
            mRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setStackFromEnd();
                }
            }, 50);
        }
    }

    /**
     * Pops the queue head and plays it only if its extra status is "10" and it has a non-empty
     * local uri. Otherwise it shows a toast and recurses to the next entry. An empty queue clears
     * the current message and resets the mode to NONE. The message id, cast to int, is the
     * playback key, and the message is marked opened as soon as playback starts.
     */
    private void playVoice() {
        if (mVoicePlayQueue.size() == 0) {
            mCurVoiceMsg = null;
            mVoiceQueueStatus = VOICE_QUEUE_NONE;
        } else {
            mCurVoiceMsg = mVoicePlayQueue.get(0);
            mVoicePlayQueue.remove(0);

            if (mCurVoiceMsg != null && "10".equals(mCurVoiceMsg.msgExtraStatus) && mCurVoiceMsg.msgExtraLocalUri != null && mCurVoiceMsg.msgExtraLocalUri.length() > 0) {
                mVoicePlayUtils.play(mCircleChatActivity, mCurVoiceMsg.msgExtraLocalUri, (int) mCurVoiceMsg.getId());
                AppHelper.getInstance().getMessageController().setMessageOpened(getUserId(), mCurVoiceMsg.msgId, true);
            } else {
                Toast.makeText(mCircleChatActivity, getString(R.string.unable_play_voice), Toast.LENGTH_SHORT).show();
                playVoice();
            }
        }
    }

    @Override
    public void onPlayStart(int key) {

    }

    @Override
    public void onPlayStop(int key) {
        // Redraws the rows so the finished message loses its playing state, then continues with
        // the next queued message.
        mChatAdapter.notifyDataSetChanged();
        playVoice();
    }

    /**
     * A reading equal to the sensor's maximum range is taken as nothing near, which selects music
     * output; any other reading selects call output. On a switch, the current message goes back to
     * the queue head and restarts from the beginning on the new instance, with the callback moved
     * over so onPlayStop still reaches this fragment.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mCurVoiceMsg != null) {
            if ((event.values[0] == mSensor.getMaximumRange())) {
                if (mVoicePlayUtils.isCallType()) {
                    mVoicePlayUtils.unregisterCallback(this);
                    mVoicePlayUtils.stopPlay();
                    mVoicePlayQueue.add(0, mCurVoiceMsg);
                    mVoicePlayUtils = VoicePlayUtils.getInstanceForMusic();
                    mVoicePlayUtils.registerCallback(this);
                    playVoice();
                }
            } else {
                if (mVoicePlayUtils.isMusciType()) {
                    mVoicePlayUtils.unregisterCallback(this);
                    mVoicePlayUtils.stopPlay();
                    mVoicePlayQueue.add(0, mCurVoiceMsg);
                    mVoicePlayUtils = VoicePlayUtils.getInstanceForCall();
                    mVoicePlayUtils.registerCallback(this);
                    playVoice();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void onEventMainThread(MessageChangeEvent event) {
        Message message = event.getMessage();
        // Only changes to this group trigger a reload, which keeps the current scroll position.
        if (message != null && message.groupId!= null && message.groupId.equals(mGroupId)) {
            onMegChange(false, 0, mGroupId);
        }
    }

    public void onEventMainThread(MessageReceiverEvent event) {
        Set<String> groupIds = event.getGroupIds();
        if (groupIds != null && groupIds.contains(mGroupId)) {
            boolean isShowLatest = false;
            LinearLayoutManager mLayoutManager = ((LinearLayoutManager) mRefreshView.getRefreshableView().getLayoutManager());
            // The list follows new messages only if the last item was fully visible before the
            // reload; otherwise the reader's position is kept.
            if (mLayoutManager.findLastCompletelyVisibleItemPosition() == mChatBeanList.size() - 1) {
                isShowLatest = true;
            }
            // The extra size is the count of entries in the event's message map, which raises the
            // limit so existing messages aren't pushed out of the window.
            onMegChange(isShowLatest, event.getMsgIdToGroupId().size(), mGroupId);

            // Only during multi-message playback, new unread voice messages from others in this
            // group join the queue, so continuous playback reaches them too. If the queue has
            // already finished (mode NONE), they are not queued.
            if (mVoiceQueueStatus == VOICE_QUEUE_MULTI) {
                for (String msgId : event.getMsgIdToGroupId().keySet()) {
                    Message message = AppHelper.getInstance().getMessageData().getMessage(mUserId, msgId);

                    if (mGroupId.equals(event.getMsgIdToGroupId().get(msgId)) &&
                            !message.isEmptyContent() && "2".equals(message.msgType) && "2".equals(message.msgSource) &&
                            !ChatAdapterHelper.isSameSender(mUserId, getSenderType(), message.senderId, message.senderType) &&
                            "10".equals(message.msgReadStatus)) {
                        mVoicePlayQueue.add(message);
                    }
                }
            }
        }
    }

    public void onEventMainThread(MessageSendEvent event) {
        Set<String> groupIds = event.getGroupIds();
        // Messages the user sends always scroll the list to the end.
        if (groupIds != null && groupIds.contains(mGroupId)) {
            onMegChange(true, event.getMsgIdToGroupId().size(), mGroupId);
        }
    }

    public void onEventMainThread(MessageDeleteEvent event) {
        String groupId = event.getGroupId();
        if (groupId != null && groupId.equals(mGroupId)) {
            onMegChange(false, 0, mGroupId);
        }
    }

    /**
     * Stops whatever is playing before building a new queue, so the old and new playback can't
     * overlap.
     */
    public void onEventMainThread(VoicePlayStart event) {
        mCurVoiceMsg = null;
        mVoiceQueueStatus = VOICE_QUEUE_NONE;
        mVoicePlayQueue.clear();
        mVoicePlayUtils.stopPlay();

        String msgId = event.getMessageId();
        if (msgId != null) {
            // If the tapped id isn't in the loaded list, position stays at MAX_VALUE, the next
            // loop adds nothing, and playVoice resets the mode to NONE.
            int position = Integer.MAX_VALUE;
            int i;
            for (i = 0; i < mChatBeanList.size(); i++) {
                Message message = mChatBeanList.get(i);
                if (msgId.equals(message.msgId)) {
                    position = i;
                    break;
                }
            }

            // Starting at the tapped message, only unread ("10") voice messages of type "2" and
            // source "2" from other senders are queued. The tapped one is played only if it passes
            // the same filter.
            for (i = position; i < mChatBeanList.size(); i++) {
                Message message = mChatBeanList.get(i);

                if ("2".equals(message.msgType) && "2".equals(message.msgSource)
                        && !ChatAdapterHelper.isSameSender(mUserId, getSenderType(), message.senderId, message.senderType)
                        && "10".equals(message.msgReadStatus)) {
                    mVoicePlayQueue.add(message);
                }
            }
            mVoiceQueueStatus = VOICE_QUEUE_MULTI;
            playVoice();
        }
    }

    /**
     * Replays just the one message, checked only for type "2", so read or own voice messages can
     * be played again.
     */
    public void onEventMainThread(VoicePlayRestart event) {
        mCurVoiceMsg = null;
        mVoiceQueueStatus = VOICE_QUEUE_NONE;
        mVoicePlayQueue.clear();
        mVoicePlayUtils.stopPlay();

        String msgId = event.getMessageId();
        if (msgId != null) {
            int i;
            for (i = 0; i < mChatBeanList.size(); i++) {
                Message message = mChatBeanList.get(i);
                if (msgId.equals(message.msgId)) {
                    if ("2".equals(message.msgType)) {
                        mVoicePlayQueue.add(message);
                    }
                    break;
                }
            }
            mVoiceQueueStatus = VOICE_QUEUE_SINGLE;
            playVoice();
        }
    }

    /**
     * Clears the queue and the current message before stopping, so the onPlayStop callback that
     * may follow finds nothing left to play.
     */
    public void onEventMainThread(VoicePlayStop event) {
        mCurVoiceMsg = null;
        mVoiceQueueStatus = VOICE_QUEUE_NONE;
        mVoicePlayQueue.clear();
        mVoicePlayUtils.stopPlay();
    }

    /**
     * 创建显示动画
     */
    private ObjectAnimator createShowAnimation(final View view) {
        // Fades in over 500 ms while sliding right by 10 pixels from an offset based on getLeft();
        // with left 30, translationX goes from 20 to 30. The view is made visible at the start,
        // which the GONE check in the status listener depends on.
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        int left = view.getLeft();
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", left - 10, left);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, pvhAlpha, pvhX);
        anim.setDuration(500);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ViewUtils.visible(view);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return anim;
    }

    /**
     * 创建隐藏动画
     */
    private ObjectAnimator createHideAnimation(final View view) {
        // The reverse of the show animation. The view becomes GONE only when the animation ends,
        // so during those 500 ms it still counts as VISIBLE to the checks that decide when to hide
        // it.
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        int left = view.getLeft();
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", left, left - 10);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, pvhAlpha, pvhX);
        anim.setDuration(500);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtils.gone(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return anim;
    }

}

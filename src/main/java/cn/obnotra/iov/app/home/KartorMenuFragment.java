/*
 * Drives the home screen: a card list built from local databases, a header title that follows the
 * command-channel status, a music play bar, and the contacts and drive-mode buttons. Card
 * refreshes run UpdateCardsListDataTask on one shared background executor, which posts the built
 * CardsData to UpdateCardsListRunnable on the main handler. Two flags fold requests that arrive
 * mid-refresh into one follow-up pass. Event-bus registration in onActivityCreated is undone in
 * onDestroyView, and a timer task scheduled in onStart and cancelled in onStop polls team status
 * every 10 seconds. Drive mode opens from the button, or when the car list reports ignited bound
 * cars.
 */
package cn.obnotra.iov.app.home;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.Constans;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.KartorApplication;
import cn.obnotra.iov.app.customized.CustomizedHelper;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.database.DbHelperCircleTeam;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.data.database.DbHelperNotifySummary;
import cn.obnotra.iov.app.home.card.CardsAdapter;
import cn.obnotra.iov.app.home.card.CardsController;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.publichelper.HomePublicHelperItemFragment;
import cn.obnotra.iov.app.home.team.util.TeamStatusCallback;
import cn.obnotra.iov.app.home.team.util.TeamUtils;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.service.UpdateGroupInfoService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.ThreadHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CmdChannelStatusChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.HomeCardsUnreadRefreshEvent;
import cn.obnotra.iov.app.sys.eventbus.subscribers.HomeCardsSubscriber;
import cn.obnotra.iov.app.sys.eventbus.util.EventBusUtils;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.AsyncProcessListener;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.GuideDialog;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.ReceiveMessageTaskCallback;
import cn.obnotra.iov.app.webapi.cmdchannel.CmdChannelManager;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;
import cn.obnotra.iov.app.webapi.task.ReceiveMessageTask;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implementing HomeCardsSubscriber.EventsListener lets card-change events reach onCardsChanged.
 * The fragment itself is also registered on the global bus, so the onEventMainThread handlers
 * below receive play-state and channel-status events.
 */
public class KartorMenuFragment extends BaseFragment implements HomeCardsSubscriber.EventsListener {

    private static final String TAG = KartorMenuFragment.class.getSimpleName();

    /**
     * Title states are ordered on purpose. updateTitle compares mTitleStatus with
     * TITLE_STATUS_RECEIVE_MESSAGE, so states 0, 1 and 2 let a message receive start. States 3 and
     * 10 block another one until a disconnected, connecting or other status resets the state.
     */
    private static final int TITLE_STATUS_DISCONNECTED = 1;
    private static final int TITLE_STATUS_CONNECTING = 2;
    private static final int TITLE_STATUS_RECEIVE_MESSAGE = 3;
    private static final int TITLE_STATUS_RECEIVE_MESSAGE_COMPLETE = 10;

    /**
     * Static, so every instance of the fragment shares this single thread. Card-data builds
     * therefore never overlap and run in the order they were submitted.
     */
    private static final ExecutorService UPDATE_CARDS_LIST_EXCUTOR = Executors
            .newSingleThreadExecutor();

    /**
     * All results built on background or timer threads are posted through this handler, because
     * the adapter and views may only be touched on the main thread.
     */
    private final Handler mMainHandler = ThreadHelper.getMainHandler();

    @InjectView(R.id.home_list_lv)
    RecyclerView mHomeListLv;
    @InjectView(R.id.dot_alert)
    ImageView mContactsDotAlert;
    @InjectView(R.id.header_title_loading)
    ProgressBar mHeaderTitleLoading;
    @InjectView(R.id.header_left_btn)
    ImageButton mDriveModeBtn;
    private CardsAdapter mCardsListAdapter;
    private UpdateCardsListDataTask mUpdateCardsListDataTask;
    private HomeCardsSubscriber mCardsSubscriber;
    private ViewTipModule mViewTipModule;
    /**
     * Filled lazily on the first background build from the stored public configure list, and
     * reused by every later build. It holds only non-null, non-empty publicid values.
     */
    private HashSet<String> mStickPublicIds;
    private ArrayList<PublicConfigureInfo> mStickPublicConfigureInfos;
    /**
     * mIsCardsListOnUpdating stays true from the start of a build until its result is applied or
     * the delayed follow-up runs. mIsCardsListNeedUpdate records that a request arrived in the
     * meantime.
     */
    private boolean mIsCardsListNeedUpdate = false;
    private boolean mIsCardsListOnUpdating = false;
    private final UpdateCardsListRunnable mUpdateCardsListRunnable = new UpdateCardsListRunnable();
    /**
     * Runs 500 ms after a refresh that saw a pending request. It clears the in-progress flag
     * first; otherwise updateCardsList would only set the pending flag again and no new build
     * would start.
     */
    private final Runnable mDelayKeepOnUpdateCardsListRunnable = new Runnable() {

        @Override
        public void run() {
            mIsCardsListOnUpdating = false;
            updateCardsList();
        }
    };
    /**
     * Posted from the team-status timer thread, so the refresh itself starts on the main thread
     * where the flags are managed.
     */
    private final Runnable mTeamUpdateCardsListRunnable = new Runnable() {

        @Override
        public void run() {
            updateCardsList();
        }
    };
    private BlockDialog mBlockDialog;
    /**
     * Stays 0 until updateTitle first picks a state. See the ordering of the TITLE_STATUS_
     * constants.
     */
    private int mTitleStatus = 0;
    private String mTopTitle;
    /**
     * A new instance is assigned on every onStart, because onStop cancels the previous one.
     */
    private TimerTask task;
    private AlertDialog mCarDialog;
    /**
     * Group ids taken from the latest card build. The team-status timer task reads them on its own
     * thread.
     */
    private ArrayList<String> mGroupIds;
    @InjectView(R.id.kplay_bar_layout)
    KplayBarLayout mKplayBar;
    private KMusicPlayer mKMusicPlayer = KMusicPlayer.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The subscriber forwards card events to onCardsChanged. It is registered on the bus in
        // onActivityCreated and unregistered in onDestroyView.
        if (mCardsSubscriber == null) {
            mCardsSubscriber = new HomeCardsSubscriber(this);
        }
        // The title has to be known before the first showAppNameAsTitle call, which happens from
        // refreshTitle once the activity is created.
        updateCustomTitle();
    }

    /**
     * Takes the customized title when CustomizedHelper supplies one, and otherwise falls back to
     * the default tab title string. showAppNameAsTitle displays the result.
     */
    public void updateCustomTitle() {
        mTopTitle = CustomizedHelper.getTitle();
        if (mTopTitle == null) {
            mTopTitle = getResources().getString(R.string.main_tab_one_title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_menu_kartor, container, false);
        // Fills the @InjectView fields and the @OnClick handlers. Everything below that uses
        // mHomeListLv or mKplayBar depends on this call.
        ButterKnife.inject(this, root);
        // The right header button is looked up directly only to set its icon and make it visible.
        // Its click handling comes from @OnClick on startContacts.
        final ImageButton rightBtn = (ImageButton) root.findViewById(R.id.header_right_btn);
        rightBtn.setImageResource(R.drawable.icon_concant);
        rightBtn.setVisibility(View.VISIBLE);
        mBlockDialog = new BlockDialog(mActivity);

        mHomeListLv.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity,
                LinearLayoutManager.VERTICAL, false);
        mHomeListLv.setLayoutManager(layoutManager);

        // The tip module switches between the list and a default image. The adapter observer in
        // initCardsListView chooses between the two from the item count.
        mViewTipModule =
                new ViewTipModule(mActivity, (ViewGroup) root.findViewById(R.id.home_main_layout),
                        mHomeListLv, null);

        FragmentTransaction ft =
                MyFragmentUtils.getChildFragmentManager(this).beginTransaction();
        // Reuses a child fragment already tagged public_layout when one exists. This avoids adding
        // a second copy to R.id.public_layout when the view is created again.
        Fragment fragment =
                MyFragmentUtils.getChildFragmentManager(this).findFragmentByTag(
                        "public_layout");
        if (fragment == null) {
            fragment =
                    Fragment.instantiate(mActivity, HomePublicHelperItemFragment.class.getName(),
                            null);
            ft.add(R.id.public_layout, fragment, "public_layout");
        } else {
            ft.show(fragment);
        }
        ft.commit();

        // Each statistic callback from the play bar is reported to both analytics helpers.
        mKplayBar.setOnStatisticListener(new KplayBarLayout.OnStatisticListener() {
            @Override
            public void onStatistic() {
                KartorStatsCommonAgent.onEvent(mActivity, "2008");
                StatisticsUtils.onEvent(mActivity, "home_play_bar");
            }
        });

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // getIgnitionCars runs once each time the view is created. It may open drive mode straight
        // away when exactly one bound car is ignited.
        mKplayBar.setUserId(getUserId());
        getIgnitionCars();
    }

    @Override
    public void onResume() {
        super.onResume();
        showKplayBar();
    }

    /**
     * Shows the bar with the current track and playing state while the player is playing, and
     * hides it otherwise. The check runs on resume and on every KplayStateEvent.
     */
    private void showKplayBar() {

        if (mKMusicPlayer.isPlaying()) {
            ViewUtils.visible(mKplayBar);
            mKplayBar.setKplayMusicInfo(mKMusicPlayer.getCurrentPlay());
            mKplayBar.setKplayPlayingState();
        } else {
            ViewUtils.gone(mKplayBar);
        }
    }

    /**
     * Called on the main thread for each play-state change, so the bar follows play and stop
     * without waiting for the next resume.
     */
    public void onEventMainThread(KplayStateEvent event) {
        showKplayBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        ViewUtils.visible(mDriveModeBtn);

        // The adapter must exist before the bus registrations and the first updateCardsList,
        // because each refresh result is applied to mCardsListAdapter.
        initCardsListView();

        EventBusManager.global().register(mCardsSubscriber);
        EventBusManager.global().register(this);

        updateCardsList();
        // Reads the current channel status once, so the title is right before the first change
        // event arrives.
        refreshTitle();

        // The red dot shows only while the user has neither opened contacts nor granted contact
        // sync. Either action hides it.
        if (!SharedPreferencesUtils.isClickedContact(mActivity)
                && !SharedPreferencesUtils.isAuthoritySyncContact(mActivity)) {
            mContactsDotAlert.setVisibility(View.VISIBLE);
        } else {
            mContactsDotAlert.setVisibility(View.GONE);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh task is built every time, since the previous one was cancelled in onStop. It
        // runs immediately and then every 10000 ms while the fragment is started.
        task = new GetGroupTeamStatusTask();
        KartorApplication.getInstance().schedule(task, 0L, 10000L);
    }

    @Override
    public void onStop() {
        super.onStop();

        task.cancel();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed and dropped here. The null checks in the adapter's process
        // listener cover any later callback.
        if (mBlockDialog != null) {
            mBlockDialog.dismiss();
            mBlockDialog = null;
        }
        mViewTipModule = null;
        mHomeListLv = null;
        mKplayBar = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregistering here pairs with the registration in onActivityCreated. It keeps bus events
        // from reaching views that ButterKnife.reset is about to null.
        EventBusManager.global().unregister(this);
        EventBusManager.global().unregister(mCardsSubscriber);

        mCardsListAdapter.destory();

        // Cancels the running build, drops every posted refresh runnable and clears both flags, so
        // the next view's first updateCardsList is not deflected into the pending flag.
        cancelUpdateCardsList();
        if (mBlockDialog != null) {
            mBlockDialog.dismiss();
        }

        // Sets the flags that showLocationGuide checks: the first-launch flag becomes false and
        // the add-car flag true.
        SharedPreferencesUtils.setFirstLaunchForLocationSharingGuide(mActivity, false);
        SharedPreferencesUtils.putIsAddCar(mActivity, true);

        ButterKnife.reset(this);
    }

    private void initCardsListView() {

        // The block dialog shows while an adapter action is in progress and closes when it ends.
        // The null checks cover the dialog having been cleared in onDestroy.
        mCardsListAdapter =
                new CardsAdapter((BaseActivity) mActivity, new AsyncProcessListener() {

                    @Override
                    public void onProcessStart() {
                        if (mBlockDialog != null) {
                            mBlockDialog.show();
                        }

                    }

                    @Override
                    public void onProcessEnd() {
                        if (mBlockDialog != null) {
                            mBlockDialog.dismiss();
                        }
                    }

                });

        // After every notifyDataSetChanged, the observer picks the tip state from the item count.
        // For example, 0 items shows the default image and 3 items shows the list.
        mCardsListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                if (mCardsListAdapter.getItemCount() > 0) {
                    if (mViewTipModule != null) {
                        mViewTipModule.showSuccessState();
                    }
                } else {
                    if (mViewTipModule != null) {
                        mViewTipModule.showDefaultImage();
                    }
                }
            }

        });
        mHomeListLv.setAdapter(mCardsListAdapter);

    }

    /**
     * Every card event funnels into the coalescing logic of updateCardsList rather than starting a
     * build directly.
     */
    @Override
    public void onCardsChanged() {
        updateCardsList();
    }

    /**
     * Coalesces requests. While a build is in flight, calls only set the pending flag, so any
     * number of events during one build lead to at most one follow-up. For example, three
     * onCardsChanged calls during one build cause a single extra build, 500 ms after the first
     * result is applied.
     */
    private void updateCardsList() {
        if (mIsCardsListOnUpdating) {
            mIsCardsListNeedUpdate = true;
            return;
        }
        mIsCardsListOnUpdating = true;
        mIsCardsListNeedUpdate = false;
        mUpdateCardsListDataTask = new UpdateCardsListDataTask();
        // Runs on the shared single-thread executor, so this build queues behind any build from
        // another instance.
        mUpdateCardsListDataTask.executeOnExecutor(UPDATE_CARDS_LIST_EXCUTOR);
    }

    /**
     * Called from onDestroyView to stop all refresh activity for this view.
     */
    private void cancelUpdateCardsList() {

        if (mUpdateCardsListDataTask != null) {
            mUpdateCardsListDataTask.cancel(true);
        }

        mMainHandler.removeCallbacks(mUpdateCardsListRunnable);
        mMainHandler.removeCallbacks(mDelayKeepOnUpdateCardsListRunnable);
        mMainHandler.removeCallbacks(mTeamUpdateCardsListRunnable);

        mIsCardsListOnUpdating = false;
        mIsCardsListNeedUpdate = false;
    }

    private GuideDialog mGuideDialog;

    /**
     * The dialog is built once and reused, and a tap on the guide view closes it. It is shown only
     * when the first-use and already-shown flags are both true, the first-launch flag is false,
     * the add-car flag is true and tab 0 is current. Both first-use and shown flags are then
     * written false, so later calls skip it unless those flags are set again.
     */
    private void showLocationGuide() {
        if (mGuideDialog == null) {
            mGuideDialog = new GuideDialog(mActivity);
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            View view = inflater.inflate(R.layout.dialog_main_location_sharing_guide, null);
            mGuideDialog.setContentView(view);
            View guide = view.findViewById(R.id.guide_main_location_sharing);
            guide.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mGuideDialog.dismiss();
                }
            });
        }
        // 取到首次使用值为true的，把首次使用改为false并显示引导页
        boolean isFirstUseMainLocationSharing =
                SharedPreferencesUtils.getIsFirstUseMainLocationSharing(mActivity);
        boolean isShown = SharedPreferencesUtils.getIsHaveShownLocationSharingGuide(mActivity);
        boolean isFirstLaunch = SharedPreferencesUtils.isFirstLaunchForLocationSharingGuide(mActivity);
        boolean isAddCar = SharedPreferencesUtils.getIsAddCar(mActivity);

        // The cast requires the host activity to be a MainActivity.
        if (isFirstUseMainLocationSharing && isShown && !isFirstLaunch && isAddCar
                && ((MainActivity) mActivity).getCurrentTabIndex() == 0) {
            SharedPreferencesUtils.putIsHaveShownLocationSharingGuide(mActivity, false);
            SharedPreferencesUtils.putIsFirstUseMainLocationSharing(mActivity, false);
            mGuideDialog.show();
        }
    }

    /**
     * Builds CardsData for the current user from the group-chat, notify-summary and circle-team
     * tables. It then hands the data to the main thread, where the adapter is refreshed.
     */
    private class UpdateCardsListDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Priority 0 is the default thread priority, so this build does not run at the
            // background priority the worker would otherwise have.
            android.os.Process.setThreadPriority(0);

            if (mStickPublicIds == null) {
                mStickPublicIds = new HashSet<>();
                mStickPublicConfigureInfos =
                        SharedPreferencesUtils.getPublicConfigureInfoList(mActivity);
                if (mStickPublicConfigureInfos != null) {
                    for (PublicConfigureInfo info : mStickPublicConfigureInfos) {
                        if (info != null && info.publicid != null && !info.publicid.isEmpty()) {
                            mStickPublicIds.add(info.publicid);
                        }
                    }
                }
            }

            CardsData data = new CardsData();
            // The three helpers fill the same CardsData object in place. The order matters only in
            // that all three finish before the data is read below.
            DbHelperGroupChat.getGroupChats(data, getUserId(), mStickPublicIds);
            DbHelperNotifySummary.getNotifySumarys(data, getUserId());
            DbHelperCircleTeam.getGroupIdInTeamList(data, getUserId());

            // The keys of groupIdToGroupChatCard become the group ids that the team-status timer
            // polls.
            mGroupIds = new ArrayList<>(data.groupIdToGroupChatCard.keySet());

            if (data != null) {
                Set<String> groupIdsForNeedSync = data.groupIdsForNeedSync;
                // Groups flagged as needing sync are handed to UpdateGroupInfoService. A null or
                // empty set skips the call.
                if (groupIdsForNeedSync != null && !groupIdsForNeedSync.isEmpty()) {
                    UpdateGroupInfoService.putGroupIds(getAppHelper().getContext(), getUserId(),
                            groupIdsForNeedSync);
                }
                // The unread total from this build is posted with postSticky to the global bus.
                EventBusManager.global().postSticky(
                        new HomeCardsUnreadRefreshEvent(data.cardsTotalUnreadCount));
            }
            // The one runnable instance is reused. Setting its data and then posting it moves the
            // apply step to the main thread.
            mUpdateCardsListRunnable.setCardsData(data);
            mMainHandler.post(mUpdateCardsListRunnable);

            Log.d(TAG, "start update cards list");

            return null;
        }

    }

    /**
     * Called on the main thread for each channel status change. The title is recomputed from the
     * new status.
     */
    public void onEventMainThread(CmdChannelStatusChangeEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        if (event != null) {
            updateTitle(event.getStatus());
        }
    }

    private void refreshTitle() {
        CmdChannelManager manager = CmdChannelManager.getInstance(mActivity);
        int status = manager.getStatus();
        updateTitle(status);
    }

    /**
     * Maps channel status codes to title states. Codes 1 and 22 show the disconnected text with no
     * spinner, and 2, 10 and 20 show the connecting text with a spinner. Code 21 starts a message
     * receive, and any other code shows the app title with state 0.
     */
    private void updateTitle(int status) {
        switch (status) {
            case 1:
            case 22:
                updateTitleView(R.string.home_title_disconnected, false, TITLE_STATUS_DISCONNECTED);
                break;

            case 2:
            case 10:
            case 20:
                updateTitleView(R.string.home_title_connecting, true, TITLE_STATUS_CONNECTING);
                break;

            case 21:
                // A receive starts only from states 0, 1 or 2. Once the state is receiving (3) or
                // complete (10), repeated 21 statuses fetch nothing more.
                if (mTitleStatus < TITLE_STATUS_RECEIVE_MESSAGE) {
                    updateTitleView(R.string.home_title_receiving, true, TITLE_STATUS_RECEIVE_MESSAGE);
                    receiveNewMessage();
                }
                break;

            default:
                showAppNameAsTitle(0);
                break;
        }
    }

    /**
     * Both overloads set the state before the view, so callbacks that check mTitleStatus see the
     * new value.
     */
    private void updateTitleView(String title, boolean showLoading, int titleStatus) {
        mTitleStatus = titleStatus;
        setHeaderTitle(title);
        mHeaderTitleLoading.setVisibility(showLoading ? View.VISIBLE : View.GONE);
    }

    private void updateTitleView(int titleResId, boolean showLoading, int titleStatus) {
        mTitleStatus = titleStatus;
        setHeaderTitle(titleResId);
        mHeaderTitleLoading.setVisibility(showLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Success, failure and error all end in onReceiveMessageResult, so the receiving title does
     * not stay up. acceptResp drops the response once the fragment is destroyed.
     */
    private void receiveNewMessage() {
        ChatWebService.getInstance().receiveMessage(true,
                new ReceiveMessageTaskCallback(null) {
                    @Override
                    public void onSuccess(ReceiveMessageTask.QueryParams queryParams,
                            Void bodyJO, ReceiveMessageTask.ResJO resJO) {
                        super.onSuccess(queryParams, bodyJO, resJO);
                        onReceiveMessageResult();
                    }

                    @Override
                    public void onFailure(ReceiveMessageTask.QueryParams queryParams,
                            Void bodyJO, ReceiveMessageTask.ResJO resJO) {
                        super.onFailure(queryParams, bodyJO, resJO);
                        onReceiveMessageResult();
                    }

                    @Override
                    public void onError(Throwable errorThrowable) {
                        super.onError(errorThrowable);
                        onReceiveMessageResult();
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Restores the app title only if the state is still receiving. If a status change during the
     * request has already replaced the title, it is left as is.
     */
    private void onReceiveMessageResult() {
        if (mTitleStatus == TITLE_STATUS_RECEIVE_MESSAGE) {
            showAppNameAsTitle(TITLE_STATUS_RECEIVE_MESSAGE_COMPLETE);
        }
    }

    /**
     * The app title never shows the spinner. The caller picks the state: 0 for an unmapped status,
     * 10 after a completed receive.
     */
    private void showAppNameAsTitle(int titleStatus) {
        updateTitleView(mTopTitle, false, titleStatus);
    }

    /**
     * Applies one finished build on the main thread and decides whether the refresh cycle ends or
     * continues.
     */
    private class UpdateCardsListRunnable implements Runnable {

         private CardsData mCardsData;

         public void setCardsData(CardsData cardsData) {

         mCardsData = cardsData;
         }

        @Override
        public void run() {

            // Replaces the CardsController data with this build and the stored public configure
            // list, then redraws the whole list.
            CardsController.getInstance().resetAllData(mCardsData, mStickPublicConfigureInfos);
            mCardsListAdapter.notifyDataSetChanged();

            // A request arrived during the build, so mIsCardsListOnUpdating stays true and a
            // follow-up is scheduled 500 ms later, which spaces out consecutive builds. Otherwise
            // the cycle ends here.
            if (mIsCardsListNeedUpdate) {
                mMainHandler.postDelayed(mDelayKeepOnUpdateCardsListRunnable, 500);
            } else {
                mIsCardsListOnUpdating = false;
            }

            // The view type of the first card drives two side effects: type 4 writes the add-car
            // flag as false, and type 1 may show the location guide.
            int cardType = mCardsListAdapter.getItemViewType(0);

            if (cardType == 4) {
                SharedPreferencesUtils.putIsAddCar(mActivity, false);
            } else if (cardType == 1) {
                showLocationGuide();
            }
        }

    }

    /**
     * Opening contacts stores the clicked flag and hides the dot for good, then starts the contact
     * screen with the host's page info.
     */
    @OnClick(R.id.header_right_btn)
    void startContacts() {
        KartorStatsCommonAgent.onEvent(mActivity, "21");
        SharedPreferencesUtils.setClickedContact(mActivity);
        mContactsDotAlert.setVisibility(View.GONE);
        ActivityNav.home().startContactActivity(mActivity, ((BaseActivity) mActivity).getPageInfo());
        mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * With no bound cars, drive mode opens with an empty car id. With bound cars, the last
     * drive-mode car id in Constans.sEnterDriveModeCarId is reused, and a car is chosen only when
     * that id is empty.
     */
    @OnClick(R.id.header_left_btn)
    void enterDriveMode() {
        StatisticsUtils.onEvent(mActivity, "home_driving_mode");
        KartorStatsCommonAgent.onEvent(mActivity, "20");
        if (hasBindCars()) {
            String lastCarId = Constans.sEnterDriveModeCarId;
            if (TextUtils.isEmpty(lastCarId)) {
                getChooseCarId();
            } else {
                toDriveMode(lastCarId);
            }
        } else {
            toDriveMode("");
        }
    }

    /**
     * Closes any chooser already showing, then picks a car from the locally bound list. One car
     * opens directly, several show a chooser whose positions index bindCars, and zero does
     * nothing.
     */
    private void getChooseCarId() {

        if (mCarDialog != null && mCarDialog.isShowing()) {
            mCarDialog.dismiss();
        }
        final ArrayList<CarInfo> bindCars = getAppHelper().getCarData().getMyBoundCarList(
                getUserId());
        // 取出所有车信息
        if (bindCars.size() == 1) {
            // 只有一辆车直接进入驾驶模式
            toDriveMode(bindCars.get(0).carId);
        } else if (bindCars.size() > 1) {
            // 有多辆车,选择车辆进入驾驶模式
            List<DialogListAdapter.Item> data = new ArrayList<DialogListAdapter.Item>();
            for (int i = 0; i < bindCars.size(); i++) {
                DialogListAdapter.Item item = new DialogListAdapter.Item();
                item.imgSrcId = R.drawable.circle_share_car_pos_car_selector;
                item.des = bindCars.get(i).getDisplayName();
                data.add(item);
            }

            // Item labels come from getDisplayName, in the same order as bindCars, so the clicked
            // position maps straight back to a car.
            mCarDialog = DialogUtils.showListItenChooseDiadog(mActivity, data, new DialogListAdapter.CallBack() {

                @Override
                public void onItemClick(int posion, DialogListAdapter.Item item) {

                    if (mCarDialog != null && mCarDialog.isShowing()) {
                        mCarDialog.dismiss();
                    }
                    toDriveMode(bindCars.get(posion).carId);
                }
            });
        }
    }

    /**
     * True only for a non-null, non-empty bound-car list from the local car data.
     */
    private boolean hasBindCars() {

        boolean result = false;
        final ArrayList<CarInfo> bindCars = getAppHelper().getCarData().getMyBoundCarList(
                getUserId());
        // 取出所有车信息
        if (bindCars != null && !bindCars.isEmpty()) {
            result = true;
        }
        return result;
    }

    /**
     * Asks the web service for the car list and counts cars whose bind is "1" and acc is 1.
     * Exactly one such car opens drive mode on its cid, and more than one shows a chooser. None
     * does nothing. acceptResp ignores the response after destruction.
     */
    private void getIgnitionCars() {
        CarWebService.getInstance().getMyCarList(true,
                new GetMyCarListTaskCallback() {
                    @Override
                    public void onSuccess(GetMyCarListTask.QueryParams queryParams,
                            Void bodyParams, GetMyCarListTask.ResJO result) {
                        super.onSuccess(queryParams, bodyParams, result);

                        if (result.result == null || result.result.isEmpty())
                            return;
                        final List<GetMyCarListTask.ResJO.ResultItem> onfireCarsPos = new ArrayList<GetMyCarListTask.ResJO.ResultItem>();
                        for (int i = 0; i < result.result.size(); i++) {
                            GetMyCarListTask.ResJO.ResultItem item = result.result.get(i);
                            Log.d(tag, "getIgnitionCars#onSuccess() cid=" + item.cid + "; acc="
                                    + item.acc + "; bind=" + item.bind);
                            if ("1".equals(item.bind) && item.acc == 1) {
                                onfireCarsPos.add(item);
                            }
                        }

                        if (onfireCarsPos.size() == 1) {
                            // 只有一辆车是点火状态，直接进入驾驶模式
                            Log.d(tag,
                                    "getIgnitionCars#onSuccess() 只有一辆车点火，直接进入驾驶模式 cid="
                                    + onfireCarsPos.get(0).cid);
                            toDriveMode(onfireCarsPos.get(0).cid);
                        } else if (onfireCarsPos.size() > 1) {
                            Log.d(tag, "getIgnitionCars#onSuccess() 有多辆车点火，选择车辆进入驾驶模式");
                            // 有多辆车是点火状态，车辆选择进入驾驶模式
                            if (mCarDialog != null && mCarDialog.isShowing()) {
                                mCarDialog.dismiss();
                            }
                            List<DialogListAdapter.Item> data = new ArrayList<>();
                            for (int i = 0; i < onfireCarsPos.size(); i++) {
                                DialogListAdapter.Item item = new DialogListAdapter.Item();
                                item.imgSrcId = R.drawable.circle_share_car_pos_car_selector;
                                // A chooser label uses the nickname, falling back to the plate
                                // when the nickname is blank.
                                if (MyTextUtils.isBlank(onfireCarsPos.get(i).nickname)) {
                                    item.des = onfireCarsPos.get(i).plate;
                                } else {
                                    item.des = onfireCarsPos.get(i).nickname;
                                }
                                data.add(item);
                            }
                            mCarDialog = DialogUtils.showListItenChooseDiadog(mActivity, data, new DialogListAdapter.CallBack() {
                                @Override
                                public void onItemClick(int posion, DialogListAdapter.Item item) {

                                    if (mCarDialog != null && mCarDialog.isShowing()) {
                                        mCarDialog.dismiss();
                                    }
                                    toDriveMode(onfireCarsPos.get(posion).cid);
                                }
                            });
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Does anything only when a last drive-mode car id is set. It reopens drive mode if that car
     * is still bound with acc 1, and stops at the first match.
     */
    public void checkCarIgnition(){
        if (!TextUtils.isEmpty(Constans.sEnterDriveModeCarId)) {
            CarWebService.getInstance().getMyCarList(true,
                    new GetMyCarListTaskCallback() {
                        @Override
                        public void onSuccess(GetMyCarListTask.QueryParams queryParams,
                                              Void bodyParams, GetMyCarListTask.ResJO result) {
                            super.onSuccess(queryParams, bodyParams, result);

                            // The static id is read again here because it may differ from its
                            // value when the request was sent. An empty id ends the callback.
                            if (result.result == null || result.result.isEmpty()
                                    || TextUtils.isEmpty(Constans.sEnterDriveModeCarId))
                                return;

                            for (int i = 0; i < result.result.size(); i++) {
                                GetMyCarListTask.ResJO.ResultItem item = result.result.get(i);
                                Log.d(tag, "checkCarIgnition#onSuccess() cid=" + item.cid + "; acc="
                                        + item.acc + "; bind=" + item.bind);
                                if ("1".equals(item.bind) && item.acc == 1 && item.cid.equals(Constans.sEnterDriveModeCarId)) {
                                    toDriveMode(Constans.sEnterDriveModeCarId);
                                    return;
                                }
                            }
                        }

                        @Override
                        public boolean acceptResp() {
                            return !isDestroyedCompat();
                        }
                    });
        }
    }

    /**
     * Page info for the drive-mode screen: the black drive-mode color status, static title flag 1
     * and the inside app name as title.
     */
    @NonNull
    private PageInfo createPageInfo() {
        PageInfo pageInfo = new PageInfo();
        pageInfo.setStatus(PageInfo.ColorStatus.DRIVE_MODE_BLACK);
        pageInfo.setStaticTitle(1);
        pageInfo.setTitle(getString(R.string.app_name_inside));
        return pageInfo;
    }

    /**
     * Every path into drive mode goes through here with the same page info and slide transition.
     * An empty carId is passed on unchanged.
     */
    private void toDriveMode(final String carId) {

        PageInfo pageInfo = createPageInfo();
        ActivityNavCar.getInstance().startDriveMode(mActivity, carId, false, pageInfo);
        mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Runs on the timer thread. With known group ids it queries team status and, on each callback,
     * posts a card refresh to the main thread. With no ids it does nothing.
     */
    private class GetGroupTeamStatusTask extends TimerTask {
        @Override
        public void run() {
            if (mGroupIds != null && !mGroupIds.isEmpty())

                TeamUtils.getGroupTeamStatus(mActivity, null, mGroupIds, new TeamStatusCallback() {
                            @Override
                            public void teamStatus(List<GroupTeamStatusTask.ResJO.Result.GroupStatusInfo> gids) {
                                mMainHandler.post(mTeamUpdateCardsListRunnable);
                            }
                        }
                );
        }
    }
}

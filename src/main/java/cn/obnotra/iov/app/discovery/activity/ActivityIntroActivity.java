/*
 * Shows the intro page of one activity: its header data, its applicant counts, a button whose
 * action follows the apply state, and a list of participants. onCreate reads the activity id and
 * type from the intent, binds the views, registers on the global event bus and calls initView,
 * which starts getActivityData. A successful intro response fills the header widgets and puts an
 * IntroTopEntity at the head of mParticipants. For a custom tour that is running or ended and has
 * applicants, a rank entry follows it; otherwise getActivityApplyInfo makes a second request and
 * appends an apply-state entry and the participants. Click handlers read state from view tags and
 * from the cached response, and pull-down, the retry callback and bus events all reload the page
 * through getActivityData.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;
import cn.obnotra.iov.app.discovery.activity.adapter.ActivityIntroAdapter;
import cn.obnotra.iov.app.discovery.activity.callback.ApplyCheckCallBack;
import cn.obnotra.iov.app.discovery.activity.callback.CancelApplyCallBack;
import cn.obnotra.iov.app.discovery.activity.callback.CancelCollectTaskCallBack;
import cn.obnotra.iov.app.discovery.activity.callback.CollectTaskCallBack;
import cn.obnotra.iov.app.discovery.activity.callback.JoinGroupCallBack;
import cn.obnotra.iov.app.discovery.activity.listener.ApplyStateChangeListener;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.discovery.activity.model.IntroApplyStateEntity;
import cn.obnotra.iov.app.discovery.activity.model.IntroRankEntity;
import cn.obnotra.iov.app.discovery.activity.model.IntroTopEntity;
import cn.obnotra.iov.app.discovery.activity.model.ParticipantEntity;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.share.data.ActivityShareMessage;
import cn.obnotra.iov.app.share.listener.ActivityShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ApplyActivityEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CollectActivityEvent;
import cn.obnotra.iov.app.sys.eventbus.events.RefreshDataEvent;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.KartorActionDialog;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActivityDialogUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetActivityApplyInfoTask;
import cn.obnotra.iov.app.webapi.task.GetActivityIntroTask;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ActivityIntroActivity extends BaseActivity implements ApplyStateChangeListener
                                            ,PullToRefreshBase.OnRefreshListener2, RecyclerItemClickListener
{
    /**
     * Extra keys shared by newIntent and getIntentData; both must use these same constants or the
     * id and type arrive as -1.
     */
    private static final String INTENT_KEY_ACTIVITY_ID = "intent_key_activity_id";
    private static final String INTENT_KEY_ACTIVITY_TYPE = "intent_key_activity_type";

    /**
     * Passed to ApplyCheckCallBack and matched in onActivityResult so that only the result of the
     * apply flow is handled there.
     */
    private static final int REQUEST_CODE_APPLY_ACTIVITY = 16;

    /**
     * These fields are filled by ButterKnife.inject in onCreate; they are null before that and
     * after the injector's reset.
     */
    @InjectView(R.id.head_detail_btn)
    ImageButton mCollectionBtn;
    @InjectView(R.id.iv_collected)
    ImageView mCollectedIv;
    @InjectView(R.id.iv_left_star)
    ImageView mLeftHeartIv;
    @InjectView(R.id.iv_right_star)
    ImageView mRightHeartIv;
    @InjectView(R.id.participants_list)
    PullToRefreshRecyclerView mRecyclerView;
    @InjectView(R.id.circle_chat_map_btn)
    ImageButton mShareBtn;
    @InjectView(R.id.content_layout)
    RelativeLayout mContentLayout;//列表内容布局
    @InjectView(R.id.data_layout)
    RelativeLayout mDataLayout;//有数据的布局
    //以下为报名数据布局
    @InjectView(R.id.tv_applied_numbers)
    TextView mAppliedNumTv;
    @InjectView(R.id.tv_male_numbers)
    TextView mMalesTv;
    @InjectView(R.id.tv_female_numbers)
    TextView mFemalesTv;
    @InjectView(R.id.tv_activity_state)
    TextView mActivityStateTv;
    @InjectView(R.id.activity_state_layout)
    RelativeLayout mActivityStateLayout;
    @InjectView(R.id.enter_group_layout)
    RelativeLayout mGroupLayout;

    /**
     * Switches between the data layout and a tip state; its retry callback clears the list before
     * reloading, because getActivityData(false) does not clear.
     */
    private ViewTipModule mTipModule = null;
    private ActivityIntroAdapter mAdapter = null;
    /**
     * Mixed row list handed to the adapter: index 0 is an IntroTopEntity, then either an
     * IntroRankEntity or an IntroApplyStateEntity followed by the participant items.
     */
    private List<Object> mParticipants = new ArrayList<>();//活动详情参与人员信息集合
    private String mGroupId;//群组ID
    /**
     * Only 0 (not joined) and 1 (joined) lead to an action in enterGroup; any other value just
     * shows a toast.
     */
    private int mJoinGroup;//是否加入了群组 1为已加入
    private ActivityShareMessage message;
    private ActivityEntity mActInfo; //活动的内容以及详情
    /**
     * changeActivityStatus treats 0 as not applied and every other value as applied.
     */
    private int mApplyState = 0;//报名状态
    /**
     * 3 means ended in changeActivityStatus; together with type 2, the states 2 and 3 choose the
     * rank entry instead of the participant request.
     */
    private int mActivityState = 0;//活动状态
    private long mActivityId;//活动ID
    /**
     * -1 when the intent lacks it; 2 selects the custom-tour top view and the rank entry.
     */
    private int mActivityType;//活动类型
    /**
     * Cached from the last successful intro response so the apply-success dialog can show it
     * without another request.
     */
    private String mActivityTime;//活动时间
    private String mActivityName;//活动名字
    /**
     * Follows whether the group id is blank; after a successful apply it chooses between the
     * dialog offering the group chat and a plain toast.
     */
    private boolean mShowGroup = false;//是否显示群聊

    /**
     * Build the launch intent here so the extras use the keys getIntentData reads; the page info
     * goes under the literal key "pageInfo", not one of the constants.
     */
    public static Intent newIntent(Context context, long activityId, int activityType, PageInfo pageInfo) {
        Intent intent = new Intent(context, ActivityIntroActivity.class);
        intent.putExtra(INTENT_KEY_ACTIVITY_ID, activityId);
        intent.putExtra(INTENT_KEY_ACTIVITY_TYPE, activityType);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_intro);

        // Injection must come before initView, which uses the bound views at once.
        ButterKnife.inject(mActivity);

        //获取传递过来的数据
        getIntentData();

        // Needed for the three onEventMainThread handlers to receive events; it is paired with the
        // unregister in onDestroy.
        EventBusManager.global().register(this);

        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Missing extras give -1, and the requests are still sent with that value.
        mActivityId = intent.getLongExtra(INTENT_KEY_ACTIVITY_ID, -1);
        mActivityType = intent.getIntExtra(INTENT_KEY_ACTIVITY_TYPE, -1);
    }

    private void initView() {

        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.activity_intro));
        setPageInfoStatic();

        mShareBtn.setImageResource(R.drawable.head_share_btn);
        mShareBtn.setPadding(mShareBtn.getPaddingLeft(), 0, ImageUtils.dip2px(mActivity, 17), 0);
        mCollectionBtn.setImageResource(R.drawable.ico_collection_normal);
        // Both tags start at 0 because the click handlers cast getTag() to Integer: 0 on the
        // collection button means not collected, and 0 on the state text makes applyOrCallFriends
        // do nothing until data arrives.
        mCollectionBtn.setTag(0);
        mActivityStateTv.setTag(0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Only pull-down is enabled, which is why onPullUpToRefresh is empty.
        mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRecyclerView.setOnRefreshListener(this);

        // The first load passes false: the list is still empty, and a failure should show the
        // full-page fail state rather than keep old rows.
        getActivityData(false);

        // The retry callback clears the list itself before calling getActivityData(false), since
        // that argument does not clear.
        mTipModule = new ViewTipModule(mActivity, mContentLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                mParticipants.clear();
                getActivityData(false);
            }
        });
    }

    /**
     * Loads the intro and rebuilds the list. With isClearData true (pull-down and bus events) old
     * rows are cleared only once a successful response arrives, so a failed refresh keeps the old
     * rows and shows the success state instead of the error page.
     */
    private void getActivityData(final boolean isClearData) {
        DiscoveryWebService.getInstance().getActivityIntro(true, mActivityId, mActivityType,
                new MyAppServerGetTaskCallback<GetActivityIntroTask.QueryParams,
                        GetActivityIntroTask.ResJO>() {
            @Override
            public void onSuccess(GetActivityIntroTask.QueryParams requestData, Void reqExData,
                                  GetActivityIntroTask.ResJO responseData) {
                // Ends the pull-down spinner in every outcome; each callback starts with it.
                mRecyclerView.onRefreshComplete();
                if (responseData.isSuccess() && responseData.result != null) {
                    // The adapter is created once, on the first successful response, with that
                    // response's orgid, title and pic; later refreshes reuse it and keep those
                    // values.
                    if (mAdapter == null) {
                        mAdapter = new ActivityIntroAdapter(mActivity, mActivityId, mActivityType
                                , responseData.result.orgid,responseData.result.title, responseData.result.pic, ActivityIntroActivity.this
                                ,ActivityIntroActivity.this);

                        mRecyclerView.setAdapter(mAdapter);
                    }
                    // Clearing here and not before the request means a failed refresh never
                    // empties the visible list.
                    if (isClearData) {
                        mParticipants.clear();
                    }
                    mActInfo = responseData.result;
                    mApplyState = responseData.result.applied;
                    mActivityState = responseData.result.actst;
                    // Group id and membership come from the nested group object in the response.
                    mGroupId = responseData.result.group.id;
                    mJoinGroup = responseData.result.group.ismem;

                    // A blank group id hides the group entry and sets mShowGroup to false, which
                    // later turns the apply-success dialog into a toast.
                    if (MyTextUtils.isBlank(mGroupId)) {
                        ViewUtils.gone(mGroupLayout);//没有groupId 不显示聊天群信息
                        mShowGroup = false;
                    }else{
                        ViewUtils.visible(mGroupLayout);
                        mShowGroup = true;
                    }

                    // The tag holds the collected flag for collection(); the pressed icon shows
                    // only when the flag is exactly 1.
                    mCollectionBtn.setTag(responseData.result.collected);
                    mCollectionBtn.setImageResource(responseData.result.collected == 1 ?
                            R.drawable.ico_collection_pressed : R.drawable.ico_collection_normal);
                    ViewUtils.visible(mShareBtn, mCollectionBtn);
                    mAppliedNumTv.setText(responseData.result.applycnt + "人报名");
                    mMalesTv.setText(responseData.result.group.male + "人");
                    mFemalesTv.setText(responseData.result.group.female + "人");
                    // changeActivityStatus reads mActInfo, mApplyState and mActivityState, so it
                    // must run after they are set just above.
                    changeActivityStatus();//根据服务器返回字段确定按钮的显示

                    IntroTopEntity topEntity = new IntroTopEntity();
                    // Custom tours (type 2) use top view type 4 and the toppic image; every other
                    // type uses view type 0 and pic.
                    if (mActivityType == 2) {
                        topEntity.topViewType = 4;//定制游
                        topEntity.coverUrl = responseData.result.toppic;
                    } else {
                        topEntity.topViewType = 0;//其他默认显示类型
                        topEntity.coverUrl = responseData.result.pic;
                    }
                    // The chained assignment also caches the time string for the apply-success
                    // dialog.
                    topEntity.activityTime = mActivityTime = MyDateUtils.toActivityTime(responseData.result.stime, responseData.result.etime);
                    topEntity.activityType = mActivityType;
                    topEntity.activityState = mActivityState;
                    topEntity.applyLimit = responseData.result.applylimit;
                    topEntity.applyCount = responseData.result.applycnt;//已报名活动人数
                    topEntity.applyended = responseData.result.applyended;
                    topEntity.activityOrganizer = responseData.result.merchant;
                    topEntity.activityName = mActivityName = responseData.result.title;
                    if (!MyTextUtils.isBlank(responseData.result.addr)) {
                        // Distance suffix examples: 320 gives " (<500m)", 742.6 gives " (742m)"
                        // because the int cast drops the fraction, and 2350 gives " (2.4km)"
                        // through %.1f, which uses the default locale's decimal separator. A
                        // negative distance adds no suffix.
                        double distance = KartorMapUtils.getDistance(mActivity, responseData.result.lat,responseData.result.lng);
                        String addrDist = responseData.result.addr;
                        if (distance >= 0 && distance < 500) {
                            addrDist += " (<500m)";
                        } else if (distance >= 500 && distance < 1000) {
                            addrDist += " (" + (int) distance + "m)";
                        } else if (distance >= 1000) {
                            addrDist += " (" + String.format("%.1f", distance / 1000) + "km)";
                        }
                        topEntity.activityAddr = addrDist;
                    }
                    // The top entity always goes first; each caller that reloads has cleared the
                    // list before this point.
                    mParticipants.add(0, topEntity);

                    // A custom tour that is in state 2 or 3 and has at least one applicant shows a
                    // rank entry at index 1 and finishes here; any other case makes the second
                    // request for participants.
                    if (mActivityType == 2 //定制游
                            && (mActivityState == 2 || mActivityState == 3)
                            && mActInfo.applycnt > 0) {

                        // This branch settles the tip state itself, while the other branch leaves
                        // it to getActivityApplyInfo's callbacks.
                        mTipModule.showSuccessState();

                        IntroRankEntity rankEntity = new IntroRankEntity();
                        rankEntity.rankurl = responseData.result.rankurl;
                        mParticipants.add(1, rankEntity);
                        mAdapter.setList(mParticipants);
                    } else {
                        getActivityApplyInfo();
                    }

                } else {//如果数据不正确
                    // A response that is not a success or has no result shows fail state "1001",
                    // even on a refresh.
                    mTipModule.showFailState("1001");
                }
            }

            @Override
            public void onFailure(GetActivityIntroTask.QueryParams requestData, Void reqExData,
                                  GetActivityIntroTask.ResJO responseData) {
                mRecyclerView.onRefreshComplete();
                ToastUtils.showFailure(mActivity, responseData);

                // The response may be null, so it is checked before reading the error code; error
                // 9998 closes the page instead of showing a state.
                if (responseData != null && responseData.getError() == 9998) {
                    finish();
                } else if (isClearData) {
                    mTipModule.showSuccessState();
                } else {
                    mTipModule.showFailState("1001");
                }
            }

            @Override
            public void onError(Throwable error) {
                mRecyclerView.onRefreshComplete();
                ToastUtils.showError(mActivity);

                if (isClearData) {
                    mTipModule.showSuccessState();
                } else {
                    mTipModule.showFailState("1002");
                }
            }

            // Responses are dropped once the activity is destroyed, so no callback touches views
            // that are gone.
            @Override
            public boolean acceptResp() {
                return !ActivityIntroActivity.this.isDestroyedCompat();
            }
        });
    }

    /**
     * Second step of a load: appends the apply-state entry and the participants after the top
     * entity that getActivityData has already added.
     */
    private void getActivityApplyInfo() {
        DiscoveryWebService.getInstance().getActivityApplyInfo(true, mActivityId,
                new MyAppServerGetTaskCallback<GetActivityApplyInfoTask.QueryParams,
                        GetActivityApplyInfoTask.ResJO>() {
                    @Override
                    public void onSuccess(GetActivityApplyInfoTask.QueryParams requestData, Void reqExData,
                                          GetActivityApplyInfoTask.ResJO responseData) {
                        // The success state is shown first, whatever comes back; with no items the
                        // adapter still gets the list holding only the top entity.
                        mTipModule.showSuccessState();

                        if (responseData.isSuccess() && responseData.result != null && responseData.result.items != null && !responseData.result.items.isEmpty()) {
                            // The apply-state entry is added only when there are items, and its
                            // participants count is the number of items returned, for example 12
                            // items give 12.
                            IntroApplyStateEntity applyStateEntity = new IntroApplyStateEntity();
                            applyStateEntity.applyState = mApplyState;
                            applyStateEntity.activityState = mActivityState;
                            applyStateEntity.participants = responseData.result.items.size();
                            mParticipants.add(applyStateEntity);
                            mParticipants.addAll(responseData.result.items);
                        }
                        mAdapter.setList(mParticipants);
                    }

                    @Override
                    public void onFailure(GetActivityApplyInfoTask.QueryParams requestData, Void reqExData,
                                          GetActivityApplyInfoTask.ResJO responseData) {
                        ToastUtils.showFailure(mActivity, responseData);
                        // A failure shows the fail state even though the top entity is already in
                        // the list.
                        mTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(mActivity);
                        mTipModule.showFailState("1002");
                    }
                    @Override
                    public boolean acceptResp() {
                        return !ActivityIntroActivity.this.isDestroyedCompat();
                    }
                });
    }

    /**
     * Maps the two states to a button kind: an ended activity (3) gives 4; otherwise a closed
     * application gives 3 if not applied and 2 if applied, and an open one gives 1 if not applied
     * and 2 if applied. Example: actst 1, applyended 0, applied 1 gives 2, call friends.
     */
    private void changeActivityStatus() {
        Log.d(tag, "changeActivityStatus() mApplyState=" + mApplyState + "; mActivityState=" + mActivityState);
        //活动围绕着 是否报名 是否结束 2个状态变量切换
        if (mActivityState == 3) { //活动已经结束
            setActivityStatusFont(4);
        } else {
            if (mActInfo.applyended == 1) {//如果报名结束了
                if (mApplyState == 0) {//如果没有报名
                    setActivityStatusFont(3);
                } else {//已经报名了
                    setActivityStatusFont(2);
                }
            } else {//报名还没结束
                if (mApplyState == 0) {//如果没有报名
                    setActivityStatusFont(1);
                } else {//已经报名了
                    setActivityStatusFont(2);
                }
            }
        }
    }

    private void setActivityStatusFont(int type) {
        // The tag is what applyOrCallFriends reads, so it is updated together with the text.
        mActivityStateTv.setTag(type);

        switch (type) {
            case 1://报名
                mActivityStateTv.setText(getString(R.string.apply_activity));
                mActivityStateTv.setTextColor(getResources().getColor(R.color.left_orange));
                // Kinds 1 and 2 keep the layout clickable; 3 and 4 disable it, so clicks on an
                // ended state never reach applyOrCallFriends.
                mActivityStateLayout.setEnabled(true);
                break;
            case 2://召唤朋友
                mActivityStateTv.setText(getString(R.string.call_friend));
                mActivityStateTv.setTextColor(getResources().getColor(R.color.left_orange));
                mActivityStateLayout.setEnabled(true);
                break;
            case 3://报名已结束
                mActivityStateTv.setText(getString(R.string.apply_is_over));
                mActivityStateTv.setTextColor(getResources().getColor(R.color.common_list_content_color));
                mActivityStateLayout.setEnabled(false);
                break;
            case 4://活动已结束
                mActivityStateTv.setText(getString(R.string.activity_is_over));
                mActivityStateTv.setTextColor(getResources().getColor(R.color.common_list_content_color));
                mActivityStateLayout.setEnabled(false);
                break;
            // Any other value changes neither text nor colour, but the tag set above is still
            // kept.
            default:
                break;
        }
    }

    @OnClick(R.id.activity_state_layout)
    public void applyOrCallFriends() {
        // The tag is always an Integer, set in initView and setActivityStatusFont; kinds 0, 3 and
        // 4 fall through and do nothing.
        int actStatus = (Integer) mActivityStateTv.getTag();
        if (actStatus == 1) {//还没有报名 进入报名页面
            getApplyQualification();//获得报名资质
        } else if (actStatus == 2) {//进入召唤朋友界面
            invite();
        }
    }

    //召唤朋友
    @OnClick(R.id.circle_chat_map_btn)
    void invite() {
        // mActInfo is null until the first successful intro response, so sharing is refused until
        // then.
        if (mActInfo == null) {
            ToastUtils.show(getApplicationContext(), "暂未获取活动信息，请稍后再试。");
        } else {
            StatisticsUtils.onEvent(mActivity, "find_activity_share");
            KartorStatsAgent.onEvent(mActivity, "051111");

            // typeEnum stays null for an acttype other than 1, 2 or 3, and is passed on as null.
            ActivityShareMessage.ActivityTypeEnum typeEnum = null;
            if (mActInfo.acttype == 1) {
                typeEnum = ActivityShareMessage.ActivityTypeEnum.OFFLINE_ACTIVITY_INTRO;
            } else if (mActInfo.acttype == 2) {
                typeEnum = ActivityShareMessage.ActivityTypeEnum.CUSTOM_ACTIVITY_INTRO;
            } else if (mActInfo.acttype == 3) {
                typeEnum = ActivityShareMessage.ActivityTypeEnum.ONLINE_ACTIVITY_INTRO;
            }
            // The activity id is passed twice, as both the first and the last argument.
            message = new ActivityShareMessage(String.valueOf(mActivityId),
                    mActInfo.title, mActInfo.pic, mActInfo.addr,
                    mActInfo.stime, mActInfo.etime, typeEnum, String.valueOf(mActivityId));
            ActivityShareListener listener = new ActivityShareListener(mActivity, message);
            ShareUtils.showSharePlatformDialog(mActivity, 200, listener);
        }
    }

    //进入群组
    @OnClick(R.id.enter_group_layout)
    void enterGroup() {
        // Also reached from the apply-success dialog, so it checks the group id again instead of
        // relying on the entry being visible.
        if (MyTextUtils.isNotBlank(mGroupId)) {
            StatisticsUtils.onEvent(mActivity, "find_activity_see");
            KartorStatsCommonAgent.onEvent(mActivity, "051011");
            if (mJoinGroup == 0) {//未加入群组
                GroupWebService.getInstance().joinGroup(mGroupId, new JoinGroupCallBack(mActivity,
                        mGroupId));//请求后台加群
            } else if (mJoinGroup == 1) {//已加入群组 则启动聊天群界面
                ActivityNav.chat().startCircleChat(mActivity, mGroupId, "6", null);
            } else {
                ToastUtils.show(getApplicationContext(), "加入群标识错误");
            }
        } else {
            ToastUtils.show(getApplicationContext(), "群信息获取失败");
        }
    }

    //活动收藏
    @OnClick(R.id.head_detail_btn)
    void collection() {//Disable 防止快速点击
        // The button is disabled before the request to block repeat taps; the request callbacks
        // receive the button, and only the invalid-state branch below enables it again here.
        mCollectionBtn.setEnabled(false);
        // The tag is 0 or 1, set from the server's collected flag or from a CollectActivityEvent.
        int collectState = (Integer) mCollectionBtn.getTag();
        if (collectState == 1) {//已收藏 则取消收藏
            DiscoveryWebService.getInstance().cancelCollectActivity(true, mActivityId,
                    new CancelCollectTaskCallBack(mActivity, mActivityId, mCollectionBtn, mLeftHeartIv, mRightHeartIv));
        } else if (collectState == 0) {//未收藏 则收藏
            DiscoveryWebService.getInstance().collectActivity(true, mActivityId,
                    new CollectTaskCallBack(mActivity, mActivityId, mCollectionBtn, mCollectedIv));
        } else {
            mCollectionBtn.setEnabled(true);//恢复可点
            ToastUtils.show(getApplicationContext(), "收藏状态错误");
        }
    }

    //取消报名
    @Override
    public void onApplyStateChange() {
        final KartorActionDialog clearDialog = new KartorActionDialog(mActivity);
        clearDialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                if (clearDialog.isShowing()) {
                    clearDialog.dismiss();
                }
                cancelApply();
            }
        });
        clearDialog.addDialogContent(getString(R.string.cancel_apply));
        clearDialog.setTopPrompt(getString(R.string.cancel_apply_activity));
        clearDialog.setCancelTxt(getString(R.string.temporarily_not_cancel_apply));
        clearDialog.show();
    }

    /**
     * Sends the cancel request; what happens next is handled by CancelApplyCallBack.
     */
    private void cancelApply() {
        StatisticsUtils.onEvent(mActivity, "find_activity_cancel");

        DiscoveryWebService.getInstance().cancelApplyActivity(true, mActivityId,
                new CancelApplyCallBack(mActivity, mActivityId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the apply flow started by getApplyQualification is handled here.
        if (requestCode == REQUEST_CODE_APPLY_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                // This activity is itself registered for ApplyActivityEvent, so this post also
                // reloads the page through getActivityData(true).
                EventBusManager.global().post(new ApplyActivityEvent(mActivityId, 0));
                if(mShowGroup){
                    ActivityDialogUtils.showApplySuccessDialog(mActivity, mActivityName, mActivityTime, mShowGroup, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if(mShowGroup && which == DialogInterface.BUTTON_POSITIVE){//报名成功后 点击了进入群聊
                                enterGroup();
                            }
                        }
                    });
                }else{
                    ToastUtils.show(mActivity, getString(R.string.sign_up_success));
                }
            }else if (resultCode == 1) {
                // Result code 1 carries a "message" extra that is shown in the failure dialog.
                ActivityDialogUtils.showApplyFailedDialog(mActivity, data.getStringExtra("message"),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Checks whether the user may apply; ApplyCheckCallBack gets the request code, so the result
     * of the apply screen comes back to onActivityResult.
     */
    private void getApplyQualification() {
        StatisticsUtils.onEvent(mActivity, "find_activity_enroll");

        DiscoveryWebService.getInstance().getActivityApplicable(true, mActivityId,
                new ApplyCheckCallBack(mActivity, mActivityId, mActivityType, REQUEST_CODE_APPLY_ACTIVITY));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull refresh passes true, keeping the old rows until new data arrives.
        getActivityData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Must be paired with the register in onCreate so the bus stops calling handlers on a
        // destroyed activity.
        EventBusManager.global().unregister(this);
    }

    /**
     * Keeps the tag and icon in step with collection changes made anywhere, so the next
     * collection() tap picks the right request.
     */
    public void onEventMainThread(CollectActivityEvent event) {
        Log.d(tag, "onEventMainThread() isCollection=" + event.isCollection());

        mCollectionBtn.setTag(event.isCollection() ? 1 : 0);
        mCollectionBtn.setImageResource(event.isCollection() ? R.drawable.ico_collection_pressed : R.drawable.ico_collection_normal);
    }

    /**
     * Reloads after any apply event, including the one this activity posts in onActivityResult.
     */
    public void onEventMainThread(ApplyActivityEvent event) {
        getActivityData(true);
    }

    public void onEventMainThread(RefreshDataEvent event) {
        // Reloads only when the event asks for it.
        if (event.isRefreshable()) {
            getActivityData(true);
        }
    }

    @Override
    public void onRecyclerItemClick(int position) {

        // The position is used as an index into mParticipants, so adapter positions must match the
        // list; a size above 2 means at least one row follows the top entry and its successor, and
        // only ParticipantEntity rows open the user page.
        if (position >= 0 && mParticipants.size() > 2) {
            Object itemObj = mParticipants.get(position);
            if (itemObj instanceof ParticipantEntity) {
                ParticipantEntity entity = (ParticipantEntity) itemObj;
                TopicDataUtil.setUserInfoNav((BaseActivity) mActivity, entity.uid, entity.nickname);
            }
        }
    }
}

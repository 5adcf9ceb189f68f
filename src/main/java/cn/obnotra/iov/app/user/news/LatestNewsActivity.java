/*
 * Shows a user's feed of latest dynamics, each entry either a topic or an activity, in a paged
 * pull-to-refresh list, and lets the owner publish a new topic. onCreate binds the views, reads
 * the user id, builds the adapter and requests the first page. getLatestData pages through the
 * server with a cursor and flattens each dynamic into mDataList; refreshView then pushes that list
 * and the returned user info to the adapter. Event-bus handlers keep mDataList and the adapter in
 * step when topics change, are deleted or are published, and when an activity is removed.
 */
package cn.obnotra.iov.app.user.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ApplyActivityEvent;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.entity.UserInfoCommonResJo;
import cn.obnotra.iov.app.webapi.task.GetLatestTask;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LatestNewsActivity extends BaseActivity {

    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;

    @InjectView(R.id.id_news_recycler)
    PullToRefreshRecyclerView mPullRecyclerView;

    private Context mContext;
    /**
     * Id of the user whose feed is shown, read from the launching intent; it is compared with the
     * signed-in account to decide ownership.
     */
    private String mUserId;
    /**
     * Paging cursor: null requests the first page, and the last non-empty page's result.param is
     * sent back to fetch the next one.
     */
    private String mRequestParam;
    private LatestNewsAdapter mAdapter;
    /**
     * Holds subject and activity objects side by side in feed order, which is why the elements are
     * Object and the handlers use instanceof checks.
     */
    private List<Object> mDataList = new ArrayList<>();
    private ViewTipModule mViewTipModule;
    private ActionSheetDialog mSheetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // setContentView must come before inject so the ids can be found, and inject must come
        // before ViewTipModule, which wraps the injected views.
        setContentView(R.layout.user_latest_news_layout);
        ButterKnife.inject(this);
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mPullRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getLatestData(true);
            }
        });
        // The adapter must exist and mUserId must be read before the first request, because the
        // callback fills the adapter and the query depends on mUserId.
        initRecycler();
        getIntentData();
        getLatestData(true);
        setHeaderTitle(R.string.latest_news_title);
        setHeaderLeftTextBtn();
        setPageInfoStatic();
        // The publish button appears only when the feed belongs to the signed-in account.
        if (getAccountUserId().equals(mUserId)) {
            setHeaderRightTextBtn(getString(R.string.latest_news_issuance));
        }
        // Subscribes both onEventMainThread handlers; onDestroy unregisters them.
        EventBusManager.global().register(this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mUserId = IntentExtra.getUserId(intent);
    }

    @OnClick(R.id.header_right_text)
    void publishImage() {
        showUploadImageDialog();
    }

    @OnLongClick(R.id.header_right_text)
    boolean publishText() {
        KartorStatsCommonAgent.onEvent(mActivity, "040911");
        StatisticsUtils.onEvent(mActivity, "find_topic_long_press");
        ActivityNav.discovery().startPublishTopic(mActivity, null, 0, getPageInfo());
        return true;
    }

    private void showUploadImageDialog() {
        // The sheet is built on first use and reused afterwards; one listener serves all three
        // buttons.
        if (mSheetDialog == null) {
            mSheetDialog = new ActionSheetDialog(mActivity);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.user_image_action_sheet, null);
            mSheetDialog.setContentView(view);
            Button takePhotoBtn = (Button) view.findViewById(R.id.image_choose_takephoto_btn);
            Button albumBtn = (Button) view.findViewById(R.id.image_choose_album_btn);
            Button cancelBtn = (Button) view.findViewById(R.id.action_sheet_cancel_btn);
            takePhotoBtn.setOnClickListener(mSheetListener);
            albumBtn.setOnClickListener(mSheetListener);
            cancelBtn.setOnClickListener(mSheetListener);
        }
        mSheetDialog.show();
    }

    private View.OnClickListener mSheetListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every button, cancel included, dismisses the sheet and records the statistics; only
            // album (type 2) and camera (type 1) open the publisher.
            mSheetDialog.dismiss();
            //统计发布分享信息
            KartorStatsCommonAgent.onEvent(mActivity, "040811");
            StatisticsUtils.onEvent(mActivity, "find_topic_publish");
            switch (v.getId()) {
                case R.id.image_choose_album_btn:
                    ActivityNav.discovery().startPublishTopic(mActivity, null, 2, ((BaseActivity) mActivity).getPageInfo());
                    break;
                case R.id.image_choose_takephoto_btn:
                    ActivityNav.discovery().startPublishTopic(mActivity, null, 1, ((BaseActivity) mActivity).getPageInfo());
                    break;
                default:
                    break;
            }
        }
    };

    private void initRecycler() {
        // The 5 passed here is the value the TopicInfoEvent handler compares with getCurrentAct.
        mAdapter = new LatestNewsAdapter((BaseActivity) mActivity, 5, new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                Object entity;
                try {
                    entity = mDataList.get(position);
                    // Only activity entries navigate. A topic entry fails this cast, the exception
                    // is caught and printed, and the tap does nothing.
                    ActivityEntity activityEntity = (ActivityEntity) entity;
                    ActivityNav.discovery().startActivityIntro(mContext, activityEntity.actid, activityEntity.acttype, getPageInfo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mPullRecyclerView.setAdapter(mAdapter);
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getLatestData(true);
                // Re-enables pull-up, which an empty page switches off.
                mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getLatestData(false);
            }
        });
    }

    /**
     * isAllNotify true restarts from the first page and replaces the list on success; false
     * appends the next page. The request sends null as the user id for the viewer's own feed and
     * mUserId otherwise.
     */
    public void getLatestData(final boolean isAllNotify) {
        if (isAllNotify) {
            mRequestParam = null;
        }
        DiscoveryWebService.getInstance().getLatestNews(true, (getAccountUserId().equals(mUserId) ? null : mUserId), mRequestParam,
                new MyAppServerGetTaskCallback<GetLatestTask.QueryParams, GetLatestTask.ResJO>() {
                    @Override
                    public void onSuccess(GetLatestTask.QueryParams requestData,
                                          Void responseData, GetLatestTask.ResJO responseJo) {
                        try {
                            if (isAllNotify) {
                                mDataList.clear();
                            }
                            // Each dynamic contributes its subject if it has one, otherwise its
                            // activity, otherwise nothing, so mDataList keeps the server's order
                            // with mixed types.
                            List<GetLatestTask.Dynamics> dnamicList = responseJo.result.dynamiclist;
                            if (null != dnamicList && dnamicList.size() > 0) {
                                for (GetLatestTask.Dynamics bean : dnamicList) {
                                    if (null != bean.subject) {
                                        mDataList.add(bean.subject);
                                    } else if (null != bean.activity) {
                                        mDataList.add(bean.activity);
                                    }
                                }
                                // The cursor advances only when the page had entries, so after an
                                // empty page the next request repeats the same cursor.
                                mRequestParam = responseJo.result.param;
                            } else {
                                // No entries: pull-up is switched off until a pull-down turns it
                                // back on. This also happens when a first-page load comes back
                                // empty.
                                mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Called after the try block, so the adapter is refreshed even when
                        // reading the list threw.
                        refreshView(responseJo.result.userinfo);
                    }

                    @Override
                    public void onFailure(GetLatestTask.QueryParams requestData,
                                          Void responseData, GetLatestTask.ResJO responseJo) {
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable error) {
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Replaces the adapter's data with the whole list on every call, then shows the content, or
     * the failure tip with code 1001 when the list is empty.
     */
    private void refreshView(UserInfoCommonResJo topicUserInfo) {
        mAdapter.setData(mDataList, topicUserInfo);
        mPullRecyclerView.onRefreshComplete();
        if (mDataList.size() > 0) {
            mViewTipModule.showSuccessState();
        } else {
            mViewTipModule.showFailState("1001");
        }
    }

    public void onEventMainThread(final TopicInfoEvent event) {
        if (null != event) {
            // Type 1 refreshes praise and comment counts, type 2 deletes a topic, and type 3 puts
            // a newly published topic at the top; other types are ignored.
            switch (event.getType()) {
                case 1:
                    // Events whose getCurrentAct equals the 5 this adapter was built with are
                    // skipped.
                    if (event.getCurrentAct() != 5) {
                        mAdapter.updateData(event.getId(), event.getPraise(), event.getPraiseNum(),
                                event.getCommentNum());
                    }
                    break;
                case 2:
                    mAdapter.deleteTopicData(event.getId());
                    // Walks backwards so that removing index i does not shift entries still to be
                    // checked; every topic with a matching subid is dropped.
                    for (int i = mDataList.size() - 1; i >= 0; i--) {
                        if (mDataList.get(i) instanceof TopicResJo && event.getId().equals(((TopicResJo) mDataList.get(i)).subid)) {
                            mDataList.remove(i);
                        }
                    }
                    break;
                case 3:
                    // The new topic goes to the top of both the adapter and mDataList, and the
                    // list scrolls there so it is visible.
                    mAdapter.addData(event.getTopicInfo(), event.getTopicInfo().userinfo);
                    mPullRecyclerView.getRefreshableView().scrollToPosition(0);
                    mDataList.add(0, event.getTopicInfo());
                    break;
                default:
                    break;
            }
        }
    }

    //删除对应的活动数据
    public void onEventMainThread(ApplyActivityEvent event) {
        // Only act type 1 is handled, and an empty list has nothing to remove.
        if (null == event || null == mDataList || mDataList.size() == 0
                || 1 != event.getActType()) {
            return;
        }
        for (int i = 0; i < mDataList.size(); i++) {
            Object object = mDataList.get(i);
            if (null != object && object instanceof ActivityEntity) {
                // The first matching activity is removed from mDataList and from the adapter at
                // the same index, and the loop stops at that match.
                if (event.getActivityId() == ((ActivityEntity) object).actid) {
                    mDataList.remove(i);
                    mAdapter.deleteByPosition(i);
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes what onCreate registered, so events stop reaching this activity after it is
        // destroyed.
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

}

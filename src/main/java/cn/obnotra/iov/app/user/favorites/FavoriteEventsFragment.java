/*
 * Lists favorite events in a pull-to-refresh list and lets the user cancel a saved event or report
 * it. onCreateView wires the views, registers for bus events, picks the city from preferences and
 * builds the list, which triggers the first load. refreshMyFavoriteData is the single loader,
 * called from pull-to-refresh, the tip module's callback, a collect event and a successful cancel.
 * Loaded items live in mEventDataList, which the adapter reads directly, so the list is refilled
 * in place rather than replaced. Item taps open the event's intro page, and a top-arrow event
 * opens the operations dialog for the item at its position.
 */
package cn.obnotra.iov.app.user.favorites;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.discovery.activity.adapter.ActivityAdapter;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CollectActivityEvent;
import cn.obnotra.iov.app.sys.eventbus.events.EventTopArrowEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.task.CancelCollectActivityTask;
import cn.obnotra.iov.app.webapi.task.GetActivityListTask;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteEventsFragment extends BaseFragment implements RecyclerItemClickListener {

    private Context mContext;
    private ActivityAdapter mAdapter;
    /**
     * Shared with the adapter by reference; the loader clears and refills it, and both click
     * handlers index into it.
     */
    private List<Object> mEventDataList = new ArrayList<>();

    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;

    @InjectView(R.id.id_favorite_recycler)
    PullToRefreshRecyclerView mPullRecyclerView;

    private BlockDialog mBlockDialog;
    private ViewTipModule mViewTipModule;

    /**
     * Fallback city name, replaced by the last city saved in preferences when that value is not
     * blank.
     */
    private String mActivityCity = "重庆";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.favorite_recycler_layout,container,false);
        ButterKnife.inject(this,view);

        // Registered here and unregistered in onDestroy, so bus events reach this fragment until
        // it is destroyed.
        EventBusManager.global().registerSticky(this);
        // Shown while a cancel request is in flight and dismissed in each of that request's
        // outcome callbacks.
        mBlockDialog = new BlockDialog(mActivity);

        String city = SharedPreferencesUtils.getLastActivityCity(mActivity);
        if(MyTextUtils.isNotBlank(city)){
            mActivityCity = city;
        }

        // The tip module switches the layout between the list and the empty, failure and success
        // states; its callback reloads the data.
        mViewTipModule = new ViewTipModule(mActivity,mMainLayout,mPullRecyclerView,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        refreshMyFavoriteData();
                    }
                });
        initRecycler();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    private void initRecycler() {
        mAdapter = new ActivityAdapter(mActivity, mEventDataList, this);
        mPullRecyclerView.setAdapter(mAdapter);
        // Only pulling from the start is enabled, so the list refreshes but has no load-more.
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshMyFavoriteData();
            }
        });
        //first get data
        refreshMyFavoriteData();
    }

    private void refreshView() {
        mAdapter.notifyDataSetChanged();
        mPullRecyclerView.onRefreshComplete();
        // The list is created with the field and never reassigned, so only the empty case leads to
        // the no-data tip.
        if (mEventDataList == null || mEventDataList.size() == 0) {
            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.ic_tip_image_04,getString(R.string.empty_data_suggest1));
        } else {
            mViewTipModule.showSuccessState();
        }
    }

    @Override
    public void onRecyclerItemClick(int position) {
        // Guards against a position past the end; with three items, position 2 is accepted and 3
        // is ignored.
        if(mEventDataList!=null && position <= (mEventDataList.size() - 1)){
            Object object = mEventDataList.get(position);
            if(object != null && object instanceof ActivityResJo) {
                ActivityResJo entity = (ActivityResJo) object;

                // The host activity must be a BaseActivity, since its page info is passed along
                // with the event id and type.
                ActivityNav.discovery().startActivityIntro(mActivity,
                        entity.actid, entity.acttype, ((BaseActivity) mActivity).getPageInfo());
            }
        }
     }

    private void refreshMyFavoriteData() {
        // The city name is mapped to a code for the request; every other filter is left null and
        // at most 100 items are asked for.
        String cityCode = CityData.getInstance(mActivity).getCityCode(mActivityCity);
        String favoriteFlag = null;
        String myActID = null;
        String actID = null;
        String recommendFlag = null;
        int cnt = 100;
        String cbcityid = null;

        DiscoveryWebService.getInstance().getActivityList(true, cityCode, 0,
                 favoriteFlag, myActID, actID, recommendFlag, cnt, cbcityid,
                new MyAppServerGetTaskCallback<GetActivityListTask.QueryParams,
                        GetActivityListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetActivityListTask.QueryParams queryParams,
                                          Void aVoid, GetActivityListTask.ResJO resJO) {
                        // The refresh spinner is stopped first so it ends on both the data branch
                        // and the empty branch.
                        mPullRecyclerView.onRefreshComplete();
                        // Only a non-empty result replaces the current items; a missing or empty
                        // result shows the no-data tip instead.
                        if (resJO.result != null && resJO.result.activitylists != null && resJO.result.activitylists.size() > 0) {
                            mViewTipModule.showSuccessState();

                            mEventDataList.clear();
                            mEventDataList.addAll(resJO.result.activitylists);

                            refreshView();
                        }else{
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.ic_tip_image_04,getString(R.string.empty_data_suggest1));
                        }
                    }

                    @Override
                    public void onFailure(GetActivityListTask.QueryParams queryParams, Void aVoid,
                                          GetActivityListTask.ResJO resJO) {
                        // Failure and error pass different codes to the tip module's failure
                        // state.
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable error) {
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once the fragment is destroyed, so the callback declines
                        // late responses.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Any collect event leads to a full reload rather than a local update of the list.
     */
    public void onEventMainThread(CollectActivityEvent event) {
        refreshMyFavoriteData();
    }

    public void onEventMainThread(EventTopArrowEvent event) {
        // The event carries a list position; the same end-of-list bound as item clicks applies,
        // and an item that is not an ActivityResJo is ignored.
        if(event != null && mEventDataList !=null && event.getPosition() <= (mEventDataList.size() - 1)) {

            Object object = mEventDataList.get(event.getPosition());

            if(object instanceof ActivityResJo) {
                ActivityResJo entity = (ActivityResJo) object;
                operateImgArraw(entity);
            }
        }
    }

    private void operateImgArraw(final ActivityResJo mEntity) {

        if(mEntity != null) {
            // The two flags go to the dialog as given; its callback hands back the action chosen
            // for this entity.
            TopicDataUtil.showOperateBtnDialog(mContext, true,false, new TopicDataUtil.TopicOperateCallBack() {
                @Override
                public void cancelCollect() {
                    // Blocks the screen until the cancel request reports back; each outcome below
                    // dismisses the dialog.
                    mBlockDialog.show();
                    DiscoveryWebService.getInstance().cancelCollectActivity(true, mEntity.actid, new MyAppServerTaskCallback<CancelCollectActivityTask.QueryParams, CancelCollectActivityTask.BodyJO, AppServerResJO>() {
                        @Override
                        public void onSuccess(CancelCollectActivityTask.QueryParams queryParams,
                                              CancelCollectActivityTask.BodyJO bodyJO,
                                              AppServerResJO appServerResJO) {
                            mBlockDialog.dismiss();

                            // On success the whole list is fetched again, so the cancelled event
                            // drops out of it.
                            refreshMyFavoriteData();
                        }

                        @Override
                        public void onFailure(CancelCollectActivityTask.QueryParams queryParams,
                                              CancelCollectActivityTask.BodyJO bodyJO,
                                              AppServerResJO errorResult) {
                            mBlockDialog.dismiss();
                            // Failures show the server's result, while errors below show a generic
                            // message.
                            ToastUtils.showFailure(mContext, errorResult);
                        }

                        @Override
                        public void onError(Throwable error) {
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mContext);
                        }

                        @Override
                        public boolean acceptResp() {
                            return !isDestroyedCompat();
                        }
                    });
                }

                @Override
                public void deleteOrReportOperate() {
                    // Opens the report screen with a fixed type string, the event id as text and
                    // the host's page info.
                    ActivityNavDiscovery.getInstance().startDiscoveryInformActivity(mActivity,
                            "1",
                            String.valueOf(mEntity.actid),
                            ((BaseActivity) mActivity).getPageInfo());
                }
            });
        }
    }

}

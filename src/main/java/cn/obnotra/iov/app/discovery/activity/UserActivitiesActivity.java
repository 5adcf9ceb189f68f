/*
 * List of the activities a user signed up for, loaded from the server one page at a time into
 * mActivities, which ActivityAdapter reads. getActivities(false) asks for the first page with no
 * cursor and replaces the list; getActivities(true) sends mParam, the cursor from the latest
 * response, and appends. Pull-down, the tip module's retry and onCreate all take the first-page
 * path, and only pull-up takes the next-page path. The tip module shows an empty or failure view
 * over the list depending on the outcome.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.adapter.ActivityAdapter;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetActivityListTask;
import cn.obnotra.iov.app.webapi.task.GetFriendActivityTask;

/**
 * 用户的活动: the activities the user of the intent (none for the signed-in user) signed up for,
 * a page at a time (pull up for the next, pull down to reload); a row opens the activity's intro.
 */
public class UserActivitiesActivity extends BaseActivity {

    private final List<Object> mActivities = new ArrayList<>();
    private ActivityAdapter mAdapter;
    private PullToRefreshRecyclerView mListView;
    private ViewTipModule mTipModule;
    /**
     * Whatever the intent holds, including null, is passed unchanged to getFriendActivity.
     */
    private String mUserId;
    /** The server's cursor of the next page. */
    private String mParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_activity);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.navi_user_activities_title);
        mUserId = IntentExtra.getUserId(getIntent());
        mListView = (PullToRefreshRecyclerView) findViewById(R.id.user_activities_list);
        mAdapter = new ActivityAdapter(mActivity, mActivities, null);
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        mListView.setAdapter(mAdapter);
        // BOTH turns on pull-down reload and pull-up next page; pull-up is never switched off
        // here, so pulling past the end just sends another request.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getActivities(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getActivities(true);
            }
        });
        mTipModule = new ViewTipModule(mActivity, (ViewGroup) findViewById(R.id.main_layout), mListView,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        getActivities(false);
                    }
                });
        getActivities(false);
    }

    /** The first page (replacing the list), or with more the page after the shown ones. */
    private void getActivities(final boolean more) {
        // A reload sends null instead of mParam so the server starts again from the first page.
        DiscoveryWebService.getInstance().getFriendActivity(true, mUserId, more ? mParam : null,
                new MyAppServerGetTaskCallback<GetFriendActivityTask.QueryParams, GetActivityListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetFriendActivityTask.QueryParams queryParams, Void aVoid,
                                          GetActivityListTask.ResJO resJO) {
                        mListView.onRefreshComplete();
                        if (!more) {
                            // Old rows are dropped only once a reload succeeds; a failed reload
                            // keeps them in the adapter, though the fail view covers them.
                            mActivities.clear();
                        }
                        // A response with no result or list still reaches notifyDataSetChanged
                        // below, so a reload that returns nothing empties the screen and shows the
                        // empty view.
                        if (resJO.result != null && resJO.result.activitylists != null) {
                            mParam = resJO.result.param;
                            mActivities.addAll(resJO.result.activitylists);
                        }
                        mAdapter.notifyDataSetChanged();
                        if (mActivities.isEmpty()) {
                            mTipModule.showNoDataStateWithImgAndText(R.drawable.ic_empty_activity,
                                    getString(R.string.navi_user_activities_empty));
                        } else {
                            mTipModule.showSuccessState();
                        }
                    }

                    @Override
                    public void onFailure(GetFriendActivityTask.QueryParams queryParams, Void aVoid,
                                          GetActivityListTask.ResJO resJO) {
                        mListView.onRefreshComplete();
                        ToastUtils.showFailure(mActivity, resJO);
                        // Only a failed first page shows the fail view ("1001" here, "1002" for a
                        // thrown error); a failed next page only shows a toast and keeps the rows
                        // on screen.
                        if (!more) {
                            mTipModule.showFailState("1001");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mListView.onRefreshComplete();
                        ToastUtils.showError(mActivity);
                        if (!more) {
                            mTipModule.showFailState("1002");
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses arriving after the screen is destroyed are dropped, so the
                        // callbacks never touch its views.
                        return !isDestroyedCompat();
                    }
                });
    }
}

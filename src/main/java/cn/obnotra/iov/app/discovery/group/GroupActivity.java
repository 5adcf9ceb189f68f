/*
 * Shows a paged list of groups that can be refreshed by pulling down, extended by pulling up, and
 * filtered by a tag chosen on another screen. Each load goes through loadDate, which sends the
 * page flag, the current tag and the paging value param. On success it appends the rows to
 * mInfoEntities and passes the whole list to the adapter. param is the value the last response
 * returned and is cleared whenever a fresh first page is wanted. The tag screen is opened with
 * request code 2055 and answers in onActivityResult. ViewTipModule switches between the list, the
 * empty tip and the fail tip, and its retry reloads the first page.
 */
package cn.obnotra.iov.app.discovery.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.group.adapter.GroupAdapter;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GroupsListTask;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;

public class GroupActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{

    public static final int GROUP_ACTIVITY = 0x67;

    @InjectView(R.id.group_list)
    PullToRefreshRecyclerView mRecyclerView;

    @InjectView(R.id.main_layout)
    RelativeLayout mDateView;

    private GroupAdapter mAdapter;

    /**
     * Holds the rows built so far; the adapter always receives this whole list, and it is cleared
     * only by a refresh that returns data.
     */
    private ArrayList<GroupInfoEntity> mInfoEntities = new ArrayList<>();

    /**
     * Stays null until a tag is chosen, and is sent with every load.
     */
    private String searchTag;
    /**
     * Paging value taken from the last successful response and sent back to fetch the next page.
     */
    private String param;

    private ViewTipModule mViewTipModule;

    public static final int NOT_RECORDE_JUMP_TYPE = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity);
        ButterKnife.inject(this);
        setHeaderTitle(getString(R.string.group));
        setHeaderLeftTextBtn();
        setPageInfoStatic();

        setHeaderRightTextBtn(getString(R.string.group_sifting));
        init();
        initView();
    }

    @OnClick(R.id.header_right_text)
    void startSifting(){
        // Request code 2055 is the value matched in onActivityResult.
        ActivityNavDiscovery.getInstance()
                .startGroupSiftingTagActivity(mActivity, mPageInfo, 2055, searchTag);
    }

    private void init(){
        loadDate(true);
        // The retry callback reloads with isUpRefresh true but keeps the current param.
        mViewTipModule = new ViewTipModule(mActivity, mDateView, mRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadDate(true);
            }
        });
    }

    private void initView() {
        mAdapter = new GroupAdapter(mActivity);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        // BOTH enables the pull-down and pull-up callbacks at the end of this class.
        mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mRecyclerView.setOnRefreshListener(this);

    }

    private void loadDate(final boolean isUpRefresh){
        // isUpRefresh becomes the first request argument: 1 for a refresh and 0 for loading more.
        GroupWebService.getInstance().getGroupsList(isUpRefresh ? 1 : 0, searchTag, param, new MyAppServerGetTaskCallback<GroupsListTask.QueryParams, GroupsListTask.ResJO>() {
            @Override
            public void onSuccess(GroupsListTask.QueryParams queryParams, Void aVoid, GroupsListTask.ResJO resJO) {

                // The refresh spinner is stopped first in every outcome.
                mRecyclerView.onRefreshComplete();

                // With data, a refresh first clears the old rows and loading more keeps them. Null
                // entries are skipped, so a page of 10 with 2 nulls adds 8 rows, and param then
                // moves to the new value.
                if (resJO.result != null && resJO.result.grouplist != null && resJO.result.grouplist.size() > 0) {

                    mViewTipModule.showSuccessState();
                    if(isUpRefresh) {
                        mInfoEntities.clear();
                    }
                    for (int i = 0; i < resJO.result.grouplist.size(); i++) {
                        if (resJO.result.grouplist.get(i) != null) {
                            GroupInfoEntity entity = resJO.result.grouplist.get(i).revertData();
                            mInfoEntities.add(entity);
                        }
                    }
                    param = resJO.result.param;
                    mAdapter.setDate(mInfoEntities);
                }else if ((resJO.result == null || resJO.result.grouplist == null || resJO.result.grouplist.size() == 0) && isUpRefresh) {
                    mViewTipModule.showNoDataStateWithImgAndText(R.drawable.ic_tip_image_04, getString(R.string.empty_data_suggest1));
                }
            }

            @Override
            public void onFailure(GroupsListTask.QueryParams queryParams, Void aVoid, GroupsListTask.ResJO resJO) {
                mRecyclerView.onRefreshComplete();
                ToastUtils.showFailure(mActivity, resJO);
                // The fail tip is shown only when the list is empty. "1001" marks a
                // server failure and "1002" a thrown error.
                if (mAdapter.getItemCount() == 0) {
                    mViewTipModule.showFailState("1001");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                mRecyclerView.onRefreshComplete();
                ToastUtils.showError(mActivity);
                // Same rule as onFailure, with the "1002" code for a thrown error.
                if (mAdapter.getItemCount() == 0) {
                    mViewTipModule.showFailState("1002");
                }

            }

            @Override
            public boolean acceptResp() {
                // Asks for the response only while the activity is not destroyed; an activity that
                // is not a BaseActivity always accepts it.
                return mActivity instanceof BaseActivity ? !((BaseActivity) mActivity).isDestroyedCompat() : true;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2055:
                // A cancelled tag screen leaves the filter as it was. A new tag clears param so
                // the filtered list starts again from its first page.
                if(resultCode == Activity.RESULT_OK) {
                    searchTag = IntentExtra.getContent(data);
                    param = "";
                    loadDate(true);
                    Log.v("search", searchTag);
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        // Pull-down restarts from the first page by clearing param, while pull-up keeps param to
        // fetch the next page.
        param = "";
        loadDate(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        loadDate(false);
    }
}

/*
 * Shows the groups that match a search term taken from the intent. onCreate injects the views, and
 * initDate sets up the header and search box and starts the server query. The response is turned
 * into GroupInfo rows for a RecyclerView, and tapping a row opens that group's details.
 * setViewTipModule then creates the status module that the callbacks use to show success or
 * failure. Its retry calls getDateList again.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.group.bean.GroupInfo;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupListSearchTask;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

public class GroupSearchActivity extends BaseActivity {

    @InjectView(R.id.search_result_list)
    RecyclerView mListView;
    @InjectView(R.id.search_input)
    EditText mSearchInput;
    @InjectView(R.id.group_search_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.group_search_date_layout)
    RelativeLayout mDataLayout;
    @InjectView(R.id.common_list_empty_layout)
    RelativeLayout mEmptyLayout;
    @InjectView(R.id.edit_view)
    LinearLayout editView;
    @InjectView(R.id.none_data_prompt_logo)
    ImageView mNoneBreakRuleLogo;
    @InjectView(R.id.none_data_prompt_tv)
    TextView mNoneDataPrompt;

    /**
     * Search term from the intent; it is sent as the query and shown in the header or the search
     * box.
     */
    private String mSearchContent;
    private LinearLayoutManager mLinearLayoutManager;
    private GroupSearchResultAdapter mAdapter;
    /**
     * Raw result items from the last successful response; row clicks read the group id from it by
     * position.
     */
    private ArrayList<GetGroupListSearchTask.ResJO.Items> mList = new ArrayList<>();
    private ArrayList<GroupInfo> mGroupInfos = new ArrayList<>();
    private ViewTipModule mViewTipModule;
    /**
     * Compared with SHOW_EDIT_VIEW to choose between a read-only search box and a title-only
     * header.
     */
    private String isShowEditView;
    public static final String SHOW_EDIT_VIEW = "1";
    public static final String HIDDEN_EDIT_VIEW = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groups_search_group_activity);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        initDate();
        setViewTipModule();
    }

    private void initDate() {
        Intent intent = getIntent();
        mSearchContent = IntentExtra.getSearchContent(intent);
        isShowEditView = IntentExtra.getShowType(intent);
        // In show mode the box displays the term but cannot be focused, and tapping it closes this
        // screen. Otherwise the box is hidden and the term becomes the title.
        if (SHOW_EDIT_VIEW.equals(isShowEditView)) {
            mSearchInput.setText(mSearchContent);
            setHeaderTitle(getString(R.string.search_result));
            mSearchInput.setFocusable(false);
            mSearchInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupSearchActivity.this.finish();
                }
            });
        } else {
            ViewUtils.gone(editView);
            setHeaderTitle(mSearchContent);
        }

        // The request starts before the adapter is created; the response callbacks use mAdapter
        // and mViewTipModule, which are created later in onCreate.
        getDateList();
        mAdapter = new GroupSearchResultAdapter(this, new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                // The position indexes mList, whose items were converted to GroupInfo in the same
                // order the adapter shows them.
                ActivityNavDiscovery.getInstance().startGroupDetailActivity(mActivity, mList.get(position).gid, mPageInfo);
            }
        });
        mListView.setAdapter(mAdapter);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(mLinearLayoutManager);
    }

    private void getDateList() {
        GroupWebService.getInstance().getGroupsListForSearch(true, mSearchContent, new MyAppServerTaskCallback<GetGroupListSearchTask.QueryParams, GetGroupListSearchTask.Body, GetGroupListSearchTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupListSearchTask.QueryParams queryParams, GetGroupListSearchTask.Body body, GetGroupListSearchTask.ResJO resJO) {
                // Replaced by the server's list, which may be null; both null and empty lead to
                // the empty-state branch.
                mList = resJO.result.items;
                mViewTipModule.showSuccessState();
                if (mList != null && mList.size() > 0) {
                    for (GetGroupListSearchTask.ResJO.Items item : mList) {
                        GroupInfo groupInfo = new GroupInfo(item);
                        mGroupInfos.add(groupInfo);
                    }
                    // Each response item is wrapped as a GroupInfo before being handed to the
                    // adapter.
                    mAdapter.setDate(mGroupInfos);
                    ViewUtils.visible(mListView);
                } else {
                    // With no results, the list is hidden and the shared empty layout shows the
                    // no-data image and text.
                    ViewUtils.gone(mListView);
                    ViewUtils.visible(mEmptyLayout);
                    mNoneBreakRuleLogo.setImageResource(R.drawable.search_no_data_image);
                    mNoneDataPrompt.setText(getString(R.string.search_no_data));
                }
            }

            @Override
            public void onFailure(GetGroupListSearchTask.QueryParams queryParams, GetGroupListSearchTask.Body body, GetGroupListSearchTask.ResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
                // The status module gets "1001" for a failure reported by the server and "1002"
                // for a thrown error, keeping the two cases distinct.
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showError(mActivity);
                mViewTipModule.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                // Responses that arrive after the activity is destroyed are refused.
                return !isDestroyedCompat();
            }
        });
    }

    private void setViewTipModule() {
        // The module switches between mMainLayout and mDataLayout, and its getData callback reruns
        // the same search, for example as a retry after a failure.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getDateList();
            }
        });
    }
}

/*
 * Lists the groups the user belongs to and lets them search, open a group chat or start creating a
 * group. onCreate binds the views, builds the tip module and then the adapters. onResume fetches
 * the list from GroupWebService each time, sorts it and hands it to MyGroupsAdapter, and keeps a
 * copy in searchList for local filtering. Search mode hides the title bar and the group list and
 * shows a search panel. Each edit filters searchList by group name or group number into
 * SearchMyGroupAdapter. Back and cancel leave search mode before the screen itself can close.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.obnotra.iov.app.widget.TitleCommonLayout;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

public class MyGroupsActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnTouchListener {
    @InjectView(R.id.mygroups_list)
    ListView mListView;

    @InjectView(R.id.search_groups_result)
    RecyclerView mSearchResult;
    @InjectView(R.id.edit_clear_btn)
    ImageButton mBtnClear;
    @InjectView(R.id.search_input)
    EditText mEditText;

    @InjectView(R.id.search_group_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.search_group_data_layout)
    RelativeLayout mDataLayout;

    @InjectView(R.id.cancel)
    TextView mCancelBtn;
    @InjectView(R.id.search_title_head)
    LinearLayout mSearchView;
    @InjectView(R.id.search_linear)
    LinearLayout mSearchLayout;
    @InjectView(R.id.common_title_layout)
    TitleCommonLayout mNavView;

    private ViewTipModule mViewTipModule;
    private SearchMyGroupAdapter mSearchAdapter;
    private MyGroupsAdapter mAdapter;
    /**
     * Comparator instance passed to ListSortUtils.sort when the fetched list is ordered.
     */
    private GetGroupListTask.ResJO.Items comparator = new GetGroupListTask.ResJO.Items();
    /**
     * Rebound to the server's item list on each successful fetch, so it may become null when the
     * response has no items.
     */
    private ArrayList<GetGroupListTask.ResJO.Items> mList = new ArrayList<>();
    /**
     * Holds a copy of the last fetched list, separate from mList, so filtering reads a stable set.
     */
    private ArrayList<GetGroupListTask.ResJO.Items> searchList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygroups_activity);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.group));
        setPageInfoStatic();
        setHeaderRightTextBtn(getString(R.string.createGroup));
        // The tip module must exist before onResume calls getDataList, which reports its states
        // there.
        setViewTipModule();
        initView();

    }

    /**
     * Empties the query and the search results; clearing the text also fires the watcher, which
     * shows the group list again.
     */
    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick() {
        mEditText.setText("");
        ViewUtils.gone(mBtnClear);
        mSearchAdapter.setDate(null, "");
    }

    /**
     * While the search panel is visible, back only closes search mode; the activity closes only
     * once the panel is gone.
     */
    @Override
    public void onBackPressed() {
        if (mSearchLayout.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            ViewUtils.gone(mSearchLayout);
            ViewUtils.visible(mNavView, mSearchView, mListView);
            ViewUtils.hideSoftInput(mActivity);
        }
    }

    /**
     * Enters search mode: both setText("") and setDate(null, "") are needed, so no earlier query
     * or results show up on reopening.
     */
    @OnClick(R.id.topic_search_btn)
    void showSearchView() {
        ViewUtils.visible(mCancelBtn, mSearchLayout);
        ViewUtils.gone(mNavView, mBtnClear, mSearchView);
        mEditText.setText("");
        mSearchAdapter.setDate(null, "");
        mEditText.requestFocus();
        ViewUtils.openSoftInput(mActivity, mEditText);
    }

    /**
     * Same steps as the search branch of onBackPressed; mListView is made visible again because a
     * query may have hidden it.
     */
    @OnClick(R.id.cancel)
    void showGroupList() {
        ViewUtils.gone(mSearchLayout);
        ViewUtils.visible(mNavView, mSearchView, mListView);
        ViewUtils.hideSoftInput(mActivity);
    }


    /**
     * The result callbacks switch the tip module between data, empty and failure states. A failure
     * also shows a toast.
     */
    private void getDataList() {
        GroupWebService.getInstance().getMyGroupsList(true, new MyAppServerGetTaskCallback
                <GetGroupListTask.QueryParams, GetGroupListTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupListTask.QueryParams queryParams, Void aVoid,
                                  GetGroupListTask.ResJO resJO) {
                mViewTipModule.showSuccessState();
                // The old list is emptied before mList is replaced; the adapter keeps its own
                // copy, so what it shows is not touched.
                if (mList != null) {
                    mList.clear();
                }
                searchList.clear();
                mList = resJO.result.items;
                // A null or empty item list shows the no-data tip, and the adapter keeps whatever
                // it showed before.
                if (mList != null && mList.size() > 0) {
                    ListSortUtils.sort(mList, comparator, new GetGroupListTask.ResJO.Items());
                    // The search source receives the sorted list, so matches come out in the same
                    // order as the list.
                    searchList.addAll(mList);
                    mAdapter.setDate(mList);
                } else {
                    mViewTipModule.showNoDataStateWithImgAndText(
                            R.drawable.ic_tip_image_04,
                            getString(R.string.empty_data_suggest1));
                }
            }

            @Override
            public void onFailure(GetGroupListTask.QueryParams queryParams, Void aVoid,
                                  GetGroupListTask.ResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
                // The two fail-state codes tell a server failure apart from a thrown error.
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable err) {
                ToastUtils.showError(mActivity);
                mViewTipModule.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                // Responses are dropped after the activity is destroyed.
                return !isDestroyedCompat();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched on every resume, so returning from group creation or a chat shows
        // fresh data.
        getDataList();
    }


    private void initView() {
        //初始化时隐藏搜索视图
        ViewUtils.gone(mSearchLayout);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        // mBlockDialog is not declared in this class.
        mBlockDialog = new BlockDialog(mActivity);
        mAdapter = new MyGroupsAdapter(mActivity);

        mListView.setAdapter(mAdapter);

        mSearchAdapter = new SearchMyGroupAdapter(mActivity);
        mSearchResult.setLayoutManager(manager);
        mSearchResult.setAdapter(mSearchAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnTouchListener(this);
        mSearchResult.setOnTouchListener(this);
        // Only onTextChanged acts; the other two callbacks are empty.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchTxt = mEditText.getText().toString().trim();
                // A query that is blank after trimming counts as empty: it hides the results and
                // brings back the full list. The results adapter keeps its last data until the
                // next non-blank query.
                if (MyTextUtils.isNotEmpty(searchTxt)) {
                    ViewUtils.visible(mBtnClear, mSearchLayout, mSearchResult);
                    ViewUtils.gone(mListView);
                    mSearchAdapter.setDate(getContactData(searchTxt), searchTxt);
                } else {
                    ViewUtils.gone(mSearchResult, mBtnClear);
                    ViewUtils.visible(mListView);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setViewTipModule() {
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout
                , new ViewTipModule.Callback() {

            @Override
            public void getData() {
                getDataList();
            }

        });
    }

    /**
     * The two statistics calls record the tap before navigation.
     */
    @OnClick(R.id.header_right_text)
    public void goCreateGroup() {
        KartorStatsCommonAgent.onEvent(mActivity, "150112");
        StatisticsUtils.onEvent(mActivity, "me_group_newbuilt");
        PageInfo lastPageInfo = IntentExtra.getPageInfo(getIntent());
        // pageFrom is 1 or 2 only when the calling page has a static title and its title matches
        // one of the two named strings; otherwise it stays 0.
        int pageFrom = 0;
        if (lastPageInfo != null && lastPageInfo.getStaticTitle() != 0) {
            String title = lastPageInfo.getTitle();
            if (title != null) {
                if (getString(R.string.main_tab_five_title).equals(title)) {
                    pageFrom = 1;
                } else if (getString(R.string.linkman).equals(title)) {
                    pageFrom = 2;
                }
            }
        }
        ActivityNavDiscovery.getInstance().startCreateGroupActivity(mActivity, mPageInfo, pageFrom);
    }

    /**
     * Runs over the fetched groups in order and keeps those whose name or number contains the
     * input. An empty searchList gives an empty list, never null.
     */
    private ArrayList<GetGroupListTask.ResJO.Items> getContactData(String inputContent) {
        ArrayList<GetGroupListTask.ResJO.Items> contacts = new ArrayList<>();
        if (searchList.size() > 0) {
            for (GetGroupListTask.ResJO.Items contact : searchList) {
                if (StringSearchUtils.matchByContain(contact.gname, inputContent, true)) {
                    contacts.add(contact);
                    // A group that matches by name is not checked by number, so no group is added
                    // twice.
                    continue;
                }
                if (StringSearchUtils.matchByContain(contact.gnumber, inputContent, true)) {
                    contacts.add(contact);
                }
            }
        }
        return contacts;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter through the parent, so the click resolves to the group
        // shown at that row.
        GetGroupListTask.ResJO.Items items = (GetGroupListTask.ResJO.Items) parent
                .getItemAtPosition(position);
        // Rows with a blank group id do not open a chat.
        if (!MyTextUtils.isBlank(items.gid)) {
            ActivityNav.chat().startCircleChat(mActivity, items.gid, "6", null);
        }
    }

    /**
     * Any touch on the list or the search results closes the keyboard; returning false lets the
     * view still handle the scroll or click.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewUtils.hideSoftInput(mActivity);
        return false;
    }
}

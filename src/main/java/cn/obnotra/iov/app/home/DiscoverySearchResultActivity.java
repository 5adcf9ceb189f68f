/*
 * Shows paged search results for a query and a tag taken from the launching intent. The first page
 * loads on create. Pulling from the end of the list requests the next page of 20, up to a limit of
 * five pages. The tag limits the search to a single result type, and each successful non-empty
 * page is appended to one shared list that is handed to the adapter. Typing toggles the clear
 * button, and the search button restarts from page 1 with new text.
 */
package cn.obnotra.iov.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.carloopers.data.SearchAllData;
import cn.obnotra.iov.app.discovery.carloopers.search.SearchResultAdapter;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.DiscoveryWebService.SearchType;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.SearchDiscoveryTask;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DiscoverySearchResultActivity extends BaseActivity {
    private BaseActivity mContext;
    /**
     * With the five-page limit in refreshData, the list holds at most 100 items if every page is
     * full.
     */
    private static final int PAGE_SIZE = 20;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.menu_right_edit_clean_btn)
    ImageButton mCleanBtn;
    @InjectView(R.id.search_edit)
    EditText mSearchFilterView;
    @InjectView(R.id.search_result_list)
    PullToRefreshRecyclerView mRecyclerView;
    private SearchResultAdapter mAdapter;
    private String mFilter;
    private List<Object> mSearchResultList = new ArrayList<>();
    /**
     * This is the next page to request. It starts at 1, goes back to 1 on a new search, and rises
     * only when a response adds items.
     */
    private int mCurrentPage = 1;
    /**
     * refreshData compares mSearchTag with these four constants; any other tag leaves the search
     * types null.
     */
    public static final String MORE_CARLOOPER_RESULT = "more_carlooper_result";
    public static final String MORE_GROUP_RESULT = "more_group_result";
    public static final String MORE_ACTIVITY_RESULT = "more_activity_result";
    public static final String MORE_TOPIC_RESULT = "more_topic_result";
    String mSearchTag;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_discovery_search_result);
        // Views must be injected before initRecycler and the text setup below use them.
        ButterKnife.inject(this);
        initRecycler();
        getIntentData();
        mSearchFilterView.setHint("");
        // The query from the intent is shown in the field, and the clear button is shown along
        // with it.
        if (!TextUtils.isEmpty(mFilter)) {
            ViewUtils.visible(mCleanBtn);
            mSearchFilterView.setText(mFilter);
        }
        mSearchFilterView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while the field has text, including after setText in
                // onCreate or clearData.
                if (s == null || s.length() == 0) {
                    ViewUtils.gone(mCleanBtn);
                } else {
                    ViewUtils.visible(mCleanBtn);
                }
            }
        });

        // When the tip module asks for data again, the load is treated as a first load, so an
        // empty result shows the no-data state.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                refreshData(true);
            }
        });
        refreshData(true);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mFilter = IntentExtra.getSearchContent(intent);
        mSearchTag = IntentExtra.getSearchTag(intent);
    }

    private void initRecycler() {
        mCurrentPage = 1;
        mAdapter = new SearchResultAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Touching the list hides the keyboard; returning false lets the list still handle the
        // touch.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
        // Only pulling from the bottom is enabled, and it loads the next page rather than
        // reloading.
        mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshData(false);
            }
        });
    }

    @OnClick(R.id.header_right_text)
    void searchData() {
        // Empty text or text equal to the current query is ignored, so pressing search twice with
        // the same words sends no request.
        String searchFilter = mSearchFilterView.getText() == null ? "" : mSearchFilterView.getText().toString();
        if (TextUtils.isEmpty(searchFilter) || searchFilter.equals(mFilter))
            return;
        mFilter = searchFilter;
        // Resetting to page 1 makes the next successful response clear the old results before
        // adding new ones.
        mCurrentPage = 1;
        refreshData(true);
        ViewUtils.hideSoftInput(mActivity);
    }

    private void refreshData(final boolean isFirst) {
        // at most five pages are loaded
        if (mCurrentPage > 5) {
            // The pull indicator is stopped even when no request is made. After five pages have
            // loaded, mCurrentPage is 6.
            mRecyclerView.onRefreshComplete();
            return;
        }
        // Stays null when the tag matches no constant, and null is passed to the service as it is.
        SearchType[] types = null;
        if (MORE_CARLOOPER_RESULT.equals(mSearchTag)) {
            types = new SearchType[]{SearchType.CARLOOPER};
        } else if (MORE_GROUP_RESULT.equals(mSearchTag)) {
            types = new SearchType[]{SearchType.GROUP};
        } else if (MORE_ACTIVITY_RESULT.equals(mSearchTag)) {
            types = new SearchType[]{SearchType.ACTIVE};
        } else if (MORE_TOPIC_RESULT.equals(mSearchTag)) {
            types = new SearchType[]{SearchType.TOPIC};
        }
        DiscoveryWebService.getInstance().searchDiscovery(true, mFilter, types, "",
                "", "", mCurrentPage, PAGE_SIZE, new MyAppServerTaskCallback<SearchDiscoveryTask.QueryParams, SearchDiscoveryTask.BodyJO, SearchDiscoveryTask.ResJO>() {
                    @Override
                    public void onSuccess(SearchDiscoveryTask.QueryParams queryParams, SearchDiscoveryTask.BodyJO bodyJO, SearchDiscoveryTask.ResJO resJO) {
                        mRecyclerView.onRefreshComplete();
                        mViewTipModule.showSuccessState();
                        // The no-data image and text are shown only for a first load; an empty
                        // later page leaves the list as it was.
                        if (resJO == null || resJO.result == null) {
                            if (isFirst) {
                                mViewTipModule.showNoDataStateWithImgAndText(R.drawable.search_have_no_result, getResources().getString(R.string.empty_data_suggest15));
                            }
                        } else {
                            SearchAllData searchAllData = resJO.result.revertData();
                            if (searchAllData == null) {
                                if (isFirst) {
                                    mViewTipModule.showNoDataStateWithImgAndText(R.drawable.search_have_no_result, getResources().getString(R.string.empty_data_suggest15));
                                }
                            } else {
                                // The list is cleared only when page 1 was requested, so a new
                                // search replaces the old results and later pages add to them.
                                if (mCurrentPage <= 1) {
                                    mSearchResultList.clear();
                                }
                                // Only the first non-empty list is added, checked in this order:
                                // carlooper, group, active, topic. For example, an empty carlooper
                                // list and 20 groups adds the groups and moves the page from 1 to
                                // 2.
                                if (!searchAllData.carlooperList.isEmpty()) {
                                    mSearchResultList.addAll(searchAllData.carlooperList);
                                    mCurrentPage++;
                                } else if (!searchAllData.groupList.isEmpty()) {
                                    mSearchResultList.addAll(searchAllData.groupList);
                                    mCurrentPage++;
                                } else if (!searchAllData.activeList.isEmpty()) {
                                    mSearchResultList.addAll(searchAllData.activeList);
                                    mCurrentPage++;
                                } else if (!searchAllData.topicList.isEmpty()) {
                                    mSearchResultList.addAll(searchAllData.topicList);
                                    mCurrentPage++;
                                } else {
                                    if (isFirst) {
                                        mViewTipModule.showNoDataStateWithImgAndText(R.drawable.search_have_no_result, getResources().getString(R.string.empty_data_suggest15));
                                    }
                                }
                                // Runs in every branch of this else, so an empty first page still
                                // passes the cleared list to the adapter.
                                mAdapter.setDataList(mFilter, mSearchResultList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(SearchDiscoveryTask.QueryParams queryParams, SearchDiscoveryTask.BodyJO bodyJO, SearchDiscoveryTask.ResJO resJO) {
                        // The two failure paths show different codes: "1001" for a failed response
                        // and "1002" for a thrown error.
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

    @OnClick(R.id.menu_right_edit_clean_btn)
    void clearData() {
        // Clearing the text hides the button through the text watcher; mFilter and the loaded
        // results stay unchanged.
        mSearchFilterView.setText("");
    }

    @OnClick(R.id.header_left_text)
    void backUp() {
        finish();
    }
}

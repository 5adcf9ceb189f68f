/*
 * Runs a search screen over four kinds of discovery content. The user types a filter and taps the
 * right header text, and a first page of size PAGE_SIZE is requested and handed to the adapter.
 * The clean button, empty layout and list are shown or hidden as text is typed and results arrive.
 * A ViewTipModule switches the content area among loading, success, no-data and fail states, and
 * its getData callback runs a fresh first load. Pulling the list down reloads with the same filter
 * but replaces only the stored topics, and results live in the static mSearchAllData.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.carloopers.data.SearchAllData;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.SearchDiscoveryTask;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class SearchAllActivity extends BaseActivity {

    private BaseActivity mContext;

    private SearchAllAdapter mAdapter;
    @InjectView(R.id.header_left_text)
    TextView mLeftTopTv;
    @InjectView(R.id.header_right_text)
    TextView mRightTopTv;
    @InjectView(R.id.search_edit)
    EditText mSearchFilterView;
    @InjectView(R.id.menu_right_edit_clean_btn)
    ImageButton mCleanBtn;
    @InjectView(R.id.search_empty_layout)
    RelativeLayout mEmptyLayout;
    @InjectView(R.id.id_recycler)
    PullToRefreshRecyclerView mRecycleView;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.content_layout)
    RelativeLayout mContentLayout;
    ViewTipModule mViewTipModule;

    /**
     * The filter last submitted by searchData and sent as it is with each request; it is set to
     * null whenever the box is emptied or showEmpty runs.
     */
    private String mFilter;

    /**
     * Sent as the page size along with page 1, so every search, first or pulled, fetches only the
     * first page.
     */
    private static final int PAGE_SIZE = 4;

    /**
     * Static, so the last result outlives a single activity instance, and onDestroy clears it. A
     * first load replaces the object, while a pull refresh replaces its topics.
     */
    public static SearchAllData mSearchAllData = new SearchAllData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.search_all_layout);
        // Must run after setContentView, because the views are found in the inflated layout, and
        // before initRecycler, which uses mRecycleView.
        ButterKnife.inject(this);

        initRecycler();
        // The screen starts on the empty layout, with the list and clean button hidden until a
        // search returns data.
        showEmpty();
        // The module's retry callback starts a full first load with the current filter.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mContentLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                refreshData(true);
            }
        });
        mViewTipModule.showSuccessState();
        mSearchFilterView.requestFocus();
        mSearchFilterView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box hides the clean button and forgets the filter, so a later pull
                // refresh searches with a null filter; typed text is not searched until searchData
                // runs.
                if (s == null || s.length() == 0) {
                    ViewUtils.gone(mCleanBtn);
                    mFilter = null;
                } else {
                    ViewUtils.visible(mCleanBtn);
                }
            }
        });
    }

    private void showData() {
        ViewUtils.visible(mCleanBtn, mRecycleView);
        ViewUtils.gone(mEmptyLayout);
    }

    private void showEmpty() {
        ViewUtils.visible(mEmptyLayout);
        ViewUtils.gone(mCleanBtn, mRecycleView);
        mFilter = null;
    }

    @OnClick(R.id.header_right_text)
    void searchData() {
        String filterStr;
        // A null Editable counts as empty text, and empty text starts no search and keeps the old
        // filter.
        if (mSearchFilterView.getText() == null) {
            filterStr = "";
        } else {
            filterStr = mSearchFilterView.getText().toString();
        }

        if (!TextUtils.isEmpty(filterStr)) {
            mFilter = filterStr;
            refreshData(true);
            ViewUtils.hideSoftInput(mActivity);
        }
    }

    @OnClick(R.id.menu_right_edit_clean_btn)
    void clearData() {
        // Setting empty text fires the watcher, which hides this button and sets mFilter to null.
        mSearchFilterView.setText("");
    }

    @OnClick(R.id.header_left_text)
    void backUp() {
        finish();
        ViewUtils.hideSoftInput(mActivity);
    }


    private void initRecycler() {
        mAdapter = new SearchAllAdapter(mContext);
        mRecycleView.setAdapter(mAdapter);
        // Only pulling from the top is enabled, so a refresh is started from the start of the list
        // and pulling at the end does nothing.
        mRecycleView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleView.addItemDecoration(new DividerItemDecoration(mContext));
        mRecycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshData(false);
            }
        });

        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll callback hides the keyboard, so scrolling the results ends typing.
                ViewUtils.hideSoftInput(mActivity);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SearchAllActivity.mSearchAllData.clearAll();
    }

    /**
     * With isFirst true, the loading state is shown and the stored data is replaced. With false,
     * the view is left as it is and the stored topics are replaced with the new ones.
     */
    private void refreshData(final boolean isFirst) {

        if (isFirst) {
            mViewTipModule.showLodingState();
        }

        // One request covers carloopers, groups, actives and topics; the three empty strings fill
        // further parameters of the call.
        DiscoveryWebService.SearchType[] searchTypes = new DiscoveryWebService.SearchType[]{DiscoveryWebService.SearchType.CARLOOPER
                , DiscoveryWebService.SearchType.GROUP, DiscoveryWebService.SearchType.ACTIVE, DiscoveryWebService.SearchType.TOPIC};

        DiscoveryWebService.getInstance().searchDiscovery(true, mFilter, searchTypes, "", "", "", 1, PAGE_SIZE,
                new MyAppServerTaskCallback<SearchDiscoveryTask.QueryParams, SearchDiscoveryTask.BodyJO, SearchDiscoveryTask.ResJO>() {

                    @Override
                    public void onSuccess(SearchDiscoveryTask.QueryParams queryParams, SearchDiscoveryTask.BodyJO bodyJO, SearchDiscoveryTask.ResJO resJO) {
                        // The success state and refresh completion come first, so the pull spinner
                        // stops even when the result turns out empty.
                        mViewTipModule.showSuccessState();
                        mRecycleView.onRefreshComplete();
                        if (resJO != null && resJO.result != null) {
                            SearchAllData tem = resJO.result.revertData();

                            if (isFirst) {
                                mSearchAllData = tem;
                            } else {
                                // Only topicList is replaced; the other lists keep what the first
                                // load returned.
                                mSearchAllData.topicList.clear();
                                mSearchAllData.topicList.addAll(tem.topicList);
                            }

                            // Emptiness is judged by size() of the stored data, so after a pull
                            // the kept non-topic lists can hold the screen out of the no-data
                            // state.
                            if (mSearchAllData != null && mSearchAllData.size() == 0) {
                                mViewTipModule.showNoDataStateWithImgAndText(R.drawable.search_have_no_result, getResources().getString(R.string.empty_data_suggest15));
                            } else {
                                showData();
                                // The adapter gets the current filter along with the data.
                                mAdapter.setData(mFilter, mSearchAllData);
                            }
                        } else {
                            // A null response or result is shown as no data, not as a failure, and
                            // the stored data is left unchanged.
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.search_have_no_result, getResources().getString(R.string.empty_data_suggest15));
                        }


                    }

                    @Override
                    public void onFailure(SearchDiscoveryTask.QueryParams queryParams, SearchDiscoveryTask.BodyJO bodyJO, SearchDiscoveryTask.ResJO resJO) {
                        mRecycleView.onRefreshComplete();
                        // A server failure and a thrown error both end the pull refresh, and they
                        // differ only in the code shown: 1001 or 1002.
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable t) {
                        mRecycleView.onRefreshComplete();
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Refuses the response once the activity is destroyed, when its views are
                        // gone and onDestroy has already cleared mSearchAllData.
                        if (isDestroyedCompat()) {
                            return false;
                        }
                        return true;
                    }
                });
    }
}

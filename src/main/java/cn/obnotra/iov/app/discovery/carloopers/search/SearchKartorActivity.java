/*
 * Runs a combined search for car-loopers, groups and public accounts through DiscoveryWebService
 * and shows the returned SearchAllData in a non-refreshing RecyclerView through SearchAllAdapter.
 * The first query comes from the Intent extra written by newIntent. onCreate binds the views,
 * builds the list and a ViewTipModule for the loading, empty and fail states, then searches once.
 * Later searches start from the header's right button, which copies the edit text into mFilter,
 * and from the ViewTipModule retry callback. mFilter is the state shared by the text watcher, the
 * search button, refreshData and the adapter.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.content.Context;
import android.content.Intent;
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
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.SearchDiscoveryTask;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class SearchKartorActivity extends BaseActivity {

    /**
     * Extra key written by newIntent and read back in onCreate to seed mFilter.
     */
    public static final String SEARCH_FILTER = "search_filter";

    private SearchAllAdapter mAdapter;
    private SearchAllData mSearchAllData = new SearchAllData();

    @InjectView(R.id.header_left_text)
    TextView mLeftTopTv;
    @InjectView(R.id.header_right_text)
    TextView mRightTopTv;
    @InjectView(R.id.search_edit)
    EditText mSearchFilterView;
    @InjectView(R.id.menu_right_edit_clean_btn)
    ImageButton mCleanBtn;
    @InjectView(R.id.content_layout)
    RelativeLayout mContentLayout;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.id_recycler)
    PullToRefreshRecyclerView mRecycleView;
    @InjectView(R.id.empty_layout)
    RelativeLayout mEmptyLayout;

    ViewTipModule mViewTipModule;

    private BaseActivity mContext;

    /**
     * Every request sends page mPage with PAGE_SIZE entries, so each search asks for the first 20
     * results of each kind.
     */
    private int mPage = 1;
    private int PAGE_SIZE = 20;

    private String mFilter;

    /**
     * Builds the launch Intent; filter may be null or empty, in which case the first search runs
     * with that value and the clean button stays hidden.
     */
    public static Intent newIntent(Context context, String filter, PageInfo pageInfo) {
        Intent intent = new Intent(context, SearchKartorActivity.class);
        intent.putExtra(SEARCH_FILTER, filter);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept so initRecycler can pass the activity to the adapter, layout manager and divider.
        mContext = this;

        mFilter = getIntent().getStringExtra(SEARCH_FILTER);

        // The layout must be set before ButterKnife.inject, and injection must finish before
        // initRecycler, because initRecycler uses the injected mRecycleView.
        setContentView(R.layout.search_kartor_layout);
        ButterKnife.inject(this);
        initRecycler();

        // Created before the first refreshData call because refreshData starts by calling
        // showLodingState on it. Its getData callback lets the tip view retry the search with the
        // current mFilter.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mContentLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                refreshData();
            }
        });
        // The first search uses mFilter straight from the Intent and does not read the edit text.
        refreshData();
        // The text is set before the TextWatcher is added, so afterTextChanged does not fire here
        // and the clean button is shown explicitly.
        if (!TextUtils.isEmpty(mFilter)) {
            ViewUtils.visible(mCleanBtn);
            mSearchFilterView.setText(mFilter);
        }
        mSearchFilterView.setHint("搜索车友、群组、公众号");

        mSearchFilterView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field hides the clean button and drops mFilter but does not search
                // again, so the last results stay on screen until the next search.
                if (s == null || s.length() == 0) {
                    ViewUtils.gone(mCleanBtn);
                    mFilter = null;
                } else {
                    ViewUtils.visible(mCleanBtn);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the keyboard when the screen is destroyed so it does not stay open over the
        // previous screen.
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick(R.id.header_right_text)
    void searchData() {
        // A null Editable is read as "". Empty text does nothing, so mFilter and the shown results
        // keep their previous values.
        String filterStr = mSearchFilterView.getText() == null ? "" : mSearchFilterView.getText().toString();
        if (!TextUtils.isEmpty(filterStr)) {
            mFilter = filterStr;
            refreshData();
            ViewUtils.hideSoftInput(mActivity);
        }
    }

    @OnClick(R.id.menu_right_edit_clean_btn)
    void clearData() {
        // Setting "" makes the TextWatcher hide the clean button and null mFilter; no request is
        // made.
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
        // DISABLED turns off both pull gestures, so the list never asks for another page.
        mRecycleView.setMode(PullToRefreshBase.Mode.DISABLED);
        mRecycleView
                .setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleView.addItemDecoration(new DividerItemDecoration(mContext));

        // Any scroll, including one from a finger drag, closes the soft keyboard.
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ViewUtils.hideSoftInput(mActivity);
            }
        });
    }

    /**
     * Each call shows the loading state, then waits for the callback to switch to success plus
     * either the list or the no-data state, or to the fail state.
     */
    private void refreshData() {
        mViewTipModule.showLodingState();

        // Empties the activity's own SearchAllData. The adapter receives the separate object
        // decoded from the response.
        mSearchAllData.clearAll();
        DiscoveryWebService.SearchType[] types = new DiscoveryWebService.SearchType[3];
        types[0] = DiscoveryWebService.SearchType.CARLOOPER;
        types[1] = DiscoveryWebService.SearchType.GROUP;
        types[2] = DiscoveryWebService.SearchType.PUBLIC_ACCOUNT;
        // The search covers exactly the three types in the array, in the order car-looper, group,
        // public account.
        DiscoveryWebService.getInstance().searchDiscovery(true, mFilter, types,
                "", "", "", mPage, PAGE_SIZE, new MyAppServerTaskCallback<SearchDiscoveryTask.QueryParams,
                        SearchDiscoveryTask.BodyJO, SearchDiscoveryTask.ResJO>() {

                    @Override
                    public void onSuccess(SearchDiscoveryTask.QueryParams queryParams, SearchDiscoveryTask.BodyJO bodyJO,
                                          SearchDiscoveryTask.ResJO resJO) {
                        mViewTipModule.showSuccessState();
                        SearchAllData data;
                        // There are three outcomes. A missing response or result shows the no-data
                        // image and text. Decoded data of size 0 shows the same. Anything else,
                        // including a null from revertData, goes to the adapter with the current
                        // mFilter.
                        if (null != resJO && null != resJO.result) {
                            data = resJO.result.revertData();
                            if (null != data && 0 == data.size()) {
                                mViewTipModule.showNoDataStateWithImgAndText(R.drawable.search_have_no_result, getResources().getString(
                                        R.string.empty_data_suggest15));
                            } else {
                                ViewUtils.visible(mRecycleView);
                                ViewUtils.gone(mEmptyLayout);
                                mAdapter.setData(mFilter, data);
                            }
                        } else {
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.search_have_no_result, getResources().getString(
                                    R.string.empty_data_suggest15));
                        }
                    }

                    @Override
                    public void onFailure(SearchDiscoveryTask.QueryParams queryParams, SearchDiscoveryTask.BodyJO bodyJO,
                                          SearchDiscoveryTask.ResJO resJO) {
                        // The server reported a failure, shown with code "1001". A thrown error in
                        // onError shows "1002" instead, so the two causes can be told apart on
                        // screen.
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable e) {
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once isDestroyedCompat reports the activity destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }
}

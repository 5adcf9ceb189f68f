/*
 * Searches public accounts by keyword and shows the matches in a list that loads more when pulled
 * up. The keyword comes from the launching intent, or from the edit box when the confirm button is
 * pressed. loadDatas resets paging and calls requestDatas, which fetches one page of results using
 * the distance, type and sort values held by the condition fragment. Results collect in
 * mPublicList and are copied into the adapter, while mPages tracks the next page to fetch. Two
 * ViewTipModule instances show loading, empty and failure states: one over the whole result area
 * for fresh searches, one over the list area for later pages.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserverlib.util.MyJsonUtils;
import cn.obnotra.iov.app.discovery.carloopers.data.SearchAllData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.webapi.task.SearchDiscoveryTask;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the list's item click listener, opening the detail screen of the tapped account.
 */
public class PublicAccountSearchListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.search_input)
    EditText mEditText;
    @InjectView(R.id.edit_clear_btn)
    ImageButton mClearBtn;
    @InjectView(R.id.header_right_text)
    TextView mConfirmBtn;
    @InjectView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.activity_data_layout)
    RelativeLayout mDataLayout;
    @InjectView(R.id.activity_list_main_layout)
    RelativeLayout mListMainLayout;
    @InjectView(R.id.activity_list_layout)
    RelativeLayout mListLayout;
    @InjectView(R.id.public_account_listview)
    PullToRefreshListView mListView;
    @InjectView(R.id.common_list_empty_layout)
    RelativeLayout mEmptyLayout;
    @InjectView(R.id.none_data_prompt_tv)
    TextView mNoneDataPrompt;

    /**
     * Number of results asked for in each request, passed as the page size to searchDiscovery.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Page number of the first page; fresh searches and the list module's callback both request
     * this page.
     */
    private static final int REQUEST_PAGE_INDEX = 1;
    /**
     * Next page to ask for on pull-up. loadDatas resets it to 1 and each non-empty page adds one,
     * so after page 1 returns items a pull-up requests page 2.
     */
    private int mPages = 1;
    private String mSearchContent;
    private PublicAccountSearchListAdapter mAdapter;
    private ArrayList<PublicColumResJo> mPublicList;
    private PublicConditionListFragment mPublicConditionListFragment;
    /**
     * Wraps mMainLayout and mDataLayout; its callback re-requests page 1 as a fresh search.
     */
    ViewTipModule mViewTipModule1;  //search加载
    /**
     * Stays null until setViewModule runs on the first pull-up that has items to extend.
     */
    ViewTipModule mViewTipModule2;  //listView列表加载


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_account_search_list_activity);
        // Must follow setContentView, because the views are looked up in the inflated layout, and
        // precede initView, which uses them.
        ButterKnife.inject(mActivity);
        getIntentData();
        initView();
        // A keyword passed in by the caller triggers a search straight away instead of waiting for
        // the confirm button.
        if (MyTextUtils.isNotEmpty(mSearchContent)) {
            // 已有搜索内容,键盘隐藏
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            //先给editText设置文本,再加载viewTipModule
            mEditText.post(new Runnable() {
                @Override
                public void run() {
                    mEditText.setText(mSearchContent);
                    mEditText.setSelection(mSearchContent.length());
                }
            });
            // Needs mViewTipModule1, which initView has just built.
            loadDatas(mViewTipModule1);
        } else {
            // 没有搜索内容,键盘显示
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mSearchContent = IntentExtra.getSearchContent(intent);
    }

    private void initView() {
        setHeaderLeftTextBtn();

        ViewUtils.gone(mDataLayout);
        // The fragment supplies the distance, type and sort values for every request and handles
        // the back key, so each request assumes the layout hosts it.
        mPublicConditionListFragment = (PublicConditionListFragment) getFragmentManager().findFragmentById(R.id.public_condition_fragment);

        // Only pull-up paging is offered; the pull-down handler below does nothing.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPublicList = new ArrayList<>();

        // The adapter copies the list it is given, so later changes to mPublicList appear only
        // after a setData call.
        mAdapter = new PublicAccountSearchListAdapter(mActivity, mPublicList, mSearchContent);
        mListView.setAdapter(mAdapter);  //绑定适配器
        mListView.setOnItemClickListener(this);
        // 监听设置
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the trimmed text, so input of only spaces hides the clear button and
                // disables confirm, just like an empty box.
                if (MyTextUtils.isEmpty(s.toString().trim())) {
                    ViewUtils.gone(mClearBtn);
                    mConfirmBtn.setEnabled(false);
                } else {
                    ViewUtils.visible(mClearBtn);
                    mConfirmBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only extends a list that already has items; otherwise the refresh indicator is
                // closed at once with no request.
                if (mPublicList != null && mPublicList.size() >= 1) {
                    setViewModule();  //设置Module
                    // isFirst false makes the success handler append this page to what is already
                    // shown.
                    requestDatas(false, mViewTipModule2, mPublicConditionListFragment.getDistanceIndex(), mPublicConditionListFragment.getTypeIndex(),
                            mPublicConditionListFragment.getSortIndex(), mPages);
                } else {
                    mListView.onRefreshComplete();
                }
            }
        });

        // 点击列表隐藏键盘
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the list, so scrolling and item clicks still
                // work after the keyboard hides.
                hideInput();
                return false;
            }
        });

        // 构造子界面ViewTipModule
        mViewTipModule1 = new ViewTipModule(mActivity, mMainLayout, mDataLayout, false, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestDatas(true, mViewTipModule1, mPublicConditionListFragment.getDistanceIndex(), mPublicConditionListFragment.getTypeIndex(),
                        mPublicConditionListFragment.getSortIndex(), REQUEST_PAGE_INDEX);

            }
        });
    }


    public void hideInput() {
        ViewUtils.hideSoftInput(mActivity);
    }


    // 加载ListView状态的初始化
    public void setViewModule() {
        // Built once; later pull-ups reuse the same module.
        if (mViewTipModule2 == null) {
            mViewTipModule2 = new ViewTipModule(mActivity, mListMainLayout, mListLayout, false,
                    new ViewTipModule.Callback() {
                        @Override
                        public void getData() {
                            // Resets paging so the page-1 result raises mPages to 2, not past its
                            // old value.
                            mPages = REQUEST_PAGE_INDEX;
                            requestDatas(true, mViewTipModule2, mPublicConditionListFragment.getDistanceIndex(), mPublicConditionListFragment.getTypeIndex(),
                                    mPublicConditionListFragment.getSortIndex(), REQUEST_PAGE_INDEX);
                        }
                    }
            );
        }
    }


    // 清除输入框文本
    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick() {
        // The text watcher reacts to the empty text by hiding this button and disabling confirm.
        mEditText.setText("");
    }

    // 点击搜索按钮搜索相应数据
    @OnClick(R.id.header_right_text)
    void setConfirmOnClick() {
        StatisticsUtils.onEvent(mActivity, "friend_public_search");
        // The confirm button is enabled only while the trimmed text is non-empty, so the keyword
        // is never blank here.
        mSearchContent = mEditText.getText().toString().trim();
        // Empties the old results before the new search, which then treats its first page as a
        // replacement.
        removeListData();
        loadDatas(mViewTipModule1);
        hideInput();
    }

    // viewTipModule状态转换
    public void loadDatas(ViewTipModule viewTipModule) {
        mPages = 1;
        // The loading state is shown before the request so the module reflects the pending search.
        viewTipModule.showLodingState();
        requestDatas(true, viewTipModule, mPublicConditionListFragment.getDistanceIndex(), mPublicConditionListFragment.getTypeIndex(),
                mPublicConditionListFragment.getSortIndex(), mPages);
    }

    /**
     * isFirst marks a fresh search whose results replace the list; otherwise the page is appended.
     * viewTipModule receives the success, empty or failure state of this request.
     */
    private void requestDatas(final boolean isFirst, final ViewTipModule viewTipModule, String distance, String ptype, String sort, int page) {
        //进行数据请求
        if (isFirst) {
            // Turns pull-up back on, because an earlier search that ran out of pages switched it
            // off.
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }

        // 保持输入框与搜索内容一致
        mEditText.setText(mSearchContent);
        // Puts the cursor after the keyword; mSearchContent must not be null here.
        mEditText.setSelection(mSearchContent.length());

        // Limits the search to public accounts only.
        DiscoveryWebService.SearchType[] types = new DiscoveryWebService.SearchType[1];
        types[0] = DiscoveryWebService.SearchType.PUBLIC_ACCOUNT;
        DiscoveryWebService.getInstance().searchDiscovery(true, mSearchContent, types, sort, distance, ptype, page, PAGE_SIZE,
                new MyAppServerTaskCallback<SearchDiscoveryTask.QueryParams, SearchDiscoveryTask.BodyJO, SearchDiscoveryTask.ResJO>() {
                    @Override
                    public void onSuccess(SearchDiscoveryTask.QueryParams queryParams, SearchDiscoveryTask.BodyJO bodyJO, SearchDiscoveryTask.ResJO resJO) {
                        // Success is shown first; the empty-result branches below then replace it
                        // with the no-data state.
                        viewTipModule.showSuccessState();
                        mListView.onRefreshComplete();
                        if (resJO == null || resJO.result == null) {
                            viewTipModule.showNoDataStateWithImgAndText(R.drawable.search_have_no_result, getString(R.string.empty_data_suggest15));
                        } else {
                            SearchAllData searchAllData = resJO.result.revertData();
                            if (searchAllData == null) {
                                viewTipModule.showNoDataStateWithImgAndText(R.drawable.search_have_no_result, getString(R.string.empty_data_suggest15));
                                return;
                            }
                            // A fresh search drops the previous results before adding the new
                            // page.
                            if (isFirst) {
                                mPublicList.clear();
                            }
                            // Only a non-empty page is added and moves paging on; for example,
                            // page 2 returning items makes mPages 3.
                            if (!searchAllData.mPublicInfoList.isEmpty()) {
                                mPublicList.addAll(searchAllData.mPublicInfoList);
                                mAdapter.setData(mPublicList, mSearchContent);
                                // 增加页码
                                mPages++;
                            } else if (isFirst) {
                                // A fresh search with no matches shows the no-result image and
                                // text.
                                viewTipModule.showNoDataStateWithImgAndText(R.drawable.search_have_no_result, getString(R.string.empty_data_suggest15));

                            } else {
                                // An empty later page means the results have run out, so pull-up
                                // is switched off and mPages stays where it is.
                                mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                            }
                        }
                    }

                    @Override
                    public void onFailure(SearchDiscoveryTask.QueryParams queryParams, SearchDiscoveryTask.BodyJO bodyJO, SearchDiscoveryTask.ResJO resJO) {
                        mListView.onRefreshComplete();
                        // The code 1001 marks a failure reported by the server call, and 1002
                        // below marks a thrown error.
                        viewTipModule.showFailState("1001");

                    }

                    @Override
                    public void onError(Throwable error) {
                        mListView.onRefreshComplete();
                        viewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses that arrive after the activity is destroyed are dropped, so
                        // the callbacks never touch its views.
                        return !isDestroyedCompat();
                    }
                });
    }

    public void removeListData() {
        // Clears only the activity's list; the adapter keeps its own copy until its next setData.
        if (mPublicList.size() > 0) {
            mPublicList.clear();
        }
    }

    // list的item点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatisticsUtils.onEvent(mActivity, "friend_public_result");
        // parent.getItemAtPosition accounts for any header views the list adds, which using
        // position to index the adapter would not.
        PublicColumResJo item = (PublicColumResJo) parent.getItemAtPosition(position);
        //跳转至公众号详情界面
        ActivityNav.publicAccount().startPublicDetailActivity(mActivity, item.id, item.name, mPageInfo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the condition panel is expanded, back collapses it and consumes the key instead of
        // leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mPublicConditionListFragment != null && mPublicConditionListFragment.isExpended()) {
            mPublicConditionListFragment.setHideView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * JSON template for one public account; addTextData parses it afresh for each sample entry.
     */
    String pJson = "{\n" +
            "\t\"id\": \"10002\",\n" +
            "\t\"name\": \"联合国吃货\",\n" +
            "\t\"pic\": \"http://files.example/resize/image/carBrand/20151126/46.jpg\",\n" +
            "\t\"des\": \"全球吃货总部，以胖子为荣，鄙视光吃不胖的瘦子\",\n" +
            "\t\"ptype\": \"1\",\n" +
            "\t\"match\": {\n" +
            "\t\t\"type\": 8,\n" +
            "\t\t\"value\": \"10002\"\n" +
            "\t}\n" +
            "}";

    /**
     * Builds 20 sample accounts and appends those matching the keyword to mPublicList. The first
     * ten get the keyword plus an index as name, for example "ab0" to "ab9" for keyword "ab". The
     * next ten get spscode "12345", and the even ones among them get type "1". An entry is kept
     * when its name contains the keyword or its spscode equals it.
     */
    private void addTextData() throws Exception {
        List<PublicColumResJo> publicList = new ArrayList<PublicColumResJo>();
        PublicColumResJo pResJo;
        for (int i = 0; i < 10; i++) {
            // A fresh parse on each pass keeps the entries from sharing one object, so the edits
            // below affect only this entry.
            pResJo = (PublicColumResJo) MyJsonUtils.jsonToBean(pJson, PublicColumResJo.class);
            pResJo.name = mSearchContent + i;
            pResJo.ptype = "2";
            pResJo.match.type = 9;
            pResJo.match.value = mSearchContent;
            publicList.add(pResJo);
        }
        for (int i = 0; i < 10; i++) {
            pResJo = (PublicColumResJo) MyJsonUtils.jsonToBean(pJson, PublicColumResJo.class);
            pResJo.spscode = "12345";
            if (i % 2 == 0) {
                pResJo.ptype = "1";
                pResJo.match.type = 8;
                pResJo.match.value = "12345";
            }
            publicList.add(pResJo);
        }

        // 过滤
        List<PublicColumResJo> list = new ArrayList<PublicColumResJo>();
        for (PublicColumResJo p : publicList) {
            if (p.name.contains(mSearchContent) || p.spscode.equals(mSearchContent)) {
                list.add(p);
            }
        }
        // Appends without calling mAdapter.setData, so the list shows these entries only after a
        // later setData.
        mPublicList.addAll(list);
    }

}

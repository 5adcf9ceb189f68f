/*
 * Lets the user pick a place by typing a keyword or tapping a past choice, and returns the pick to
 * the caller. onCreate loads the account's saved history into mRecentList and shows it, then sends
 * each non-empty edit of the search box to KartorSearch. Results come back through
 * onSuggestionSearch, which filters them and fills the keyword adapter. Tapping a row in either
 * list goes through setListItemClick, which saves the row to history, sets it as the RESULT_OK
 * data and finishes. mViewTipModule switches between the data layout and its empty-state tip.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserverlib.util.MyJsonUtils;
import cn.obnotra.iov.app.bmap.model.SuggestionOption;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.KartorSearch;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class SearchTrackActivity extends BaseActivity implements ISearch.OnSuggestionSearchListener {

    @InjectView(R.id.search_edit)
    EditText mSearchFilterView;
    @InjectView(R.id.menu_right_edit_clean_btn)
    ImageButton mCleanBtn;
    @InjectView(R.id.recent_search_layout)
    LinearLayout mRecentSearchLayout;
    @InjectView(R.id.recent_search_list)
    RecyclerView mRecentSearchListView;
    @InjectView(R.id.search_list)
    RecyclerView mSearchListView;
    @InjectView(R.id.main_layout)
    LinearLayout mMainLayout;
    @InjectView(R.id.data_layout)
    RelativeLayout mDataLayout;

    private KartorSearch mKartorSearch;
    /**
     * Holds the last filtered suggestions and is rebuilt on each callback. The adapter copies it
     * in setData, so clearing it later does not empty the shown rows.
     */
    private ArrayList<SuggestionResult> mKeyList = new ArrayList<>();
    /**
     * Holds the decoded history entries in stored order. It is handed to TrackRecentAdapter only
     * when it is non-empty at startup.
     */
    private ArrayList<SuggestionResult> mRecentList = new ArrayList<>();
    private SearchTrackKeywordsAdapter mAdapter;
    private TrackRecentAdapter mRecentAdapter;
    /**
     * Holds the trimmed search text, or null when the box is empty. It goes to the adapter to
     * colour the matching part of each key.
     */
    private String mFilter;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_track);
        ButterKnife.inject(this);

        // This must follow ButterKnife.inject because it takes mMainLayout and mDataLayout. Its
        // getData callback is empty here.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {

                    }
                });

        // Order matters here. History is loaded before initRecentView checks its size, and both
        // run after mViewTipModule exists because initRecentView calls it.
        getHistoryData();
        initRecentView();
        initSearchView();

        mKartorSearch = new KartorSearch();
        mKartorSearch.setOnSuggestionSearchListener(this);

        mSearchFilterView.requestFocus();
        mSearchFilterView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Reads the box itself rather than charSequence and trims it. So "  park "
                // searches for "park", and input of only spaces counts as empty.
                String content = mSearchFilterView.getText().toString().trim();
                if (MyTextUtils.isEmpty(content)) {
                    ViewUtils.gone(mCleanBtn, mSearchListView);
                    mFilter = null;

                    //搜索内容为空时，并且有历史搜索记录,显示最近的搜索记录
                    if (mRecentList.size() > 0) {
                        ViewUtils.visible(mRecentSearchLayout);
                        mViewTipModule.showSuccessState();
                    }

                } else {
                    // Each non-empty change starts a new request with an empty city. Results are
                    // handled in onSuggestionSearch, which reads mFilter as it stands at that
                    // moment.
                    mFilter = content;

                    SuggestionOption mSuggestionOption = new SuggestionOption();
                    mSuggestionOption.setKeyword(content);
                    mSuggestionOption.setCity("");

                    ViewUtils.visible(mCleanBtn);
                    mKartorSearch.requestSuggestion(mSuggestionOption);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Both lists hide the keyboard on touch and return false, so the touch still goes on to
        // scroll or click the list.
        mRecentSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
        mSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
    }


    private void getHistoryData() {

        // Each stored entry is a JSON string. Empty entries are skipped, and any that fail to
        // parse are dropped silently, so one bad entry does not lose the rest.
        ArrayList<String> historyList = SharedPreferencesUtils
                .getTrackSearchHistoryRecord(mActivity, getAccountUserId());

        for (String string : historyList) {
            if (MyTextUtils.isNotEmpty(string)) {
                try {
                    SuggestionResult result = (SuggestionResult) MyJsonUtils.jsonToBean(string,
                            SuggestionResult.class);
                    mRecentList.add(result);
                } catch (Exception e) {
                    //do nothing
                }
            }
        }

    }

    private void initSearchView() {
        mAdapter = new SearchTrackKeywordsAdapter(mActivity);
        mSearchListView.setAdapter(mAdapter);
        mSearchListView.setLayoutManager(new LinearLayoutManager(mActivity));

        mAdapter.setOnItemClickListener(new SearchTrackKeywordsAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(ArrayList<SuggestionResult> trackKeyWordsArrayList,
                    int position) {
                // The adapter passes its own list and the row's bound position. The null check
                // skips null slots.
                SuggestionResult suggestionResult = trackKeyWordsArrayList.get(position);

                if (suggestionResult != null) {
                    setListItemClick(suggestionResult);
                }
            }
        });
    }

    /**
     * The recent adapter and its click listener are created only when history exists at startup.
     * With no history, the section stays hidden.
     */
    private void initRecentView() {

        //判断是否有历史搜索记录
        if (mRecentList.size() > 0) {
            mViewTipModule.showSuccessState();
            ViewUtils.visible(mRecentSearchLayout);

            mRecentAdapter = new TrackRecentAdapter(mRecentList, mActivity);
            mRecentSearchListView.setAdapter(mRecentAdapter);
            mRecentSearchListView.setLayoutManager(new LinearLayoutManager(mActivity));

            mRecentAdapter.setOnItemClickListener(new TrackRecentAdapter.MyItemClickListener() {
                @Override
                public void onItemClick(ArrayList<SuggestionResult> trackKeyWordsArrayList,
                        int position) {
                    SuggestionResult suggestionResult = trackKeyWordsArrayList.get(position);

                    if (suggestionResult != null) {
                        setListItemClick(suggestionResult);
                    }
                }
            });

        } else {
            ViewUtils.gone(mRecentSearchLayout);
        }
    }

    /**
     * Saves the choice under the current account before returning it, so it appears in the recent
     * list next time. The caller reads it from the result intent through IntentExtra.
     */
    private void setListItemClick(SuggestionResult suggestionResult) {

        SharedPreferencesUtils.addTrackSearchHistoryRecord(mActivity, suggestionResult,
                getAccountUserId());

        Intent intent = new Intent();
        IntentExtra.setSearchSuggestion(intent, suggestionResult);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.menu_right_edit_clean_btn)
    void clearData() {
        mSearchFilterView.setText("");
    }

    @OnClick(R.id.header_right_text)
    void cancel() {
        finish();
    }

    @OnClick(R.id.btn_clear_recent)
    void clearRecentData() {
        // Clears the stored history, the in-memory list and the shown rows, then hides the
        // section. Because onTextChanged shows it only when mRecentList has entries, the section
        // stays hidden when the box is emptied again.
        SharedPreferencesUtils.clearTrackSearchHistoryRecord(mActivity, getAccountUserId());
        mRecentList.clear();
        mRecentAdapter.notifyDataSetChanged();
        ViewUtils.gone(mRecentSearchLayout);
    }

    @Override
    public void onSuggestionSearch(List<SuggestionResult> sugList) {
        // Keeps only non-null results that have a location. For example, 5 results with 2 lacking
        // a location give 3 rows.
        mKeyList.clear();

        if (sugList != null && sugList.size() > 0) {
            for (SuggestionResult suggestionResult : sugList) {
                if (suggestionResult != null) {
                    if (suggestionResult.getLocation() != null) {
                        mKeyList.add(suggestionResult);
                    }
                }
            }
        }

        // With nothing left, the tip replaces the data area and the adapter keeps its previous
        // rows. Otherwise the adapter gets the new rows together with the filter used for
        // highlighting.
        if (mKeyList.size() == 0) {
            mViewTipModule
                    .showNoDataStateWithImgAndText(R.drawable.ic_tip_image_03,
                            getString(R.string.empty_data_suggest15));
        } else {
            mViewTipModule.showSuccessState();
            mAdapter.setData(mFilter, mKeyList);
        }

        // Every callback, empty or not, switches the screen from the recent list to the search
        // list.
        ViewUtils.visible(mSearchListView);
        ViewUtils.gone(mRecentSearchLayout);
    }
}

/*
 * Lets the user type a place name, shows location suggestions while typing, and opens a result
 * screen with the chosen or typed keyword, city and location. Each keystroke goes through
 * onTextChanged into searchKey, which asks LocationUtil for suggestions; LocationUtil answers
 * through onSuggestionSearch, which fills the list adapter. Tapping a row or the search button
 * writes the shared SearchOption mOption and calls goResult. LocationUtil is fetched and given
 * this listener in onResume and released in onDestroy. When an OK result for request code 2042
 * comes back, the returned address is passed back to this screen's caller.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.discovery.group.bean.SearchOption;
import cn.obnotra.iov.app.discovery.util.LocationUtil;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class GroupAlterAddressSearchActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener, LocationUtil.OnSearchListener, View.OnTouchListener {

    @InjectView(R.id.list_group_position)
    public ListView mListView;

    @InjectView(R.id.search_input)
    public EditText mEditText;
    @InjectView(R.id.search_btn)
    public Button mSearchButton;

    /**
     * Keys for the switch in searchKey; only their being distinct matters.
     */
    private final String SEARCH_TYPE_SUGGEST = "SEARCH_TYPE_SUGGEST";
    private final String SEARCH_TYPE_BOUND = "POI_TYPE_BOUND";
    private final String SEARCH_TYPE_CITY = "POI_TYPE_CITY";
    private final String SEARCH_TYPE_NEAR = "POI_TYPE_NEAR";

    /**
     * Single search state shared by onTextChanged, onItemClick, goSearch, searchKey and goResult;
     * each of these overwrites key, city or location in place.
     */
    private SearchOption mOption;
    private LocationUtil mLocationUtil;
    private CommonAdapter<AddressResult> mAdapter;
    private String mSearchType = SEARCH_TYPE_NEAR;
    private String mCity;
    /**
     * An AddressResult instance used as the comparator when sorting POI results.
     */
    private AddressResult comparator = new AddressResult();
    List<AddressResult> mResultList = new ArrayList<>();

    private String mGroupId;
    /**
     * Set by onItemClick just before it calls setText, so the onTextChanged that setText fires
     * skips one suggestion search and clears the flag.
     */
    private boolean isItemClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_alter_address_result);
        // Must follow setContentView so the ids resolve, and init depends on the injected views,
        // so it comes last.
        ButterKnife.inject(mActivity);

        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.update_address));
        setPageInfoStatic();
        ViewUtils.visible(mSearchButton);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes setEditClose from onPause: re-enables the field, focuses it, puts the cursor at
        // the end and opens the keyboard.
        setEditOpen();
        // Until the first onResume mLocationUtil is null, and searchKey sends no request while it
        // is null.
        mLocationUtil = LocationUtil.getInstance(mActivity);
        mLocationUtil.init();
        mLocationUtil.setOnSearchListener(this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        setEditClose();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the activity is destroyed before any onResume; nulled after release so later
        // searchKey calls send nothing.
        if (mLocationUtil != null) {
            mLocationUtil.release();
            mLocationUtil = null;
        }
    }

    /**
     * Reads the group id and city from the intent; mOption starts with that city and the last
     * stored location. The adapter starts with no data and is filled later by onSuggestionSearch.
     */
    void init() {
        mGroupId = IntentExtra.getGroupId(getIntent());
        mCity = IntentExtra.getContent(getIntent());
        mOption = new SearchOption();
        mOption.city = mCity;
        mOption.location = SharedPreferencesUtils.getLastLoc(mActivity);
        mEditText.addTextChangedListener(this);
        mAdapter = new CommonAdapter<AddressResult>(mActivity, R.layout.item_group_address_suggest, null) {
            @SuppressWarnings("unchecked")
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                View lineShort = ViewHolder.get(view, R.id.list_line_short);
                View lineAll = ViewHolder.get(view, R.id.list_line_all);
                TextView name = ViewHolder.get(view, R.id.text_name);
                // When itemIsEnd is true for this row, the full-width divider is shown instead of
                // the short one.
                if (itemIsEnd(position)) {
                    ViewUtils.gone(lineShort);
                    ViewUtils.visible(lineAll);
                } else {
                    ViewUtils.visible(lineShort);
                    ViewUtils.gone(lineAll);
                }
                AddressResult record = getItem(position);
                name.setText(record.name);
                return view;
            }
        };

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnTouchListener(this);
    }

    private void setEditOpen() {
        String editString = mEditText.getText().toString();
        mEditText.setEnabled(true);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        // The text length is read before enabling, so the cursor lands after the last character.
        mEditText.setSelection(editString.length());
        ViewUtils.openSoftInput(mActivity, mEditText);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void setEditClose() {
        mEditText.setFocusable(false);
        mEditText.setEnabled(false);
        mEditText.setFocusableInTouchMode(false);
        ViewUtils.hideSoftInput(mActivity);
    }

    /**
     * Opens the result screen with the group id plus mOption's key, city and location, and
     * mPageInfo.
     */
    private void goResult(SearchOption option) {
        ActivityNavDiscovery.getInstance().startGroupEditAddressResultActivity(mActivity, mGroupId, mOption.key, mOption.city,
                mOption.location, mPageInfo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set before setText below, because setText fires onTextChanged immediately and that call
        // has to see the flag.
        this.isItemClick = true;
        if (parent.getItemAtPosition(position) != null) {
            AddressResult mKartorSearchResult = (AddressResult) parent.getItemAtPosition(position);
            // A picked row replaces the stored location and city with the row's own, so the result
            // screen searches around the picked place.
            mOption.location = mKartorSearchResult.getLocation();
            mOption.city = mKartorSearchResult.cityName;
            mOption.key = mKartorSearchResult.name;
            mEditText.setText(mKartorSearchResult.name);
            goResult(mOption);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The key tracks the current text even when the search is skipped, so goSearch and
        // goResult see what is on screen.
        mOption.key = s.toString();
        // text set by an item click does not trigger a new suggestion search
        if (!this.isItemClick) {
            searchKey(SEARCH_TYPE_SUGGEST);
        }else {
            this.isItemClick = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @OnClick(R.id.search_btn)
    public void goSearch() {
        // Blank input does nothing. Otherwise location and city go back to the last stored
        // location and the intent's city, dropping any values a picked row had set.
        if (MyTextUtils.isNotBlank(mEditText.getText().toString())) {
            mOption.location = SharedPreferencesUtils.getLastLoc(mActivity);
            mOption.city = mCity;
            mOption.key = mEditText.getText().toString();
            goResult(mOption);
        }
    }

    /**
     * Sends nothing for a blank key or before LocationUtil exists. For SUGGEST with a city set, it
     * calls requestSuggestion(key, city, null); with no city but a location,
     * requestSuggestion(key, null, location); with neither, no request is sent.
     */
    private void searchKey(String searchType) {
        // Fixed corners built on each call; only the BOUND branch uses them.
        KartorMapLatLng southwest = new KartorMapLatLng(18.800518, 84.336911);
        KartorMapLatLng northeast = new KartorMapLatLng(49.126572, 127.852268);
        if (mLocationUtil != null && !MyTextUtils.isBlank(mOption.key)) {
            switch (searchType) {
                case SEARCH_TYPE_NEAR:
                    if ((mOption.isLatLngEmpty() == false)) {
                        mLocationUtil.requestNearbyPoi(mOption.key, mOption.location);
                    }
                    break;
                case SEARCH_TYPE_CITY:
                    if (mOption.isLatLngEmpty() == false) {
                        // When a location is known, the city search passes an empty city string;
                        // the stored city is used only when there is no location.
                        mLocationUtil.requestInCityPoi(mOption.key, "");
                    } else if (mOption.isCityEmpty() == false) {
                        mLocationUtil.requestInCityPoi(mOption.key, mOption.city);
                    }
                    break;
                case SEARCH_TYPE_BOUND:
                    if ((mOption.isLatLngEmpty() == false)) {
                        mLocationUtil.requestBoundPoi(mOption.key, southwest, northeast);
                    }
                    break;
                case SEARCH_TYPE_SUGGEST:
                    if (mOption.isCityEmpty() == false) {
                        mLocationUtil.requestSuggestion(mOption.key, mOption.city, null);
                    } else if (mOption.isLatLngEmpty() == false) {
                        mLocationUtil.requestSuggestion(mOption.key, null, mOption.location);
                    }
                    break;
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPoiSearch(List<PoiResult> mPoilList) {
        if (mPoilList != null) {
            List<AddressResult> tmp = new ArrayList<AddressResult>();
            if (mPoilList != null) {
                for (PoiResult mPoi : mPoilList) {
                    AddressResult result = new AddressResult(mActivity);
                    result.name = mPoi.getName();
                    result.address = mPoi.getAddress();
                    result.cityName = mPoi.getCity();
                    result.lat = mPoi.getLocation().lat;
                    result.lng = mPoi.getLocation().lng;
                    tmp.add(result);
                }
                ListSortUtils.sort(tmp, comparator);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuggestionSearch(List<SuggestionResult> mSuggestList) {
        List<AddressResult> addressResult = new ArrayList<AddressResult>();
        if (mSuggestList != null) {
            for (SuggestionResult mSugg : mSuggestList) {
                AddressResult result = new AddressResult(mActivity);
                result.name = mSugg.getKey();
                result.cityName = mSugg.getCity();
                if (mSugg.getLocation() != null) {
                    result.lat = mSugg.getLocation().lat;
                    result.lng = mSugg.getLocation().lng;
                }
                addressResult.add(result);
            }

            // The new results replace the rows in the adapter (CommonAdapter.addAll clears first).
            mAdapter.addAll(addressResult);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2042 with RESULT_OK is handled; other codes and results leave the
        // activity open.
        switch (requestCode) {
            case 2042:
                if (resultCode == RESULT_OK) {
                    String content = IntentExtra.getAddress(data);
                    // The address goes onto this activity's own intent, which is returned as the
                    // result, so the caller gets it along with the extras it sent.
                    IntentExtra.setAddress(getIntent(), content);
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
                break;

        }
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Returns false so the list still scrolls and handles clicks; any touch only hides the
        // keyboard as well.
        ViewUtils.hideSoftInput(mActivity); //hide input
        return false;
    }

}

/*
 * Runs a place search for a keyword and lets the user save one of the results as the group's
 * address. init() copies location, city, group id and keyword from the launch intent into a
 * SearchOption and starts a NEAR search through LocationUtil, with this activity as the search
 * listener. POI results go through handlerResult, which collects up to MIN_SIZE entries, sorts
 * them and fills the list. When a search adds nothing, the next SearType is tried in the order
 * NEAR, CITY, BOUND. Tapping a row saves it through GroupWebService and finishes with the chosen
 * name as the result.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 地址修改地址
 */
public class GroupAlterAddressResultActivity extends BaseActivity implements AdapterView.OnItemClickListener, LocationUtil.OnSearchListener {

    @InjectView(R.id.search_input)
    public TextView mEditText;
    @InjectView(R.id.list_group_position)
    public ListView mListView;
    private CommonAdapter<AddressResult> mAdapter;
    private String mCity;
    private String mKey;
    private String mGroupId;
    List<AddressResult> mResultList = new ArrayList<AddressResult>();
    private LocationUtil mLocationUtil;
    private SearchOption mOption = new SearchOption();
    /**
     * The search the screen starts with, and the type whose successor is tried when a search adds
     * no result.
     */
    private SearType mSearType = SearType.NEAR;
    private KartorMapLatLng mLocation;
    /**
     * Overwritten on every isFull() call with the current size of mResultList.
     */
    private int resultSize = 0;
    /**
     * Cap on the number of POI results kept in mResultList.
     */
    private final int MIN_SIZE = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_alter_address_result2);
        ButterKnife.inject(mActivity);
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.search_result));
        setPageInfoStatic();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The search listener is registered before searchKey runs so the first result reaches this
     * activity.
     */
    void init() {
        mLocation = IntentExtra.getLocation(getIntent());
        mGroupId = IntentExtra.getGroupId(getIntent());
        mCity = IntentExtra.getCityName(getIntent());
        mKey = IntentExtra.getContent(getIntent());
        mOption.location = mLocation;
        mEditText.setText(mKey);
        mOption.city = mCity;
        mOption.key = mKey;
        mLocationUtil = LocationUtil.getInstance(mActivity);
        mLocationUtil.init();
        mLocationUtil.setOnSearchListener(this);
        mAdapter = new CommonAdapter<AddressResult>(mActivity, R.layout.item_group_address_result, null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                convertView = super.getView(position, convertView, parent);
                TextView name = ViewHolder.get(convertView, R.id.text_name);
                TextView address = ViewHolder.get(convertView, R.id.text_address);
                TextView distance = ViewHolder.get(convertView, R.id.text_address_distance);
                View listShort = ViewHolder.get(convertView, R.id.list_line_short);
                View listAll = ViewHolder.get(convertView, R.id.list_line_all);
                if (itemIsEnd(position)) {
                    ViewUtils.gone(listShort);
                    ViewUtils.visible(listAll);
                } else {
                    ViewUtils.visible(listShort);
                    ViewUtils.gone(listAll);
                }
                name.setText(getItem(position).name);
                address.setText(getItem(position).address);
                // A blank distance is cleared explicitly, because a reused row view could still
                // show another item's distance.
                if (MyTextUtils.isBlank(getItem(position).distance)) {
                    distance.setText("");
                } else {
                    distance.setText(getItem(position).distance);
                }
                return convertView;
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        searchKey(mSearType);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getAdapter().getItem(position) != null) {
            AddressResult address = (AddressResult) parent.getAdapter().getItem(position);
            saveAddress(address);
        }
    }


    private void successRequest(AddressResult result) {
        IntentExtra.setAddress(getIntent(), result.name);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    /**
     * Tapping the keyword field closes this screen without setting a result, so the caller gets
     * RESULT_CANCELED and the previous screen, where the keyword can be edited, is shown.
     */
    @OnClick(R.id.search_input)
    public void clickEdit() {
        finish();
    }

    /**
     * Unlike the nearby-address screen, success shows no toast and only finishes with the chosen
     * row's name.
     */
    private void saveAddress(final AddressResult address) {
        GroupWebService.getInstance().editGroupInfo(address.getBody(mGroupId), new MyAppServerTaskCallback<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO>() {
            @Override
            public void onSuccess(EditGroupInfoTask.QueryParams params, Map<String, Object> jsonObject, EditGroupInfoTask.ResJO resJO) {
                successRequest(address);
            }

            @Override
            public void onFailure(EditGroupInfoTask.QueryParams params, Map<String, Object> jsonObject, EditGroupInfoTask.ResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable err) {
                err.printStackTrace();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return mActivity instanceof BaseActivity ? !((BaseActivity) mActivity).isDestroyedCompat() : true;
            }
        });
    }


    /**
     * Search strategies with a numeric order used by the fallback chain.
     */
    public enum SearType {

        SUGGEST(0), NEAR(1), CITY(2), BOUND(3);

        int type;

        private SearType(int type) {
            this.type = type;
        }

        /**
         * Returns the constant whose type is one more than this one, so NEAR(1) gives CITY(2),
         * CITY gives BOUND(3), and BOUND gives null. No constant has type 0 reached this way, so
         * SUGGEST never comes back from this method.
         */
        public SearType nextSearType() {
            return getSearType(type);
        }

        public SearType getSearType(int type) {
            for (SearType searType : SearType.values()) {
                if (searType.type == type + 1) {
                    return searType;
                }
            }
            // Null ends the fallback chain, because searchKey ignores a null type.
            return null;
        }
    }

    /**
     * Starts exactly one LocationUtil request for the given type and records that type, so the
     * next fallback step goes on from it.
     */
    private void searchKey(SearType type) {
        // Fixed corner points passed to the BOUND search whatever the stored location is.
        KartorMapLatLng nearLL = new KartorMapLatLng(18.800518, 84.336911);
        KartorMapLatLng farLL = new KartorMapLatLng(49.126572, 127.852268);
        // A blank keyword or a null type starts no request and leaves mSearType unchanged.
        if (!MyTextUtils.isBlank(mOption.key) && type != null) {
            mSearType = type;
            switch (type) {
                case NEAR:
                        // Without a location no request is sent, so no result callback fires and
                        // no fallback follows.
                        if (!mOption.isLatLngEmpty()) {
                            mLocationUtil.requestNearbyPoi(mOption.key, mOption.location);
                        }
                    break;
                case CITY:
                    // When no city is known the search is sent with an empty string as the city.
                    mLocationUtil.requestInCityPoi(mOption.key, mOption.isCityEmpty() ? "" : mOption.city);
                    break;
                case BOUND:
                    if (!mOption.isLatLngEmpty()) {
                        mLocationUtil.requestBoundPoi(mOption.key, nearLL, farLL);
                    }
                    break;
                // A known city takes priority: the location is used only when the city is empty,
                // and nothing is sent when both are empty.
                case SUGGEST:
                    if (!mOption.isCityEmpty()) {
                        mLocationUtil.requestSuggestion(mOption.key, mOption.city, null);
                    } else {
                        if (!mOption.isLatLngEmpty()) {
                            mLocationUtil.requestSuggestion(mOption.key, null, mOption.location);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onPoiSearch(List<PoiResult> resultList) {
        handlerResult(resultList);
    }

    @Override
    public void onSuggestionSearch(List<SuggestionResult> resultList) {
        // Suggestions are added to the adapter directly, without the cap, the sort or the fallback
        // applied to POI results. A suggestion with no location keeps the AddressResult's default
        // lat and lng.
        List<AddressResult> results = new ArrayList<AddressResult>();
        if (resultList != null) {
            for (SuggestionResult info : resultList) {
                AddressResult address = new AddressResult(mActivity);
                address.name = info.getKey();
                address.cityName = info.getCity();
                if (info.getLocation() != null) {
                    address.lat = info.getLocation().lat;
                    address.lng = info.getLocation().lng;
                }
                results.add(address);
            }
            mAdapter.addAll(results);
        }
    }

    /**
     * Appends POIs until mResultList holds MIN_SIZE entries. Example: with 30 entries held and 25
     * arriving, 20 are added, the loop breaks at 50 and the rest are dropped.
     */
    private void handlerResult(List<PoiResult> list) {
        if (list != null && !isFull()) {
            for (PoiResult info : list) {
                AddressResult address = new AddressResult(info, mActivity);
                resultSize = mResultList.size();
                if (isFull()) {
                    break;
                }
                mResultList.add(address);
            }
            // mResultList is ordered by ListSortUtils, with an AddressResult instance supplying
            // the ordering, before it goes to the adapter.
            ListSortUtils.sort(mResultList, new AddressResult());
            mAdapter.addAll(mResultList);
            // The fallback runs only when the list is still empty after this batch. For example, a
            // NEAR search that returns an empty list triggers a CITY search, and an empty CITY
            // result then triggers BOUND.
            if (!isFull() && mResultList.size() <= 0) {
                searchKey(mSearType.nextSearType());
            }
        }
    }

    /**
     * Refreshes resultSize as a side effect and treats a list of MIN_SIZE or more entries as full.
     */
    private boolean isFull() {
        resultSize = mResultList.size();
        return resultSize >= MIN_SIZE;
    }

}

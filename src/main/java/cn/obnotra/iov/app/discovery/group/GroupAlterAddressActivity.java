/*
 * Offers a group a new address, picked from places near the device's current position or returned
 * by a separate search screen. init() starts a one-shot device location request. The first usable
 * fix is reverse-geocoded through LocationUtil, and onGetReverseGeoCodeResult turns the returned
 * POIs into AddressResult rows and stores the city for the search screen. Tapping a row sends the
 * change through GroupWebService and finishes with the chosen name once the server accepts it. A
 * RESULT_OK coming back under request code 2041 finishes the screen with that address without
 * saving here. A BlockDialog covers the screen from the location request until a geocode result
 * arrives or a fix is rejected.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.discovery.util.LocationUtil;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.location.GroupLocationClient;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.mitenix.kartor3.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 地址修改地址
 */
public class GroupAlterAddressActivity extends BaseActivity implements LocationUtil.OnGetGeoCodeResultListener, AdapterView.OnItemClickListener {

    @InjectView(R.id.lin_group_address_search)
    public LinearLayout mLinAddressSearch;
    @InjectView(R.id.list_group_position)
    public ListView mListView;
    private CommonAdapter<AddressResult> mAdapter;
    private String mGroupId;
    /**
     * Rebuilt from scratch on each reverse-geocode result and then handed to the adapter.
     */
    List<AddressResult> mResultList = new ArrayList<AddressResult>();
    /**
     * Stays null until the first reverse-geocode result arrives, so a search opened before that
     * gets a null city.
     */
    private String mCity;
    private GroupLocationClient mLocationClient;
    private LocationUtil mLocationUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_alter);
        ButterKnife.inject(mActivity);
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.update_address));
        setPageInfoStatic();
        init();
    }

    /**
     * The adapter and click listener are attached before location starts, because the geocode
     * callback fills mAdapter.
     */
    private void init() {
        mGroupId = IntentExtra.getGroupId(getIntent());
        mBlockDialog = new BlockDialog(mActivity);
        mAdapter = new CommonAdapter<AddressResult>(mActivity, R.layout.item_group_address_suggest, null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                convertView = super.getView(position, convertView, parent);
                TextView name = ViewHolder.get(convertView, R.id.text_name);
                View listShort = ViewHolder.get(convertView, R.id.list_line_short);
                View listAll = ViewHolder.get(convertView, R.id.list_line_all);
                // Only the last row shows the full-width divider; every other row shows the short
                // one.
                if (itemIsEnd(position)) {
                    ViewUtils.gone(listShort);
                    ViewUtils.visible(listAll);
                } else {
                    ViewUtils.visible(listShort);
                    ViewUtils.gone(listAll);
                }
                name.setText(getItem(position).name);
                return convertView;
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mLocationUtil = LocationUtil.getInstance(mActivity);
        mLocationUtil.init();
        // Shown before the location request starts; it is dismissed either in
        // onGetReverseGeoCodeResult or below when a fix is rejected.
        mBlockDialog.show();
        mLocationClient = new GroupLocationClient(mActivity);
        mLocationClient.startGetDeviceLocation(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // A fix is used only when it is non-null and both latitude and longitude are above
                // 1, so a 0,0 position is rejected.
                if (bdLocation != null && bdLocation.getLatitude() > 1 && bdLocation.getLongitude() > 1) {
                    // Cancelled on the first usable fix so later fixes do not start more geocode
                    // requests.
                    mLocationClient.cancelGetDeviceLocation();
                    double lat = bdLocation.getLatitude();
                    double lng = bdLocation.getLongitude();
                    float bearing = bdLocation.getDirection();
                    SharedPreferencesUtils.saveLastLoc(mActivity, lat, lng, bearing);
                    // The reverse geocode answers through onGetReverseGeoCodeResult, because this
                    // activity is passed as the listener.
                    mLocationUtil.setOnGetGeoCodeResult(new KartorMapLatLng(lat, lng), GroupAlterAddressActivity.this);
                } else {
                    mBlockDialog.dismiss();
                }
            }
        });
    }

    @OnClick(R.id.lin_group_address_search)
    public void goSearch() {
        ActivityNavDiscovery.getInstance().startGroupEditAddressSearchActivity(mActivity, mGroupId, mCity, mPageInfo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose adapter item is null are ignored.
        if (parent.getAdapter().getItem(position) != null) {
            AddressResult result = (AddressResult) parent.getAdapter().getItem(position);
            // The save request is only sent here. The screen is finished once the server
            // confirms the save.
            saveAddress(result);
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Dismissed before the null checks so the dialog closes even when the geocode returns no
        // result or no POI list.
        mBlockDialog.dismiss();
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.getPoiList() != null) {
            mResultList.clear();
            // LocationUtil is released once results arrive; onDestroy calls release again.
            mLocationUtil.release();
            mCity = reverseGeoCodeResult.getAddressDetail().city;
            // Every POI becomes one row, and each row carries the same city taken from the address
            // detail.
            for (PoiInfo info : reverseGeoCodeResult.getPoiList()) {
                AddressResult address = new AddressResult(this);
                address.name = info.name;
                address.address = info.address;
                address.lat = info.location.latitude;
                address.lng = info.location.longitude;
                address.cityName = reverseGeoCodeResult.getAddressDetail().city;
                mResultList.add(address);
            }
            mAdapter.addAll(mResultList);
        }
    }


    /**
     * Writes the name into this activity's own launch intent and returns it as the RESULT_OK data,
     * so the caller reads it with IntentExtra.getAddress.
     */
    private void successRequest(String name) {
        IntentExtra.setAddress(getIntent(), name);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    private void saveAddress(final AddressResult address) {
        // The request body is built by the chosen AddressResult for mGroupId.
        GroupWebService.getInstance().editGroupInfo(address.getBody(mGroupId), new MyAppServerTaskCallback<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO>() {
            @Override
            public void onSuccess(EditGroupInfoTask.QueryParams params, Map<String, Object> jsonObject, EditGroupInfoTask.ResJO resJO) {
                // On success the server's message is shown before the screen closes with the
                // chosen name.
                ToastUtils.show(mActivity, resJO.getMsg());
                successRequest(address.name);
            }

            @Override
            public void onFailure(EditGroupInfoTask.QueryParams params, Map<String, Object> jsonObject, EditGroupInfoTask.ResJO resJO) {
                // On failure or error the screen stays open, so the user can pick another row.
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable err) {
                err.printStackTrace();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // Responses that arrive after the activity is destroyed are dropped. This can
                // happen if the user leaves before the save is answered.
                return mActivity instanceof BaseActivity ? !((BaseActivity) mActivity).isDestroyedCompat() : true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The location request is cancelled here as well, because the user may leave before any
        // fix has arrived.
        mLocationClient.cancelGetDeviceLocation();
        mLocationUtil.release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only a RESULT_OK under request code 2041 is handled: its address is passed straight
            // on as this screen's result and nothing is saved here.
            case 2041:
                if (resultCode == RESULT_OK) {
                    String contentAddress = IntentExtra.getAddress(data);
                    successRequest(contentAddress);
                }
                break;
        }
    }
}

/*
 * Shows nearby parking lots on a map: up to fifty small markers coloured by the share of free
 * spaces, one enlarged selected marker whose details fill a bottom panel, and an optional spoken
 * notice when free spaces fall to the lot's remind level. The host `ParkingMainActivity` pushes
 * full lists, periodic updates and car positions in, and each of those is dropped unless
 * `mIsUserVisible` is set. `mSelectParking` (the chosen lot, matched by its `park` field) and
 * `mSelectedParkingMarker` (its map marker) are kept in step by `showParking`, marker clicks and
 * list clicks. Becoming visible pulls the host's list, and hiding clears the selection and the
 * last spoken text. `onCreateView` injects views before building the map, and `onDestroyView`
 * releases speech and the map and clears the views.
 */
package cn.obnotra.iov.app.home.parking;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.bmap.KartorMapManager;
import cn.obnotra.iov.app.bmap.KartorMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.TTSHelper;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class ParkingMapFragment extends Fragment {

    private static final String TAG = ParkingMapFragment.class.getSimpleName();

    /**
     * Type tag for parking markers, used to clear only these markers and to ignore clicks on other
     * marker types.
     */
    private static final String MARKER_TYPE_PARKER = "parker";// 停车位

    private Activity mActivity;
    private ParkingMainActivity mMainActivity;

    private KartorMapManager mMapManager;
    private ParkingInfo mSelectParking;
    private TTSHelper ttsHelper;
    /**
     * Last sentence spoken, so an unchanged announcement is not repeated; it is reset to empty
     * when the fragment is hidden.
     */
    private String playParkString = "";
    /**
     * Whether the map has been centred on the selected marker; full loads and list clicks set it
     * false to recentre, while periodic updates leave it so the map stays put.
     */
    private boolean hasFramed = false;
    private List<ParkingInfo> mMapParkingInfoList = new ArrayList<>();
    /**
     * Latest car position, read by the car button; it stays null until the first car update
     * arrives.
     */
    private KartorMapLatLng mFreshCarPos;
    /**
     * Device position from the location listener; it stays 0 until the first fix, and
     * `launchNavigator` treats values below 1 as no fix.
     */
    private double deviceLat, deviceLng;
    private ParkingMarker mSelectedParkingMarker;
    @InjectView(R.id.parking_name)
    TextView mSelectParkingName;
    @InjectView(R.id.num_left)
    TextView mSelectParkingLeftNum;
    @InjectView(R.id.num_total)
    TextView mSelectParkingTotalNum;
    @InjectView(R.id.parking_address)
    TextView mSelectParkingAddress;
    @InjectView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;
    @InjectView(R.id.parking_voice_cb)
    CheckBox mVoiceRemindBox;

    @InjectView(R.id.data_layout)
    RelativeLayout mDataLayout;
    @InjectView(R.id.common_list_empty_layout)
    RelativeLayout mEmptyLayout;
    @InjectView(R.id.none_data_prompt_tv)
    TextView mEmptyPrompt;
    /**
     * Set only by `setUserVisibleHint`; it is false by default, so data pushed before the first
     * showing is ignored.
     */
    private boolean mIsUserVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The host must be a `ParkingMainActivity`, or this cast throws `ClassCastException`.
        mMainActivity = (ParkingMainActivity) mActivity;
        ttsHelper = new TTSHelper(mActivity, null);

        Log.i(TAG, "MapFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_map, container, false);
        ButterKnife.inject(this, view);
        // Must run after injection, because `initMap` hands the map manager to the injected
        // traffic switch.
        initMap();

        Log.i(TAG, "MapFragment onCreateView");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KartorMapNavigation.iniMapEngine(mActivity);
    }

    /**
     * Full reload: an empty or null list swaps in the empty layout with a prompt, otherwise the
     * existing selection is kept or the first element becomes selected, and the map is recentred.
     */
    public void onGetParkingData(List<ParkingInfo> parkingInfoList) {
        if (!mIsUserVisible) {
            return;
        }
        if (parkingInfoList == null || parkingInfoList.size() <= 0) {
            ViewUtils.gone(mDataLayout);
            ViewUtils.visible(mEmptyLayout);
            mEmptyPrompt.setText("附近区域暂无停车位信息");
            return;
        } else {
            ViewUtils.gone(mEmptyLayout);
            ViewUtils.visible(mDataLayout);
        }
        hasFramed = false;
        if (mSelectParking == null) {
            mSelectParking = parkingInfoList.get(0);
        }
        showParking(parkingInfoList, mSelectParking);
    }

    /**
     * Periodic refresh: it swaps the selection for the fresh object of the same lot so counts
     * update, without recentring; it needs `mSelectParking` set, since the lookup reads its `park`
     * field.
     */
    public void onParkingInfoUpdate(List<ParkingInfo> parkingInfoList) {
        if (parkingInfoList == null) {
            return;
        }
        if (!mIsUserVisible) {
            return;
        }
        ParkingInfo info = getSelectParking(parkingInfoList);
        if (info != null) {
            mSelectParking = info;
        }
        showParking(parkingInfoList, mSelectParking);
    }

    /**
     * Linear scan by `park`; with duplicates the last match wins, and null means no match, in
     * which case the caller keeps the old object.
     */
    private ParkingInfo getSelectParking(List<ParkingInfo> parkingInfoList) {
        ParkingInfo parkingInfo = null;
        for (ParkingInfo info : parkingInfoList) {
            if (info.park.equals(mSelectParking.park)) {
                parkingInfo = info;
            }
        }
        return parkingInfo;
    }

    public void onCarLocationUpdate(KartorMapMarker mapMarker) {
        if (mapMarker == null) {
            return;
        }
        if (!mIsUserVisible) {
            return;
        }
        mFreshCarPos = mapMarker.getLatLng();
        mMapManager.updateOverlayItem(mapMarker);
    }

    /**
     * For example, name "A" and left 3 give "A停车位剩余3个".
     */
    private String createParkingPlayVoice(String parkingName, int left) {
        return parkingName + "停车位剩余" + left + "个";
    }

    private void startPlayVoice(ParkingInfo parkingInfo) {
        // Speaks only when the box is checked and free spaces are at or below the remind level,
        // e.g. left 2 with remind 5 speaks, left 6 does not.
        if (parkingInfo != null && mVoiceRemindBox.isChecked() && parkingInfo.left <= parkingInfo.remind) {
            String sound = createParkingPlayVoice(parkingInfo.name, parkingInfo.left);
            if (!sound.equals(playParkString)) {
                playParkString = sound;
                ttsHelper.startSpeaking(playParkString);
            }
        }
    }

    /**
     * Copies and sorts the list, removes only parking markers, then adds the unselected lots as
     * small markers and the selected lot last as a big one. The selected lot is drawn even if it
     * falls outside the first fifty.
     */
    private void showParking(List<ParkingInfo> parkingInfoList, ParkingInfo selectParking) {
        if (parkingInfoList != null && parkingInfoList.size() >= 1) {
            mMapParkingInfoList.clear();
            mMapParkingInfoList.addAll(parkingInfoList);
            ListSortUtils.sort(mMapParkingInfoList, new ParkingInfo.ParkingInfoComparator());
            mMapManager.clearMapMarkers(MARKER_TYPE_PARKER);
            // `i <= 49` caps the loop at fifty small markers.
            for (int i = 0; i < mMapParkingInfoList.size() && i <= 49; i++) {
                ParkingInfo info = mMapParkingInfoList.get(i);
                // Lots are compared by `park`, so the selected lot is not drawn twice.
                if (!info.park.equals(selectParking.park)) {
                    setParkingIcon(info, false);
                }
            }
            setParkingIcon(selectParking, true);
            updateBottomInfo(selectParking);
            if (!hasFramed) {
                if (mSelectedParkingMarker != null) {
                    mMapManager.setCenter(mSelectedParkingMarker.getLatLng());
                }
                hasFramed = true;
            }
        }
    }

    /**
     * Each call builds a new marker. The selected path also logs an event, records the marker in
     * `mSelectedParkingMarker` and may announce the current `mSelectParking`.
     */
    private void setParkingIcon(ParkingInfo parkingInfo, boolean isSelected) {
        ParkingMarker marker = new ParkingMarker();
        KartorMapLatLng latLng = new KartorMapLatLng(parkingInfo.lat, parkingInfo.lng);
        marker.setLatLng(latLng);
        marker.setType(MARKER_TYPE_PARKER);
        marker.setParkingInfo(parkingInfo);

        if (isSelected) {
            StatisticsUtils.onEvent(mActivity, "main_park_choose");

            marker.setMarkerView(getBigParkingView(parkingInfo.left, parkingInfo.total));
            marker.setSelected(true);
            mSelectedParkingMarker = marker;
            startPlayVoice(mSelectParking);
        } else {
            marker.setMarkerView(getSmallParkingView(parkingInfo.left, parkingInfo.total));
            marker.setSelected(false);
        }
        mMapManager.addOverlayItem(marker);
    }

    /**
     * Swaps a marker's view between big and small with the same counts and updates it in place;
     * the selected flag is left to the caller, and null is ignored.
     */
    private void resetSelectedItem(ParkingMarker parkingMarker, boolean isSelected) {
        if (parkingMarker != null) {
            ParkingInfo info = parkingMarker.getParkingInfo();
            if (isSelected) {
                parkingMarker.setMarkerView(getBigParkingView(info.left, info.total));
                mMapManager.updateOverlayItem(parkingMarker);
            } else {
                parkingMarker.setMarkerView(getSmallParkingView(info.left, info.total));
                mMapManager.updateOverlayItem(parkingMarker);
            }
        }
    }

    /**
     * After this, the next full reload selects the list's first element.
     */
    public void clearSelectParking() {
        mSelectParking = null;
    }

    private void updateBottomInfo(ParkingInfo parkingInfo) {
        // Also sets `mSelectParking`, so marker clicks keep the selection field in step with the
        // panel.
        mSelectParking = parkingInfo;
        mSelectParkingAddress.setText(parkingInfo.adress);
        // Concatenating with "" passes a string, because `setText(int)` would treat the number as
        // a resource id.
        mSelectParkingLeftNum.setText("" + parkingInfo.left);
        mSelectParkingTotalNum.setText("/" + parkingInfo.total);
        mSelectParkingName.setText(parkingInfo.name);
    }

    private View getBigParkingView(int left, int total) {
        View bigParkView = LayoutInflater.from(mActivity).inflate(R.layout.parking_icon_view_select, null);
        TextView bigParkLeftNum = (TextView) bigParkView.findViewById(R.id.parking_num_left);
        TextView bigParkTotalNum = (TextView) bigParkView.findViewById(R.id.parking_num_total);
        LinearLayout bigParkLayout = (LinearLayout) bigParkView.findViewById(R.id.parking_icon_ll);
        int drawableId = getSelectParkingDrawableSrc(left, total);
        bigParkLayout.setBackgroundResource(drawableId);
        // A full lot shows its icon with the counts blanked.
        if (drawableId == R.drawable.parking_icon_full_selected) {
            bigParkLeftNum.setText("");
            bigParkTotalNum.setText("");
        } else {
            bigParkLeftNum.setText("" + left);
            bigParkTotalNum.setText("" + total);
        }
        return bigParkView;
    }

    private View getSmallParkingView(int left, int total) {
        View smallView = LayoutInflater.from(mActivity).inflate(R.layout.parking_icon_view, null);
        int drawableId = getParkingDrawableSrc(left, total);
        LinearLayout linearLayout = (LinearLayout) smallView.findViewById(R.id.parking_icon_ll);
        linearLayout.setBackgroundResource(drawableId);
        TextView leftTv = (TextView) smallView.findViewById(R.id.parking_num_left);
        TextView totalTv = (TextView) smallView.findViewById(R.id.parking_num_total);
        if (drawableId == R.drawable.parking_icon_full) {
            leftTv.setText("");
            totalTv.setText("");
        } else {
            leftTv.setText("" + left);
            totalTv.setText("" + total);
        }
        return smallView;
    }

    /**
     * Picks a colour from the share of free spaces; the double casts avoid integer division (3/20
     * would be 0). For example, 3/20 = 0.15 gives yellow, 2/20 = 0.1 gives red, 11/20 = 0.55 gives
     * green, and left 0 or total 0 gives full.
     */
    private static int getParkingDrawableSrc(int left, int total) {
        int drawableId;
        if (total <= 0 || left <= 0) {
            drawableId = R.drawable.parking_icon_full;
        } else if ((double) left / total <= 0.5 && (double) left / total > 0.1) {
            drawableId = R.drawable.parking_icon_yellow;
        } else if ((double) left / total <= 0.1) {
            drawableId = R.drawable.parking_icon_red;
        } else {
            drawableId = R.drawable.parking_icon_green;
        }
        return drawableId;
    }

    /**
     * Selected-icon twin of `getParkingDrawableSrc`; its thresholds must match so a lot keeps its
     * colour when selected.
     */
    private int getSelectParkingDrawableSrc(int left, int total) {
        int drawableId;
        if (total <= 0 || left <= 0) {
            drawableId = R.drawable.parking_icon_full_selected;
        } else if ((double) left / total <= 0.5 && (double) left / total > 0.1) {
            drawableId = R.drawable.parking_icon_yellow_selected;
        } else if ((double) left / total <= 0.1) {
            drawableId = R.drawable.parking_icon_red_selected;
        } else {
            drawableId = R.drawable.parking_icon_green_selected;
        }
        return drawableId;
    }

    private void initMap() {
        mMapManager = KartorMapManager.create(getActivity(), this, R.id.mapFragment, false);
        mMapTrafficSwitchButton.setMapManager(mMapManager);
        // Stores each fix for navigation, and forwards it to the host only in person update mode.
        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(KartorMapLatLng latLng) {
                deviceLat = latLng.lat;
                deviceLng = latLng.lng;
                if (mMainActivity != null
                        && mMainActivity.getMode() == ParkingMainActivity.UpdateMode.PERSON) {
                    mMainActivity.setFreshCoordinate(latLng.lat, latLng.lng);
                }
            }
        });

        // Any parking marker click recentres the map, and a click on the current selection stops
        // there. Otherwise it stops speech, may announce the new lot, shrinks the old marker,
        // enlarges the new one, moves the selected flags and refreshes the panel.
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(KartorMapMarker marker) {
                if (marker == null) {
                    return;
                }
                if (!MARKER_TYPE_PARKER.equals(marker.getType())) {
                    return;
                }
                // The cast holds here because this class gives the parking type only to
                // `ParkingMarker` instances.
                ParkingMarker parkingMarker = (ParkingMarker) marker;
                mMapManager.setCenter(parkingMarker.getLatLng());
                if (parkingMarker.isSelected()) {// 当前点击的是选中的点则直接返回
                    return;
                }
                mSelectParking = parkingMarker.getParkingInfo();
                ttsHelper.stopSpeaking();
                if (parkingMarker.getParkingInfo().left > 0) {
                    startPlayVoice(mSelectParking);
                }

                // The old marker must be shrunk before `mSelectedParkingMarker` is overwritten
                // below.
                resetSelectedItem(mSelectedParkingMarker, false);
                resetSelectedItem(parkingMarker, true);
                if (mSelectedParkingMarker != null) {
                    mSelectedParkingMarker.setSelected(false);
                }
                parkingMarker.setSelected(true);

                mSelectedParkingMarker = parkingMarker;
                updateBottomInfo(parkingMarker.getParkingInfo());
            }
        });
    }

    /**
     * Redraws from the host's list and recentres. The second announcement call repeats the text
     * `showParking` already spoke, so `playParkString` suppresses it unless that list was empty.
     */
    public void onListItemClick(ParkingInfo selecteParkingInfo) {
        hasFramed = false;
        mSelectParking = selecteParkingInfo;
        showParking(mMainActivity.getParkingList(), mSelectParking);
        startPlayVoice(selecteParkingInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ttsHelper.stopSpeaking();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsUserVisible = isVisibleToUser;
        // Becoming visible reloads from the host. Hiding clears the selection and the last spoken
        // text, so the next showing selects the first lot and can announce again.
        if (isVisibleToUser) {
            Log.i(TAG, "MapFragment setUserVisibleHint true");
            onGetParkingData(mMainActivity.getParkingList());
        } else {
            Log.i(TAG, "MapFragment setUserVisibleHint false");
            ttsHelper.stopSpeaking();
            playParkString = "";
            mSelectParking = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ttsHelper.destroy();
        if (mMapManager != null) {
            mMapManager.onDestroy();
            // Nulled so the later `onResume` and `onStop` guards skip the destroyed map.
            mMapManager = null;
        }
        // Nulls the injected fields via `ParkingMapFragment$$ViewInjector.reset`.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.parking_nav)
    void setNavBtn() {
        StatisticsUtils.onEvent(mActivity, "main_park_nav");
        if (mSelectedParkingMarker != null) {
            launchNavigator(mSelectedParkingMarker.getLatLng());
        }
    }

    /**
     * 车辆导航按钮
     */
    @OnClick(R.id.car_navigation_btn)
    void setCarNavBtn() {
        // Centres on the last car position, or shows a toast if no car update has arrived yet.
        if (mFreshCarPos != null) {
            mMapManager.setCenter(mFreshCarPos);
        } else {
            ToastUtils.show(mActivity, getString(R.string.car_poi_failure));
        }
    }

    /**
     * 人个导航按钮
     */
    @OnClick(R.id.person_navigation_btn)
    void setPersonNavBtn() {
        if (mMapManager.getCurrLocation() != null) {
            mMapManager.setCenter(mMapManager.getCurrLocation());
        }
    }

    @OnClick(R.id.parking_voice_cb)
    void setVoiceCheckBox() {
        // Any tap stops current speech. `playParkString` is not cleared, so re-checking the box
        // does not replay the same sentence.
        ttsHelper.stopSpeaking();
    }

    @OnClick(R.id.bottom_info_layout)
    void setBottomLayout() {
        if (mSelectedParkingMarker != null) {
            mMapManager.setCenter(mSelectedParkingMarker.getLatLng());
        }
    }

    private void launchNavigator(KartorMapLatLng latLng) {
        // A coordinate below 1, including the initial 0, counts as no fix and shows a retry toast
        // instead of navigating.
        if ((deviceLat < 1) || (deviceLng < 1)) {
            ToastUtils.show(mActivity, getString(R.string.position_fail_try_later));
        } else {
            KartorMapNavigation.startBaiduNavi(mActivity, new KartorMapLatLng(deviceLat, deviceLng), latLng);
        }
    }

}

/*
 * Lets the user search for places on a map and either browse them or pick one to hand back to the
 * caller, depending on the launch mode. Typing in the search box requests keyword suggestions,
 * which show in a drop-down popup. Tapping a suggestion, pressing the search button, a voice
 * result or a nearby-panel category starts a place search. That search runs around the device's
 * resolved address when it is known, and falls back to a city-wide search when the nearby one
 * returns nothing. Results fill a looping horizontal pager and numbered map markers kept in step,
 * with the searchType field, a 45-second handler timeout and the canUpdate flag coordinating
 * search mode, the blocking dialog and view updates after teardown.
 */
package cn.obnotra.iov.app.navi;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.KartorMapManager;
import cn.obnotra.iov.app.bmap.KartorMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.listener.OnMapViewTouchListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.bmap.model.PoiCityOption;
import cn.obnotra.iov.app.bmap.model.PoiNearbyOption;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.model.SuggestionOption;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.KartorSearch;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;
import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;
import cn.obnotra.iov.app.drive.DriveNearFragment;
import cn.obnotra.iov.app.drive.NavVoiceFragment;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.KartorMapEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NearInstructionEvent;
import cn.obnotra.iov.app.sys.eventbus.events.SwitchToDriveNearEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.app.widget.looppager.LoopRecyclerViewPager;
import cn.obnotra.iov.app.widget.looppager.RecyclerViewPager;
import cn.mitenix.kartor3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.geocoding.addressloader.util.MemoryCacheUtil;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.List;

public class NavigationActivity extends BaseActivity
        implements View.OnTouchListener, TextWatcher, ISearch.OnPoiSearchListener,
        ISearch.OnSuggestionSearchListener, OnSwitchFragmentListener {

    //进入导航页面的跳转参数
    public static final String USE_TYPE_KEY = "map_use_type_key";
    public static final String ICON_KEY = "map_key_icon";
    public static final String LOCATION_KEY = "destination_choose_location_key";
    public static final String CHOOSE_POSITION_KEY = "choose_position_key";
    /**
     * Launch modes read from USE_TYPE_KEY; navigation is the default when the extra is missing,
     * and every other mode hides the map action row, retitles the header and turns off the map's
     * my-location layer.
     */
    public static final int USE_TYPE_FOR_NAVIGATION = 1;
    public static final int USE_TYPE_FOR_CHOOSE_PATH_LOCATION = 2;
    public static final int USE_TYPE_FOR_CHOOSE_DESTINATION = 3;
    /**
     * Pager item icon for destination-choosing mode; PATH_LOCATION_RES is used for path-location
     * mode, while navigation mode keeps the adapter's own default.
     */
    private static final int DESTINATION_RES = R.drawable.set_destination_down_btn;
    private static final int PATH_LOCATION_RES = R.drawable.set_path_location_down_btn;
    /**
     * onPoiSearch keeps at most this many results even though every request asks for 50 per page;
     * marker drawables are then looked up by the 1-based index of each kept result.
     */
    private static final int PAGE_CAPACITY = 10;
    /**
     * Radius given to every nearby place search, in whatever unit PoiNearbyOption.setRadius
     * expects.
     */
    private static final int RANGE_DISTANCE = 150000;
    /**
     * SUGGEATION means the next text change fetches suggestions. POI_NEARBY is set when a
     * drop-down row is tapped, so the text change that follows runs a place search instead.
     * POI_INCITY marks the city-wide fallback, after which an empty result is final.
     */
    private static final int SEARCH_TYPE_SUGGEATION = 1;
    private static final int SEARCH_TYPE_POI_NEARBY = 2;
    private static final int SEARCH_TYPE_POI_INCITY = 3;
    @InjectView(R.id.view_pager_layout)
    RelativeLayout mPoiPagerLayout;

    @InjectView(R.id.search_input)
    EditText mSearchEdt;
    @InjectView(R.id.search_progress)
    ProgressBar searchProgress;
    @InjectView(R.id.edit_clear_btn)
    Button editClearBtn;
    @InjectView(R.id.poi_pager)
    LoopRecyclerViewPager poiPager;

    @InjectView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;

    /**
     * Left and right paging arrows; shown only while search results are in the pager, hidden when
     * the pager holds just the device's own position.
     */
    @InjectView(R.id.kplay_arrow_layout)
    RelativeLayout mViewPagerArrowLayout;
    @InjectView(R.id.map_action_layout)
    LinearLayout mMapActionLayout;

    //  MARK: internal vars
    private ListView mListView;
    private PopupWindow mDropDown;
    /**
     * Shared by the search history and by suggestion results, since showDropDown fills it from
     * whichever list it is given.
     */
    private KeyAdapter keyAdapter;
    private TextView mFooterTextView;

    private KartorMapManager mMapManager;
    private LinearLayoutManager mLinearLayoutManager;
    private PoiSearchAdapter poiAdapter;

    /**
     * mPoiList is what the pager and markers display. mSearchPoiList keeps the last search results
     * so that a marker tap can restore them after mPoiList was switched to the device's position
     * alone.
     */
    private ArrayList<PoiResultEntity> mPoiList = new ArrayList<PoiResultEntity>(); //展示列表
    private ArrayList<PoiResultEntity> mSearchPoiList = new ArrayList<PoiResultEntity>(); //搜索列表

    /**
     * Built when the device's address finishes loading; while it is null, suggestions and place
     * searches go out with an empty city and no nearby centre.
     */
    private PoiResultEntity myLocation;
    /**
     * True from initData until onDestroy; list, adapter and pager updates are skipped once it is
     * false, so callbacks arriving during teardown leave the views alone.
     */
    private boolean canUpdate;

    /**
     * Written by two paths: the pager's page listener stores the current page modulo the list
     * size, and onTouch stores the drop-down row under the finger. Marker clicks compare against
     * whatever value was stored last.
     */
    private int position;

    private KartorSearch mKartorSearch;
    /**
     * Set once a place search or suggestion tap happens; from then on the device-location callback
     * stops replacing the pager with the device's position.
     */
    private boolean isInputChange;
    private int searchType = SEARCH_TYPE_SUGGEATION;

    /**
     * Launch extras: mIconId of 0 means no icon in the search box, and mPosition (default -1) is
     * returned unchanged with the chosen location.
     */
    private int mUseType;
    private int mIconId;
    private int mPosition;

    /**
     * Guards the one-time search of the preselected address so later location fixes don't repeat
     * it.
     */
    private boolean mSearchInitAddr = false;
    private PassPointResJo mSelectAddr;
    /**
     * Used only to post and cancel runnableDismiss, the 45-second place-search timeout.
     */
    private Handler mHandle;
    private NavVoiceFragment mNavVoiceFragment;
    private DriveNearFragment mDriveNearFragment;
    /**
     * Touch tracking for tap detection on the drop-down list in onTouch.
     */
    private float lastX, lastY;
    private long lastTime;

    /**
     * Set by search(); when true, afterTextChanged ignores the one text change search() causes, so
     * only the explicit place search runs and no suggestion request fires.
     */
    private boolean mIsVoiceNav;

    /**
     * Packs the extras loadParams reads back, plus a "pageInfo" extra; the caller chooses the
     * launch mode and the icon shown in the search box.
     */
    public static Intent newIntent(Context context, PageInfo pageInfo, PassPointResJo location, int useType, int iconId, int position) {
        Intent intent = new Intent(context, NavigationActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        intent.putExtra(LOCATION_KEY, location);
        intent.putExtra(USE_TYPE_KEY, useType);
        intent.putExtra(ICON_KEY, iconId);
        intent.putExtra(CHOOSE_POSITION_KEY, position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: loadParams fills mUseType, which initView and initMap branch on, and
        // initMap creates mMapManager before initListener registers listeners on it. initData
        // creates mHandle and the block dialog that later search callbacks use.
        loadParams();
        initView();
        initMap();
        initListener();
        initData(savedInstanceState);
        KartorMapNavigation.iniMapEngine(mActivity);

        // Registration is checked first so a second register call on the same subscriber is
        // avoided.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    //  [pragma mark] - (Private)
    private void loadParams() {
        Intent intent = getIntent();
        mSelectAddr = (PassPointResJo)intent.getSerializableExtra(LOCATION_KEY);
        mUseType = intent.getIntExtra(USE_TYPE_KEY, USE_TYPE_FOR_NAVIGATION);
        mIconId = intent.getIntExtra(ICON_KEY, 0);
        mPosition = intent.getIntExtra(CHOOSE_POSITION_KEY, -1);
    }

    /*
     *  [pragma mark] - (Initialize)
     */
    private void initView() {
        setContentView(R.layout.activity_navigation);
        // Injection must follow setContentView, because the annotated views only exist once the
        // layout is inflated.
        ButterKnife.inject(this);

        if (mUseType != USE_TYPE_FOR_NAVIGATION) {
            setHeaderTitle(getString(R.string.choose_location));
            mMapActionLayout.setVisibility(View.GONE);
            if (mIconId != 0)
                mSearchEdt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(mIconId),null,null,null);
        } else {
            setHeaderTitle(getString(R.string.navigation));
        }
        setPageInfoStatic();
        setHeaderLeftTextBtn();
    }

    private void initMap() {
        // 初始化地图
        mMapManager = KartorMapManager.create(this.getApplicationContext(), this.getFragmentManager());
        mMapTrafficSwitchButton.setMapManager(mMapManager);
        if (mUseType != USE_TYPE_FOR_NAVIGATION)
            mMapManager.setMyLocationEnabled(false);

        // 搜索
        mKartorSearch = new KartorSearch();
        mKartorSearch.setOnSuggestionSearchListener(this);
        mKartorSearch.setOnPoiSearchListener(this);
    }

    private void initListener() {
        mMapTrafficSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtils.onEvent(mActivity, "main_navigation_road");
            }
        });

        // Every edit, including programmatic setText calls, goes through afterTextChanged, which
        // decides between clearing, suggestions and place searches.
        mSearchEdt.addTextChangedListener(this);

        mSearchEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtils.onEvent(mActivity, "main_navigation_search");
                // An empty box shows the stored search history for the current account, with the
                // clear-history footer.
                if ("".equals(mSearchEdt.getText().toString()))
                    showDropDown(SharedPreferencesUtils.getNavHistoryRecord(mActivity, getAccountUserId()), true);
            }
        });

        poiAdapter = new PoiSearchAdapter(mActivity);

        // Only the two choosing modes change the pager icon; navigation mode leaves the adapter's
        // default.
        if (mUseType == USE_TYPE_FOR_CHOOSE_PATH_LOCATION) {
            poiAdapter.setIconResId(PATH_LOCATION_RES);
        } else if (mUseType == USE_TYPE_FOR_CHOOSE_DESTINATION) {
            poiAdapter.setIconResId(DESTINATION_RES);
        }

        mLinearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        poiPager.setTriggerOffset(0.5f);
        poiPager.setFlingFactor(0.25f);
        poiPager.setLayoutManager(mLinearLayoutManager);
        poiPager.setAdapter(poiAdapter);
        poiPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void onPageChanged(boolean isOnGlobal, int oldPosition, int newPosition) {
                // The pager loops, so newPosition can exceed the list size. With 3 results and
                // newPosition 7, the stored position is 7 % 3 = 1, and marker 1 is drawn blue and
                // centred.
                if (mPoiList == null || mPoiList.isEmpty()) {
                    position = 0;
                } else {
                    position = newPosition % mPoiList.size();
                    addOverlay(position);
                }
            }
        });

        mMapManager.setOnMapViewTouchListener(new OnMapViewTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // A press on the map hides the keyboard and the drop-down so they don't cover the
                // map while it is dragged.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dismissSoftInput();
                        dismissDropDown();
                        break;
                }
            }
        });

        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(KartorMapMarker marker) {
                StatisticsUtils.onEvent(mActivity, "main_navigation_choose");
                // Restores the last search results into the pager first, since the pager may be
                // showing only the device's position. The index comes from the bundle addOverlay
                // attached to the marker.
                showPoiLocation();
                Bundle bundle = marker.getExtraInfo();
                int index = bundle.getInt("index");
                int count = poiAdapter.getItemCount();
                if (count == 0)
                    return;
                // If the marker is already the current page, the markers are redrawn directly;
                // otherwise the pager scrolls and its page listener redraws them.
                if (position == index) {
                    addOverlay(index);
                } else {
                    poiPager.smoothScrollToPosition(index);
                }
            }
        });

        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(KartorMapLatLng localLatlng) {
                // Each device fix is turned into an address; only the completed callback does
                // anything.
                AddressLoader.getInstance().loadAddress(localLatlng.lat, localLatlng.lng, CoordinateType.BD09_LL, new AddressLoadingListener() {
                    @Override
                    public void onLoadingStarted(double latitude, double longitude, CoordinateType coordinateType, TextAware textAware) {

                    }

                    @Override
                    public void onLoadingFailed(double latitude, double longitude, CoordinateType coordinateType, TextAware textAware, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(double latitude, double longitude, CoordinateType coordinateType, TextAware textAware, CharSequence loadedString) {
                        // The city is read from the geocoding database under the same cache key;
                        // when no row exists, the city stays unset.
                        String key = MemoryCacheUtil.generateKey(latitude, longitude, coordinateType);
                        GeoCodingAddressDO address = DbHelperGeocodingAddress.getAddress(key);
                        myLocation = new PoiResultEntity();
                        myLocation.setType(1);
                        myLocation.setAddress("" + loadedString.toString());
                        myLocation.setName(getString(R.string.my_position));
                        myLocation.setLongitude(longitude);
                        myLocation.setLatitude(latitude);
                        if (address != null)
                            myLocation.setCity(address.addressCity);
                        // Only in navigation mode, and only before any search, does the pager
                        // switch to the device's position.
                        if (!isInputChange) {
                            if (mUseType == USE_TYPE_FOR_NAVIGATION)
                                showMyLocation();
                        }

                        // Distances to the items on display are recomputed from the new position
                        // on every fix.
                        calculateDistance();
                        // The preselected address is searched once, after a position is known so
                        // the search can be nearby. The text listener is removed around setText so
                        // filling the box doesn't start a suggestion request.
                        if (mUseType != USE_TYPE_FOR_NAVIGATION && !mSearchInitAddr && mSelectAddr != null && MyTextUtils.isNotBlank(mSelectAddr.address)) {
                            mSearchInitAddr = true;
                            mSearchEdt.removeTextChangedListener(NavigationActivity.this);
                            mSearchEdt.setText(mSelectAddr.address);
                            mSearchEdt.addTextChangedListener(NavigationActivity.this);
                            search(mSelectAddr.address, false);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(double latitude, double longitude, CoordinateType coordinateType, TextAware textAware) {

                    }
                });
            }
        });
    }

    private void initData(Bundle savedInstanceState) {
        keyAdapter = new KeyAdapter(mActivity);
        // Not cancelable by the user; only a search outcome or runnableDismiss closes it.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);
        canUpdate = true;
        mHandle = new Handler();
    }

    //  [pragma mark] - (Override)
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Clearing the box runs the empty branch of afterTextChanged, which drops the pager,
        // markers and drop-down.
        mSearchEdt.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapManager != null)
            mMapManager.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null)
            mMapManager.onStop();
    }

    @Override
    protected void onDestroy() {
        // canUpdate is cleared first so callbacks arriving during teardown skip view updates; the
        // pending timeout is removed so it can't touch the dialog after the activity is gone.
        canUpdate = false;
        if (mHandle != null) {
            mHandle.removeCallbacks(runnableDismiss);
        }
        if (mKartorSearch != null)
            mKartorSearch.destroy();
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
        dismissDropDown();

        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The drop-down is closed, and the key still goes to super, so back keeps its normal
        // behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissDropDown();
        }
        return super.onKeyDown(keyCode, event);
    }

    //  [pragma mark] - (Private)
    private void dismissSoftInput() {
        // Without a focused view there is no window token to hide the keyboard from.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The footer and popup are created on first use and reused. The footer is removed every time,
     * with any exception swallowed, and re-added only for history. Fewer than 3 rows wrap the
     * popup's height; with 3 or more it is fixed at 213dp. An empty list hides the list view but
     * still shows the popup under the search layout.
     */
    private void showDropDown(ArrayList<String> searchKeys, boolean isShowFooterTip) {
        if (mFooterTextView == null) {
            mFooterTextView = new TextView(mActivity);
            mFooterTextView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(mActivity, 44)));
            mFooterTextView.setGravity(Gravity.CENTER);
            mFooterTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            mFooterTextView.setTextColor(getResources().getColor(R.color.gray));
            mFooterTextView.setText("清空搜索记录");
            mFooterTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDropDown();
                    SharedPreferencesUtils.clearNavHistoryRecord(mActivity, getAccountUserId());
                }
            });
        }
        if (mDropDown == null) {
            View dropView = LayoutInflater.from(this).inflate(R.layout.poi_search_drop_down, null);
            mDropDown = new PopupWindow(dropView, ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(mActivity, 213));
            mDropDown.setBackgroundDrawable(new ColorDrawable(0));
            // Keeps the keyboard up and lets the window resize while the popup is open, so typing
            // can continue under the drop-down.
            mDropDown.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mDropDown.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mDropDown.setOutsideTouchable(false);
            mListView = (ListView) dropView.findViewById(R.id.suggestion_list);
            mListView.setAdapter(keyAdapter);
            // Row taps are detected in this activity's onTouch rather than by an item click
            // listener.
            mListView.setOnTouchListener(this);
        }
        try {
            mListView.removeFooterView(mFooterTextView);
        } catch (Exception e) {

        }
        if (isShowFooterTip) {
            mListView.addFooterView(mFooterTextView);
        }
        if (searchKeys.size() < 3) {
            mDropDown.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            mDropDown.setHeight(ViewUtils.dip2px(mActivity, 213));
        }
        mListView.setVisibility(searchKeys.isEmpty() ? View.GONE : View.VISIBLE);
        // The adapter gets the current box text along with the rows.
        keyAdapter.setData(mSearchEdt.getText().toString(), searchKeys);
        mDropDown.showAsDropDown(findViewById(R.id.search_layout), 0, 0);

    }

    private void dismissDropDown() {
        if (mDropDown != null && mDropDown.isShowing()) {
            mDropDown.dismiss();
        }
    }

    /**
     * Empties the display list and hides the pager; skipped after onDestroy.
     */
    private void dismissAllLocation() {
        if (canUpdate) {
            mPoiList.clear();
            poiAdapter.setDataList(mPoiList);
            ViewUtils.gone(mPoiPagerLayout);
        }
    }

    /**
     * The pager holds only the device's position, so the paging arrows are hidden; when no
     * position is known yet, the pager is hidden instead.
     */
    private void showMyLocation() {
        ViewUtils.gone(mViewPagerArrowLayout);
        if (canUpdate) {
            mPoiList.clear();
            if (myLocation == null) {
                ViewUtils.gone(mPoiPagerLayout);
                return;
            }
            ViewUtils.visible(mPoiPagerLayout);
            mPoiList.add(myLocation);
            poiAdapter.setDataList(mPoiList);
        }
    }

    /**
     * Copies the last search results into the display list and refreshes their distances.
     */
    private void showPoiLocation() {
        ViewUtils.visible(mViewPagerArrowLayout);
        if (canUpdate) {
            ViewUtils.visible(mPoiPagerLayout);
            mPoiList.clear();
            mPoiList.addAll(mSearchPoiList);
            poiAdapter.setDataList(mPoiList);
            calculateDistance();
        }
    }

    private void clearOverlay() {
        mMapManager.clearMapMarkers();
    }

    /**
     * Every item except the selected one gets a red pin; the selected item gets a blue pin, added
     * last and centred. Drawables are looked up by name with a 1-based index. With 3 items and
     * position 1, the pins are red_1, red_3, then blue_2. A position of -1 draws every pin red and
     * leaves the map centre alone.
     */
    private void addOverlay(int position) {
        if (mPoiList != null && mPoiList.size() > 0) {
            mMapManager.clearMapMarkers();
            for (int i = 0; i < mPoiList.size(); i++) {
                if (i != position) {
                    PoiResultEntity res = mPoiList.get(i);
                    KartorMapLatLng latLng = new KartorMapLatLng(res.getLatitude(), res.getLongitude());
                    int indentify = getResources().getIdentifier(getPackageName() + ":" + "drawable" + "/ico_pin_red_" + (i + 1), null, null);
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", i);
                    KartorMapMarker marker = new KartorMapMarker();
                    marker.setMarkerSrcId(indentify);
                    marker.setLatLng(latLng);
                    marker.setExtraInfo(bundle);
                    mMapManager.addOverlayItem(marker);
                }
            }
            if (position != -1 && mPoiList.size() > position) {
                PoiResultEntity res = mPoiList.get(position);
                KartorMapLatLng latLng = new KartorMapLatLng(res.getLatitude(), res.getLongitude());
                int indentify = getResources().getIdentifier(getPackageName() + ":" + "drawable" + "/ico_pin_blue_" + (position + 1), null, null);
                Bundle bundle = new Bundle();
                bundle.putInt("index", position);
                KartorMapMarker marker = new KartorMapMarker();
                marker.setMarkerSrcId(indentify);
                marker.setLatLng(latLng);
                marker.setExtraInfo(bundle);
                mMapManager.addOverlayItem(marker);
                mMapManager.setCenter(latLng);
            }
        } else {
            mMapManager.clearMapMarkers();
        }
    }

    /**
     * Needs a known device position; every displayed item, including the device's own entry, gets
     * its distance from that position. The adapter is refreshed only while canUpdate holds.
     */
    private void calculateDistance() {
        if (myLocation == null || mPoiList == null)
            return;
        for (PoiResultEntity address : mPoiList) {
            address.setDistance(KartorMapUtils.getDistance(new KartorMapLatLng(myLocation.getLatitude(), myLocation.getLongitude()), new KartorMapLatLng(address.getLatitude(), address.getLongitude())));
        }
        if (canUpdate) {
            poiAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Timeout for a place search, posted 45 seconds ahead with each request. If the dialog is
     * still up when it runs, it shows the same no-result state as searchPoiFaild and resets
     * searchType so typing fetches suggestions again.
     */
    private Runnable runnableDismiss = new Runnable() {
        @Override
        public void run() {
            if (mBlockDialog.isShowing()) {
                searchType = SEARCH_TYPE_SUGGEATION;
                mBlockDialog.dismiss();
                searchProgress.setVisibility(View.GONE);
                editClearBtn.setVisibility(View.VISIBLE);
                dismissAllLocation();
                clearOverlay();
                ToastUtils.show(mActivity, getString(R.string.no_search_recult));
            }
        }
    };

    /**
     * Runs when the box becomes empty; hides both the clear button and the spinner, since nothing
     * is typed or pending.
     */
    private void searchInputClear() {
        editClearBtn.setVisibility(View.GONE);
        searchProgress.setVisibility(View.GONE);
        dismissDropDown();
        dismissAllLocation();
        clearOverlay();
    }

    /**
     * Shows an empty drop-down, which hides its list view, so a failed suggestion request just
     * ends the spinner.
     */
    private void searchSuggeationFaild() {
        editClearBtn.setVisibility(View.VISIBLE);
        searchProgress.setVisibility(View.GONE);
        showDropDown(new ArrayList<String>(), false);
    }

    private void searchSuggeationSucceed(ArrayList<String> searchKeys) {
        // Suggestions that arrive after the box was cleared are dropped, so the drop-down doesn't
        // reopen over an empty box.
        if (!mSearchEdt.getText().toString().equals("")) {
            editClearBtn.setVisibility(View.VISIBLE);
            searchProgress.setVisibility(View.GONE);
            showDropDown(searchKeys, false);
        }
    }

    private void searchPoiFaild() {
        // The pending timeout is cancelled so it can't fire later and undo a newer search's
        // results.
        mHandle.removeCallbacks(runnableDismiss);
        searchType = SEARCH_TYPE_SUGGEATION;
        mBlockDialog.dismiss();
        searchProgress.setVisibility(View.GONE);
        editClearBtn.setVisibility(View.VISIBLE);
        dismissAllLocation();
        clearOverlay();
        ToastUtils.show(mActivity, getString(R.string.no_search_recult));
    }

    /**
     * mSearchPoiList is replaced with the new results. An empty list gives the same no-result
     * state as a failure, which is how an empty city-wide fallback ends.
     */
    private void searchPoiSucceed(ArrayList<PoiResultEntity> mLocationResults) {
        mSearchPoiList.clear();
        mHandle.removeCallbacks(runnableDismiss);
        searchType = SEARCH_TYPE_SUGGEATION;
        mBlockDialog.dismiss();
        searchProgress.setVisibility(View.GONE);
        editClearBtn.setVisibility(View.VISIBLE);
        mSearchPoiList.addAll(mLocationResults);
        if (mLocationResults.size() == 0) {
            dismissAllLocation();
            clearOverlay();
            ToastUtils.show(mActivity, getString(R.string.no_search_recult));
        } else {
            showPoiLocation();
            // Starts the pager at the first result; the page listener then draws the markers with
            // that one selected.
            if (mSearchPoiList.size() > 0)
                poiPager.scrollToPosition(0);
        }
    }

    private float curX, curY;
    private int touchSlop;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                lastTime = System.currentTimeMillis();
                position = ((ListView) view).pointToPosition((int) lastX, (int) lastY);
                break;
            case MotionEvent.ACTION_MOVE:
                curX = event.getX();
                curY = event.getY();
                touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (Math.abs(curX - lastX) > touchSlop || Math.abs(curY - lastY) > touchSlop) {
                    position = -1;
                }
                lastX = curX;
                lastY = curY;
                break;
            case MotionEvent.ACTION_UP:
                curX = event.getX();
                curY = event.getY();
                touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (Math.abs(curX - lastX) > touchSlop || Math.abs(curY - lastY) > touchSlop) {
                    position = -1;
                }
                // A footer press falls at the index equal to the adapter's count, so it is
                // excluded here and handled by the footer's own click listener. searchType is set
                // before setText, so the text change this causes runs a place search with the
                // row's text.
                if (position != -1 && position < keyAdapter.getCount() && System.currentTimeMillis() - lastTime < 200) {
                    isInputChange = true;
                    searchType = SEARCH_TYPE_POI_NEARBY;
                    StatisticsUtils.onEvent(mActivity, "main_navigation_recommend");
                    mSearchEdt.setText(keyAdapter.getItem(position));
                    return true;
                }
                break;
        }


        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Four branches: an empty box clears everything; a text change caused by search() with the
     * voice flag is skipped once; in suggestion mode a suggestion request goes out; otherwise,
     * after a row tap, a place search runs, nearby when a position is known and city-wide with an
     * empty city when not.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().equals("")) {
            searchInputClear();
        } else if(mIsVoiceNav) {
            mIsVoiceNav = false;     //语音导航直接显示搜索结果
            return;
        } else if (searchType == SEARCH_TYPE_SUGGEATION) {
            editClearBtn.setVisibility(View.GONE);
            searchProgress.setVisibility(View.VISIBLE);
            dismissDropDown();
            if (myLocation != null) {
                SuggestionOption mSuggestionOption = new SuggestionOption();
                // Concatenating with an empty string turns a missing city into text for the
                // option.
                mSuggestionOption.setCity(myLocation.getCity() + "");
                mSuggestionOption.setKeyword(s.toString());
                if (!mKartorSearch.requestSuggestion(mSuggestionOption))
                    searchSuggeationFaild();
            } else {
                SuggestionOption mSuggestionOption = new SuggestionOption();
                mSuggestionOption.setCity("");
                mSuggestionOption.setKeyword(s.toString());
                if (!mKartorSearch.requestSuggestion(mSuggestionOption))
                    searchSuggeationFaild();
            }
        } else {
            editClearBtn.setVisibility(View.GONE);
            searchProgress.setVisibility(View.VISIBLE);
            mBlockDialog.show();
            dismissSoftInput();
            dismissDropDown();
            if (myLocation != null) {
                searchType = SEARCH_TYPE_POI_NEARBY;
                PoiNearbyOption mPoiNearbyOption = new PoiNearbyOption();
                mPoiNearbyOption.setKeyword(s.toString());
                mPoiNearbyOption.setLocation(new KartorMapLatLng(myLocation.getLatitude(), myLocation.getLongitude()));
                // Asks for 50 results per page, though onPoiSearch keeps only the first
                // PAGE_CAPACITY.
                mPoiNearbyOption.setPageCapacity(50);
                mPoiNearbyOption.setRadius(RANGE_DISTANCE);
                // The timeout is posted before the request; a request refused immediately goes
                // straight to searchPoiFaild, which cancels it again.
                mHandle.postDelayed(runnableDismiss, 45000);
                if (!mKartorSearch.requestNearbyPoi(mPoiNearbyOption)) {
                    searchPoiFaild();
                }
            } else {
                searchType = SEARCH_TYPE_POI_INCITY;
                PoiCityOption mPoiCityOption = new PoiCityOption();
                mPoiCityOption.setCity("");
                mPoiCityOption.setKeyword(s.toString());
                mPoiCityOption.setPageCapacity(50);
                mHandle.postDelayed(runnableDismiss, 45000);
                if (!mKartorSearch.requestInCityPoi(mPoiCityOption)) {
                    searchPoiFaild();
                }
            }
        }
    }

    /*
     *  [pragma mark] - (OnClick)
     */
    @OnClick(R.id.edit_clear_btn)
    void onClickClearBtn() {
        // The empty text runs afterTextChanged's clear branch.
        mSearchEdt.setText("");
    }

    @OnClick(R.id.qr_scan_btn)
    void onClickSearchBtn() {
        // This button runs a place search for whatever is in the box, with no voice flag, so the
        // box text is left as is.
        String addres = mSearchEdt.getText().toString();
        search(addres, false);
    }

    private void search(String address, boolean isVoice) {
        // The flag is set before setText, so the text change it causes is ignored by
        // afterTextChanged. An empty address starts no search.
        mIsVoiceNav = isVoice;
        if(isVoice) {
            mSearchEdt.setText(address);
        }
        if (!address.equals("")) {
            editClearBtn.setVisibility(View.GONE);
            searchProgress.setVisibility(View.VISIBLE);
            mBlockDialog.show();
            dismissSoftInput();
            dismissDropDown();
            // Stops later device-location fixes from replacing these results with the device's
            // position.
            isInputChange = true;
            if (myLocation != null) {
                searchType = SEARCH_TYPE_POI_NEARBY;
                PoiNearbyOption mPoiNearbyOption = new PoiNearbyOption();
                mPoiNearbyOption.setKeyword(address + "");
                mPoiNearbyOption.setLocation(new KartorMapLatLng(myLocation.getLatitude(), myLocation.getLongitude()));
                mPoiNearbyOption.setPageCapacity(50);
                mPoiNearbyOption.setRadius(RANGE_DISTANCE);
                mHandle.postDelayed(runnableDismiss, 45000);
                if (!mKartorSearch.requestNearbyPoi(mPoiNearbyOption)) {
                    searchPoiFaild();
                }
            } else {
                searchType = SEARCH_TYPE_POI_INCITY;
                PoiCityOption mPoiCityOption = new PoiCityOption();
                mPoiCityOption.setCity("");
                mPoiCityOption.setKeyword(address);
                mPoiCityOption.setPageCapacity(50);
                mHandle.postDelayed(runnableDismiss, 45000);
                if (!mKartorSearch.requestInCityPoi(mPoiCityOption)) {
                    searchPoiFaild();
                }
            }
        }
    }

    @OnClick(R.id.current_location_btn)
    void onClickPersonBtn() {
        StatisticsUtils.onEvent(mActivity, "main_navigation_position");
        // With a known fix, the pager shows only the device's position and its single pin is drawn
        // red without recentring, then the map centres on the fix. When myLocation is still null,
        // mPoiList is empty and all markers are cleared.
        if (mMapManager.getCurrLocation() != null) {
            showMyLocation();
            addOverlay(-1);
            mMapManager.setCenter(mMapManager.getCurrLocation());
        } else {
            ToastUtils.show(mActivity, getString(R.string.position_fail_try_later));
        }
    }

    @Override
    public void onPoiSearch(List<PoiResult> mPoiResults) {
        ArrayList<PoiResultEntity> mLocationResults = new ArrayList<PoiResultEntity>();
        if (mPoiResults != null) {
            for (PoiResult res : mPoiResults) {
                PoiResultEntity poi = new PoiResultEntity();
                poi.setAddress(res.getAddress());
                poi.setCity(res.getCity());
                poi.setName(res.getName());
                poi.setLatitude(res.getLocation().lat);
                poi.setLongitude(res.getLocation().lng);
                mLocationResults.add(poi);
                if (mLocationResults.size() >= PAGE_CAPACITY)
                    break;
            }
        }
        if (mLocationResults.size() == 0) {
            if (searchType == SEARCH_TYPE_POI_NEARBY) {
                searchType = SEARCH_TYPE_POI_INCITY;
                if (myLocation != null) {
                    PoiCityOption mPoiCityOption = new PoiCityOption();
                    mPoiCityOption.setCity(myLocation.getCity() + "");
                    mPoiCityOption.setKeyword(mSearchEdt.getText().toString());
                    mPoiCityOption.setPageCapacity(50);
                    // Each fallback request posts its own timeout, like the first request.
                    mHandle.postDelayed(runnableDismiss, 45000);
                    if (!mKartorSearch.requestInCityPoi(mPoiCityOption)) {
                        searchPoiFaild();
                    }
                } else {
                    PoiCityOption mPoiCityOption = new PoiCityOption();
                    mPoiCityOption.setCity("");
                    mPoiCityOption.setKeyword(mSearchEdt.getText().toString());
                    mPoiCityOption.setPageCapacity(50);
                    mHandle.postDelayed(runnableDismiss, 45000);
                    if (!mKartorSearch.requestInCityPoi(mPoiCityOption)) {
                        searchPoiFaild();
                    }
                }
            } else {
                searchPoiSucceed(mLocationResults);
            }
        } else {
            searchPoiSucceed(mLocationResults);
        }
    }

    @Override
    public void onSuggestionSearch(List<SuggestionResult> mSuggestionResults) {
        ArrayList<SuggestionResult> searchKeys = new ArrayList<SuggestionResult>();
        if (mSuggestionResults != null) {
            for (SuggestionResult mSuggestionResult : mSuggestionResults) {
                boolean isRepeat = false;
                for (SuggestionResult tmp : searchKeys) {
                    if (tmp.getKey().equals(mSuggestionResult.getKey())) {
                        isRepeat = true;
                    }
                }
                if (isRepeat == false) {
                    searchKeys.add(mSuggestionResult);
                }
            }
        }
        ArrayList<String> key = new ArrayList<String>();
        for (SuggestionResult tmp : searchKeys) {
            key.add(MyJsonUtils.beanToJson(tmp));
        }
        searchSuggeationSucceed(key);
    }

    /**
     * Starts turn-by-turn navigation from the device's position to the suggestion's location; both
     * the map's current fix and the geocoded position must exist.
     */
    public void onEventMainThread(SuggestionResult suggestionResult) {
        if (suggestionResult != null) {
            if (mMapManager.getCurrLocation() != null && myLocation != null) {
                KartorMapNavigation.startBaiduNavi(mActivity, new KartorMapLatLng(myLocation.getLatitude(), myLocation.getLongitude())
                        , new KartorMapLatLng(suggestionResult.getLocation().lat, suggestionResult.getLocation().lng));
            } else {
                ToastUtils.show(mActivity, getString(R.string.position_fail_try_later));
            }
        }
    }

    /**
     * Shows the nearby panel over the map. Its back label clears the marks too while a search's
     * places are shown (the search text is the panel's keywords).
     */
    @Override
    public void switchToNearFragment(String fromRobotNodeId) {
        String keywords = mSearchEdt.getText().toString();
        // The panel is created once with the keywords of that moment; later calls hand the current
        // keywords over through the sticky event.
        if (mDriveNearFragment == null) {
            mDriveNearFragment = DriveNearFragment.newInstance(keywords);
        }
        // Sticky, so the panel still gets the latest keywords if it subscribes after this post.
        EventBusManager.global().postSticky(new SwitchToDriveNearEvent(keywords));
        showPanel(mDriveNearFragment);
    }

    /**
     * A tap on the nearby panel closes it: back also clears the shown marks, a category searches
     * its places around the phone.
     */
    public void onEventMainThread(NearInstructionEvent event) {
        // The hide transaction is skipped while the activity is finishing.
        if (mDriveNearFragment != null && !isFinishing()) {
            getFragmentManager().beginTransaction().hide(mDriveNearFragment).commit();
        }
        if (event.getInstruction() == NearInstructionEnum.BACK) {
            mSearchEdt.setText("");
        } else {
            // Searched as voice input, so the box shows the category keyword without a suggestion
            // request.
            search(event.getInstruction().getKeyword(), true);
        }
    }

    @Override
    public void switchToKPlayFragment() {

    }

    @Override
    public void switchToMapFragment() {

    }

    @Override
    public void switchToVoiceFragment() {
        // Created on first use with an empty argument and reused afterwards.
        if (mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }
        showPanel(mNavVoiceFragment);
    }

    /** Adds the panel over the map the first time, shows it again later. */
    private void showPanel(Fragment panel) {
        if (!isFinishing()) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (!panel.isAdded()) {
                ft.add(R.id.fragemnt_content, panel);
            } else {
                ft.show(panel);
            }
            ft.commit();
        }
    }

    @Override
    public void showMapMask() {

    }

    @Override
    public void hideVoiceFragment() {
        // Creates the fragment when needed so there is always an object to pass to hide.
        if (mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }
        if (!isFinishing()) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(mNavVoiceFragment);
            ft.commit();
        }
    }

    @OnClick(R.id.voice_switch)
    void toVoiceFragment() {
        // The drop-down and keyboard are dismissed so they don't sit over the voice panel.
        dismissDropDown();
        switchToVoiceFragment();
        ViewUtils.hideSoftInput(mActivity);
    }

    public void onEventMainThread(KartorMapEvent kartorMapEvent) {
        if (kartorMapEvent != null) {
            // The voice panel is hidden before searching, so the results show on the map; an event
            // without an address only closes the panel.
            hideVoiceFragment();
            if (kartorMapEvent.getAddress() != null) {
                search(kartorMapEvent.getAddress(), true);
            }
        }
    }

    /**
     * Returns the chosen point, along with the slot index the caller passed in, as RESULT_OK, then
     * closes the activity.
     */
    public void onEventMainThread(SetLocationEvent setLocationEvent){
        mSelectAddr = setLocationEvent.getPasspoint();

        Intent intent = new Intent();
        intent.putExtra(CHOOSE_POSITION_KEY, mPosition);
        intent.putExtra(LOCATION_KEY, mSelectAddr);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.kplay_left)
    void onLeftArrowClick() {
        // Steps the pager back one page and wraps below zero by adding the list size: with 4
        // results at page 0, -1 + 4 = 3, and 3 % 4 = 3.
        int newPos = poiPager.getCurrentPosition() - 1;
        if (newPos < 0) {
            newPos += mPoiList.size();
        }
        poiPager.smoothScrollToPosition(Math.abs(newPos) % mPoiList.size());
    }

    @OnClick(R.id.kplay_right)
    void onRightArrowClick() {
        // Steps forward one page; the modulo wraps past the end, so with 4 results at page 3, 4 %
        // 4 = 0.
        int newPos = poiPager.getCurrentPosition() + 1;
        if (newPos < 0) {
            newPos += mPoiList.size();
        }
        poiPager.smoothScrollToPosition(Math.abs(newPos) % mPoiList.size());
    }
}

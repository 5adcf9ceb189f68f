/*
 * Runs the parking screen. Each car-park load is a server task whose callback stores the list,
 * pushes it to the map and list fragments, and then posts mRefreshRunnable, which loads again a
 * minute later in refresh form. Failures post the runnable too, so the cycle keeps going until
 * onDestroy removes it. loadParking removes any pending refresh first, so only one is queued at a
 * time. The first position fix starts the cycle and the one-off business-circle load, and picking
 * a circle switches the lookups to that region from then on.
 */
package cn.obnotra.iov.app.home.parking;

import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;
import cn.obnotra.iov.app.sys.AccountData;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.bean.BusinessCircle;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarDynamicStateTask;
import cn.obnotra.iov.app.webapi.task.GetParkingByCoordinateTask;
import cn.obnotra.iov.app.webapi.task.GetParkingByRegionTask;
import cn.obnotra.iov.app.webapi.task.GetVicinityParkingTask;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Parking screen. It holds the car parks around the user (or around the business circle the
 * user picked) and hands them to its map page and list page, one of which shows at a time (the
 * title bar's right text switches them); the nearby business circles are listed over both.
 * While open, the free places are fetched again every minute, and with them the position of the
 * car the screen was opened for (its car id), which the map page shows.
 */
public class ParkingMainActivity extends BaseActivity {

    /** Where the car parks are looked up: around the user's own position or in a picked circle. */
    public enum UpdateMode {
        /**
         * The screen starts in PERSON; onRegionItemClick switches to REGION, and nothing here
         * switches back.
         */
        PERSON, REGION
    }

    public enum ViewMode {
        MAP, LIST
    }

    /**
     * One minute in milliseconds, the delay postDelayed waits between an answer and the next
     * refresh.
     */
    private static final long REFRESH_INTERVAL = 60 * 1000;

    private ParkingMapFragment mMapFragment;
    private ParkingListFragment mListFragment;
    private VicinityListFragment mVicinityFragment;

    private UpdateMode mMode = UpdateMode.PERSON;
    private ViewMode mViewMode = ViewMode.MAP;
    /**
     * Each successful load replaces this list instead of changing it. getParkingList hands out
     * that same instance, and an answer without parkings gives an empty list rather than null.
     */
    private List<ParkingInfo> mParkingList = new ArrayList<ParkingInfo>();
    /**
     * Provider of the last loaded data, kept so the list page can be given it again each time it
     * is shown.
     */
    private String mProviderName;
    /** The user's last position; 0 until the first fix. */
    private double mLat, mLng;
    /**
     * Set by onRegionItemClick and read by loadParking only in REGION mode.
     */
    private String mRegionId;
    /** The car whose position the map shows; null when opened without one. */
    private String mCarId;
    /** The car on the map, moved by each fetch. */
    private final KartorMapMarker mCarMarker = new KartorMapMarker();

    /**
     * Created on the thread that runs onCreate, so the refresh runnable runs on the main thread.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // A refresh keeps the pages' selection. Apart from the one call in onCreate, the car
            // position is fetched only on these ticks, so it follows the parking refresh cycle.
            loadParking(false);
            loadCarPosition();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_main_activity);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.parking_place);
        // The right text names the page a tap switches to, so it says list while the map shows.
        setHeaderRightTextBtn("列表");
        findViewById(R.id.header_right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setViewMode(mViewMode == ViewMode.MAP ? ViewMode.LIST : ViewMode.MAP);
            }
        });

        FragmentManager fm = getFragmentManager();
        // The pages are looked up by id in the layout set above rather than created here, so a
        // fragment of another type at these ids fails the casts.
        mMapFragment = (ParkingMapFragment) fm.findFragmentById(R.id.vicinity_fragment2);
        mListFragment = (ParkingListFragment) fm.findFragmentById(R.id.vicinity_fragment3);
        mVicinityFragment = (VicinityListFragment) fm.findFragmentById(R.id.vicinity_fragment);
        // The nearby list starts empty; loadVicinity fills it after the first position fix.
        mVicinityFragment.updateListView(new ArrayList<BusinessCircle>());
        // The screen starts in MAP mode, so only the list page is hidden. This keeps the fragments
        // in step with mViewMode, which setViewMode relies on when it returns early for the same
        // mode.
        fm.beginTransaction().hide(mListFragment).commit();
        // setViewMode flips the hints of both pages on each switch; here the map is marked as the
        // one shown.
        mMapFragment.setUserVisibleHint(true);
        mCarId = IntentExtra.getCarId(getIntent());
        mCarMarker.setType("car");
        mCarMarker.setAnchorY(0.5f);
        loadCarPosition();
    }

    public UpdateMode getMode() {
        return mMode;
    }

    public ViewMode getViewMode() {
        return mViewMode;
    }

    public List<ParkingInfo> getParkingList() {
        return mParkingList;
    }

    /**
     * The user's position (PERSON mode). The first fix loads the car parks and the business
     * circles around it; later fixes are used by the next refresh.
     */
    public void setFreshCoordinate(double lat, double lng) {
        // A position of 0,0 counts as no fix yet, so only the first call loads. For example, a
        // first call with 31.2, 121.5 loads both lists, and a second call with 31.3, 121.6 only
        // stores the position.
        boolean first = mLat == 0 && mLng == 0;
        mLat = lat;
        mLng = lng;
        if (first) {
            loadParking(true);
            loadVicinity();
        }
    }

    /**
     * A row of the list page: shows it selected on the map page.
     */
    public void onListItemClick(ParkingInfo parkingInfo) {
        setViewMode(ViewMode.MAP);
        mMapFragment.onListItemClick(parkingInfo);
    }

    /**
     * A business circle picked in the nearby list: its car parks replace those around the user.
     */
    public void onRegionItemClick(String regionId) {
        // From here on, lookups stay on this circle, and the refresh cycle uses the region task.
        mMode = UpdateMode.REGION;
        mRegionId = regionId;
        // The old selection and scroll position belong to the previous area, so both are reset
        // before the fresh load replaces the data.
        mMapFragment.clearSelectParking();
        mListFragment.setListToTop();
        loadParking(true);
    }

    /**
     * Sets each circle's distance from the user's last position (left unknown before the first
     * fix) and sorts the list in place, nearest first.
     */
    public ArrayList<BusinessCircle> refreshDistance(ArrayList<BusinessCircle> list) {
        // The list comes back untouched, its order included.
        if (mLat == 0 && mLng == 0) {
            return list;
        }
        KartorMapLatLng own = new KartorMapLatLng(mLat, mLng);
        for (BusinessCircle circle : list) {
            // The int cast drops the fraction, e.g. 1234.8 becomes 1234; VicinityListAdapter
            // prints the value as metres.
            circle.distance = (int) KartorMapUtils.getDistance(own, new KartorMapLatLng(circle.lat, circle.lng));
        }
        Collections.sort(list, new Comparator<BusinessCircle>() {
            @Override
            public int compare(BusinessCircle lhs, BusinessCircle rhs) {
                // Collections.sort is stable, so equal distances keep the server's order. For
                // example, 300 against 1200 gives -900, which puts 300 first.
                return lhs.distance - rhs.distance;
            }
        });
        return list;
    }

    private void setViewMode(ViewMode viewMode) {
        // Asking for the mode already shown changes nothing, neither the fragments nor the header
        // text.
        if (viewMode == mViewMode) {
            return;
        }
        mViewMode = viewMode;
        boolean list = viewMode == ViewMode.LIST;
        FragmentManager fm = getFragmentManager();
        if (list) {
            fm.beginTransaction().hide(mMapFragment).show(mListFragment).commit();
        } else {
            fm.beginTransaction().hide(mListFragment).show(mMapFragment).commit();
        }
        // Runs the hide and show at once, so the pages have already switched when their visibility
        // hints are set below.
        fm.executePendingTransactions();
        mMapFragment.setUserVisibleHint(!list);
        mListFragment.setUserVisibleHint(list);
        if (list) {
            // The list page keeps the provider only from data it got while showing.
            mListFragment.onGetParkingData(mParkingList, mProviderName);
        }
        // After the switch, the text names the other page: "地图" on the list page, "列表" on the map
        // page.
        setHeaderRightTextBtn(list ? "地图" : "列表");
    }

    /**
     * Loads the car parks of the current mode. A fresh load replaces the pages' data and
     * selection; a refresh only updates the counts.
     */
    private void loadParking(boolean fresh) {
        // Dropping a pending refresh first means a fresh load from a fix or a circle pick leaves
        // no second timer running beside the one its own answer will post.
        mHandler.removeCallbacks(mRefreshRunnable);
        AccountData account = AppHelper.getInstance().getAccountData();
        // Both branches send the same user, session and position; the region task also takes the
        // picked circle's id.
        if (mMode == UpdateMode.REGION) {
            GetParkingByRegionTask.QueryParams queryParams = new GetParkingByRegionTask.QueryParams();
            queryParams.userId = account.getUserId();
            queryParams.sessionId = account.getSessionId();
            queryParams.regionId = mRegionId;
            queryParams.lat = mLat;
            queryParams.lng = mLng;
            // Both tasks answer with GetParkingByCoordinateTask's result type, which is why one
            // callback class serves them.
            new GetParkingByRegionTask(queryParams,
                    new ParkingCallback<GetParkingByRegionTask.QueryParams>(fresh)).execute(true);
        } else {
            GetParkingByCoordinateTask.QueryParams queryParams = new GetParkingByCoordinateTask.QueryParams();
            queryParams.userId = account.getUserId();
            queryParams.sessionId = account.getSessionId();
            queryParams.lat = mLat;
            queryParams.lng = mLng;
            new GetParkingByCoordinateTask(queryParams,
                    new ParkingCallback<GetParkingByCoordinateTask.QueryParams>(fresh)).execute(true);
        }
    }

    /**
     * The answer of either parking task.
     */
    private class ParkingCallback<Q> extends MyAppServerTaskCallback<Q, Void, GetParkingByCoordinateTask.ResJO> {

        /**
         * Whether the answer belongs to a fresh load or a refresh, fixed when the request was
         * sent.
         */
        private final boolean mFresh;

        ParkingCallback(boolean fresh) {
            mFresh = fresh;
        }

        @Override
        public void onSuccess(Q queryParams, Void bodyData, GetParkingByCoordinateTask.ResJO result) {
            // Success restarts the cycle through onParkingLoaded, which posts the next run.
            onParkingLoaded(result.result, mFresh);
        }

        @Override
        public void onFailure(Q queryParams, Void bodyData, GetParkingByCoordinateTask.ResJO result) {
            ToastUtils.showFailure(mActivity, result);
            // A failed load still schedules the next refresh, so the screen tries again a minute
            // later instead of stopping.
            scheduleRefresh();
        }

        @Override
        public void onError(Throwable error) {
            ToastUtils.showError(mActivity);
            scheduleRefresh();
        }

        @Override
        public boolean acceptResp() {
            return !isDestroyedCompat();
        }

        private void scheduleRefresh() {
            // The check keeps a destroyed screen from queueing a refresh after onDestroy has
            // already cleared the handler.
            if (!isDestroyedCompat()) {
                mHandler.postDelayed(mRefreshRunnable, REFRESH_INTERVAL);
            }
        }
    }

    private void onParkingLoaded(GetParkingByCoordinateTask.ResJO.Result result, boolean fresh) {
        // A null parkings list becomes an empty one, so the pages and getParkingList never see
        // null.
        mParkingList = result.parkings != null ? result.parkings : new ArrayList<ParkingInfo>();
        // Kept with the list so setViewMode can hand both to the list page later.
        mProviderName = result.provider;
        if (fresh) {
            mMapFragment.onGetParkingData(mParkingList);
            mListFragment.onGetParkingData(mParkingList, result.provider);
        } else {
            mMapFragment.onParkingInfoUpdate(mParkingList);
            mListFragment.onParkingInfoUpdate(mParkingList, result.provider);
        }
        // Every successful answer posts the next run. loadParking has already removed any earlier
        // one, so only this run is queued.
        mHandler.postDelayed(mRefreshRunnable, REFRESH_INTERVAL);
    }

    private void loadVicinity() {
        AccountData account = AppHelper.getInstance().getAccountData();
        GetVicinityParkingTask.QueryParams queryParams = new GetVicinityParkingTask.QueryParams();
        queryParams.userId = account.getUserId();
        queryParams.sessionId = account.getSessionId();
        queryParams.lat = mLat;
        queryParams.lng = mLng;
        // Runs once, from the first fix, and its result goes through refreshDistance, so the list
        // shows nearest first.
        new GetVicinityParkingTask(queryParams,
                new MyAppServerTaskCallback<GetVicinityParkingTask.QueryParams, Void, GetVicinityParkingTask.ResJO>() {
                    @Override
                    public void onSuccess(GetVicinityParkingTask.QueryParams queryParams, Void bodyData,
                                          GetVicinityParkingTask.ResJO result) {
                        if (result.result != null) {
                            mVicinityFragment.updateListView(refreshDistance(result.result));
                        }
                    }

                    // A failed or erroring lookup leaves the nearby list as onCreate set it,
                    // empty.
                    @Override
                    public void onFailure(GetVicinityParkingTask.QueryParams queryParams, Void bodyData,
                                          GetVicinityParkingTask.ResJO result) {
                    }

                    @Override
                    public void onError(Throwable error) {
                    }
                }).execute(true);
    }

    /**
     * Fetches the car's position and hands it to the map page; a car with no fix (below 1) is
     * left out.
     */
    private void loadCarPosition() {
        if (mCarId == null) {
            return;
        }
        AccountData account = AppHelper.getInstance().getAccountData();
        GetCarDynamicStateTask.QueryParams queryParams = new GetCarDynamicStateTask.QueryParams();
        queryParams.userId = account.getUserId();
        queryParams.sessionId = account.getSessionId();
        queryParams.cid = mCarId;
        queryParams.type = "1";
        new GetCarDynamicStateTask(queryParams,
                new MyAppServerTaskCallback<GetCarDynamicStateTask.QueryParams, Void, GetCarDynamicStateTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarDynamicStateTask.QueryParams queryParams, Void bodyData,
                                          GetCarDynamicStateTask.ResJO result) {
                        // For example, lat 0 and lng 0 are dropped, while 31.2 and 121.5 move the
                        // marker.
                        if (result.result != null && result.result.lat >= 1 && result.result.lng >= 1) {
                            mCarMarker.setLatLng(new KartorMapLatLng(result.result.lat, result.result.lng));
                            // The same marker object is reused each time: it is moved, and its
                            // drawable is rebuilt by turning the car icon by result.head through
                            // ImageUtils.rotateImage.
                            mCarMarker.setMarkerDrawable(ImageUtils.rotateImage(getResources(),
                                    R.drawable.car_default_icon_dp_40, result.result.head));
                            mMapFragment.onCarLocationUpdate(mCarMarker);
                        }
                    }

                    @Override
                    public void onFailure(GetCarDynamicStateTask.QueryParams queryParams, Void bodyData,
                                          GetCarDynamicStateTask.ResJO result) {
                    }

                    @Override
                    public void onError(Throwable error) {
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                }).execute(true);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending refresh stops the cycle; answers still in flight are caught by the
        // isDestroyedCompat checks.
        mHandler.removeCallbacks(mRefreshRunnable);
        super.onDestroy();
    }
}

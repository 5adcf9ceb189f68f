/*
 * Only one request is in flight at a time. requestStatus fires GetCarDynamicStateTask, and only
 * when its answer arrives is the next run posted on the main-thread handler REQUEST_INTERVAL
 * later, so the real period is answer time plus ten seconds. Start and stop share mIsStopped and
 * mRequestGeneration; every stop increments the generation, so an answer from before the last stop
 * or restart is ignored. The host screen must forward onResume, onPause and onDestroy.
 * setCarCenter and setStateType take effect on the next answer.
 */
package cn.obnotra.iov.app.drive;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.obnotra.iov.app.bmap.KartorMapManager;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.home.team.data.CarState;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarDynamicStateTask;
import cn.mitenix.kartor3.R;

/**
 * Polls one car's live state while its screen is in front, draws the car on the map (turned to
 * its heading, followed when car-centring is on) and hands position and trip figures to the
 * screen.
 */
public class MapCarDynamicController {

    /**
     * What the screen gets from each answer.
     */
    public interface CarDataCallBack {
        void getCarCurrLocation(KartorMapLatLng latLng);

        void GetCarDynamicData(GetCarDynamicStateTask.ResJO.Result resultData);
    }

    /**
     * 10 * 1000 milliseconds, the wait between an answer and the next request.
     */
    private static final long REQUEST_INTERVAL = 10 * 1000;
    /**
     * Type tag of the car marker, used both to add it and to clear it without touching other
     * markers.
     */
    private static final String MARKER_TYPE_CAR = "dynamic_car";

    private final Activity mActivity;
    private final String mCid;
    private final String mType;
    private final KartorMapManager mMapManager;
    private final CarDataCallBack mCallBack;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRequestRunnable = new Runnable() {
        @Override
        public void run() {
            requestStatus();
        }
    };

    /**
     * Follow mode starts on, so the map recentres on the car at every fix until
     * setCarCenter(false).
     */
    private boolean mIsCarCenter = true;
    /**
     * Set by the first usable answer and never reset, not even by stop.
     */
    private boolean mIsLoadDataSuccess;
    /**
     * Starts stopped, so retry does nothing before the first start.
     */
    private boolean mIsStopped = true;
    /**
     * Each request captures this value when it starts; any stop changes it, which marks older
     * requests as stale.
     */
    private int mRequestGeneration;
    private CarState mStateType = CarState.NORMAL;

    public MapCarDynamicController(Activity activity, String cid, String type,
                                   KartorMapManager mapManager, CarDataCallBack callBack) {
        mActivity = activity;
        mCid = cid;
        mType = type;
        mMapManager = mapManager;
        mCallBack = callBack;
    }

    public void setCarCenter(boolean isCarCenter) {
        mIsCarCenter = isCarCenter;
    }

    public boolean isSetCarCenter() {
        return mIsCarCenter;
    }

    public boolean isLoadDataSuccess() {
        return mIsLoadDataSuccess;
    }

    public void setStateType(CarState stateType) {
        mStateType = stateType;
    }

    /**
     * Requests now and then every interval until stopGetCarLocation.
     */
    public void startRequestStatusData() {
        // Stopping first removes any queued run and makes a request in flight stale, so calling
        // start twice never leaves two polling chains running.
        stopGetCarLocation();
        mIsStopped = false;
        mHandler.post(mRequestRunnable);
    }

    public void stopGetCarLocation() {
        mIsStopped = true;
        // Example: a request starts under generation 3; onPause makes it 4, so the late answer
        // fails the generation check and is dropped; onResume then makes it 5 for the new chain.
        mRequestGeneration++;
        mHandler.removeCallbacks(mRequestRunnable);
    }

    public void onResume() {
        startRequestStatusData();
    }

    public void onPause() {
        stopGetCarLocation();
    }

    public void onDestroy() {
        stopGetCarLocation();
        // The marker is cleared after stopping, and any later answer is stale by then, so nothing
        // redraws it.
        mMapManager.clearMapMarkers(MARKER_TYPE_CAR);
    }

    private void requestStatus() {
        GetCarDynamicStateTask.QueryParams queryParams = new GetCarDynamicStateTask.QueryParams();
        queryParams.userId = AppHelper.getInstance().getAccountData().getUserId();
        queryParams.sessionId = AppHelper.getInstance().getAccountData().getSessionId();
        queryParams.cid = mCid;
        queryParams.type = mType;
        final int generation = mRequestGeneration;
        new GetCarDynamicStateTask(queryParams, new MyAppServerTaskCallback<GetCarDynamicStateTask.QueryParams,
                Void, GetCarDynamicStateTask.ResJO>() {
            @Override
            public void onSuccess(GetCarDynamicStateTask.QueryParams q, Void b,
                                  GetCarDynamicStateTask.ResJO resJO) {
                // A null result ends the chain: nothing is rescheduled until the next start.
                if (mIsStopped || generation != mRequestGeneration || resJO.result == null) {
                    return;
                }
                mIsLoadDataSuccess = true;
                GetCarDynamicStateTask.ResJO.Result result = resJO.result;
                // A latitude or longitude below 1 counts as no fix: nothing is drawn.
                if (result.lat >= 1 && result.lng >= 1) {
                    KartorMapLatLng latLng = new KartorMapLatLng(result.lat, result.lng);
                    drawCar(latLng, result.head);
                    if (mIsCarCenter) {
                        mMapManager.setCenter(latLng);
                    }
                    // The screen gets a position only when there is a fix, but the full result
                    // below is handed over even without one.
                    mCallBack.getCarCurrLocation(latLng);
                }
                mCallBack.GetCarDynamicData(result);
                // Scheduling happens only here and in retry, which keeps a single chain per start.
                mHandler.postDelayed(mRequestRunnable, REQUEST_INTERVAL);
            }

            @Override
            public void onFailure(GetCarDynamicStateTask.QueryParams q, Void b,
                                  GetCarDynamicStateTask.ResJO resJO) {
                // A failure from a stale generation is dropped so it cannot start a second chain
                // beside the current one.
                if (generation == mRequestGeneration) {
                    retry();
                }
            }

            @Override
            public void onError(Throwable t) {
                if (generation == mRequestGeneration) {
                    retry();
                }
            }

            @Override
            public boolean acceptResp() {
                return !mActivity.isFinishing();
            }
        }).execute(true);
    }

    private void retry() {
        if (!mIsStopped) {
            mHandler.postDelayed(mRequestRunnable, REQUEST_INTERVAL);
        }
    }

    private void drawCar(KartorMapLatLng latLng, float head) {
        // The old car marker is removed before the new one is added, so exactly one car is on the
        // map.
        mMapManager.clearMapMarkers(MARKER_TYPE_CAR);
        KartorMapMarker marker = new KartorMapMarker();
        marker.setType(MARKER_TYPE_CAR);
        marker.setLatLng(latLng);
        // Anchor Y 0.5 centres the icon vertically on the point, so rotating it by head keeps it
        // on the car's position.
        marker.setAnchorY(0.5f);
        // NORMAL picks car_default_icon_dp_40 and any other state picks car_default_icon_dp_35;
        // either is rotated by head.
        marker.setMarkerDrawable(ImageUtils.rotateImage(mActivity.getResources(),
                mStateType == CarState.NORMAL ? R.drawable.car_default_icon_dp_40
                        : R.drawable.car_default_icon_dp_35, head));
        mMapManager.addOverlayItem(marker);
    }
}

/*
 * Loads one drive's track points for the car and time span in the intent, converts each to the
 * map's coordinates, frames the map on them and calls showDrive, which subclasses override to
 * change how the drive appears. The drive event from the intent is shown as a marker whose bubble
 * toggles on tap. The map manager follows the activity's resume, stop and destroy, and is set to
 * null on destroy so that later callbacks can check it.
 */
package cn.obnotra.iov.app.car.track;

import android.graphics.Bitmap;
import android.os.Bundle;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.GetTrackPointsTask;
import cn.obnotra.iov.app.bmap.KartorMapManager;
import cn.obnotra.iov.app.bmap.MapPopViewController;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapLineOptions;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.entity.DriveAction;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾驶行为回放：上下车. A drive event that came as the car was got into or out of: the drive of
 * the intent (start and end in seconds) drawn on the map, with the event's marker and its bubble
 * (the event's name and time).
 */
public class ActionViewActivity extends BaseActivity {

    protected KartorMapManager mMapManager;
    private MapPopViewController mMapPopViewController;
    /**
     * May be null; showAction then places no marker.
     */
    protected DriveAction mDriveAction;
    /**
     * Set only after the marker bitmap arrives; compared by identity in the click listener.
     */
    private KartorMapMarker mActionMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_view_act);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.navi_action_title);
        mDriveAction = IntentExtra.getDriveAction(getIntent());
        mMapManager = KartorMapManager.create(getApplicationContext(), getFragmentManager(), false);
        mMapPopViewController = new MapPopViewController(mActivity, mMapManager, true, null);
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(KartorMapMarker marker) {
                // Only the event marker toggles its bubble: a click opens it when closed and
                // closes it when open.
                if (marker == mActionMarker) {
                    mMapPopViewController.setPopView(marker, !marker.isHasInfoWindowShowed());
                }
            }
        });
        AppServerCarService.getInstance().getCarTrackPoints(true, IntentExtra.getCarId(getIntent()),
                IntentExtra.getTraceStartTime(getIntent()), IntentExtra.getTraceEndTime(getIntent()),
                new BaseTaskCallback<GetTrackPointsTask.ResJO, GetTrackPointsTask.ResJO>() {
                    @Override
                    public void onSuccess(GetTrackPointsTask.ResJO resJO) {
                        // Nothing is drawn for an empty or missing result; the user gets a toast
                        // instead.
                        if (resJO.result == null || resJO.result.isEmpty()) {
                            ToastUtils.show(mActivity, getString(R.string.no_find_track_dot));
                            return;
                        }
                        List<KartorMapLatLng> line = new ArrayList<KartorMapLatLng>();
                        for (TrackPoint point : resJO.result) {
                            line.add(toMap(point.lat, point.lng));
                        }
                        // Framing uses the converted points, so the view fits the line as it is
                        // drawn.
                        mMapManager.frameMap(KartorMapUtils.getMapRange(line));
                        showDrive(resJO.result, line);
                    }

                    @Override
                    public void onFailure(GetTrackPointsTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses that arrive after the activity is destroyed are dropped, so
                        // none touch a released map.
                        return !isDestroyedCompat();
                    }
                });
    }

    /** The whole drive at once, and the event's bubble open. */
    protected void showDrive(List<TrackPoint> points, List<KartorMapLatLng> line) {
        drawLine(line);
        showAction();
    }

    protected void drawLine(List<KartorMapLatLng> line) {
        mMapManager.drawLine(new KartorMapLineOptions().points(line)
                .color(getResources().getColor(R.color.track_green_line)).isDottedLine(false).with(12));
    }

    /** The event's marker with its bubble open; none for an event without a place. */
    protected void showAction() {
        final DriveAction action = mDriveAction;
        // A coordinate within 0.000001 of zero on either axis counts as no position, so no marker
        // is placed at 0,0.
        if (action == null || mMapManager == null || Math.abs(action.lat) < 0.000001
                || Math.abs(action.lng) < 0.000001) {
            return;
        }
        // The event code as text and its time (seconds times 1000, formatted by TimeUtils.getHM)
        // go to getCarAction, which returns the title and picture through the listener; the marker
        // is built there.
        CarData.getInstance(mActivity).getCarAction(action.event + "",
                TimeUtils.getHM(action.time * 1000L), new CarData.CarActionListener() {
                    @Override
                    public void getAction(String str, Bitmap bm) {
                        mActionMarker = new KartorMapMarker();
                        mActionMarker.setMarkerBitmap(bm);
                        // The event position is converted like the track points, so it lands on
                        // the line.
                        mActionMarker.setLatLng(toMap(action.lat, action.lng));
                        mActionMarker.setTitle(str);
                        // Anchoring at half height centres the picture on the point vertically.
                        mActionMarker.setAnchorY(0.5f);
                        mActionMarker.setType("driveAction");
                        mMapManager.addOverlayItem(mActionMarker);
                        // The bubble opens at once instead of waiting for a tap.
                        mMapPopViewController.setPopView(mActionMarker, true);
                    }
                });
    }

    /** A device (WGS84) position in the map's coordinates. */
    protected static KartorMapLatLng toMap(double lat, double lng) {
        // Every point, track and event alike, goes through this one conversion, so changing it
        // moves both together.
        return KartorMapUtils.coordinateFromWgs84ToBaidu(new KartorMapLatLng(lat, lng));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guard allows these calls after destroy has cleared the manager.
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapManager != null) {
            mMapManager.onDestroy();
            // Setting it to null is what step and showAction check to stop after destroy.
            mMapManager = null;
        }
    }
}

/*
 * Animates the drive instead of drawing it at once: showDrive makes a car marker above the other
 * overlays and starts step at the first point, and each step redraws the road up to its point,
 * moves the car there and posts the next step on the main Handler. line has one entry per point in
 * the same order, so one index serves both lists. The event's marker comes up only once, the first
 * time a point's time reaches the event time, and onDestroy drops pending steps.
 */
package cn.obnotra.iov.app.car.track;

import android.os.Handler;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;

import java.util.List;

/**
 * 驾驶行为回放：模拟行车. The drive of the intent replayed: the car moves along its points, one
 * every STEP_MS, drawing the road behind it; the event's marker and bubble come up when the car
 * reaches the event's time.
 */
public class ActionRealTimeActivity extends ActionViewActivity {

    private static final long STEP_MS = 200;

    private final Handler mHandler = new Handler();
    private KartorMapMarker mCarMarker;
    private boolean mIsActionShown;

    @Override
    protected void showDrive(List<TrackPoint> points, List<KartorMapLatLng> line) {
        mCarMarker = new KartorMapMarker();
        mCarMarker.setMarkerSrcId(R.drawable.car_event_car_icon);
        mCarMarker.setZIndex(1);
        step(points, line, 0);
    }

    private void step(final List<TrackPoint> points, final List<KartorMapLatLng> line,
                      final int index) {
        // mMapManager becomes null in the parent's onDestroy, which ends the chain if a step still
        // runs after that.
        if (mMapManager == null) {
            return;
        }
        if (index > 0) {
            // one line over the points so far, not one more piece a step
            mMapManager.clearLine();
            drawLine(line.subList(0, index + 1));
        }
        mCarMarker.setLatLng(line.get(index));
        mMapManager.updateOverlayItem(mCarMarker);
        if (!mIsActionShown && mDriveAction != null && points.get(index).time >= mDriveAction.time) {
            mIsActionShown = true;
            showAction();
        }
        if (index + 1 < points.size()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    step(points, line, index + 1);
                }
            }, STEP_MS);
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

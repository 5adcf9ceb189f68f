/*
 * Works out a team car's problem state from its status and pins a note view over the map at the
 * car's screen point. updateCarStateInfo tests gprs, then gps, then acc, and the first that equals
 * "0" wins. It sets the text; a NORMAL car has its note removed through pause, and otherwise the
 * car's latLng becomes a screen point where the note is added or moved. The note view is inflated
 * once and reused, and it is added to the map view only while it has no parent. mStateType keeps
 * the last result for getStateType.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.KartorMapManager;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.home.team.data.CarState;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask.ResJO.CarStatus;
import cn.mitenix.kartor3.R;

/**
 * The note over a team car on the map telling why it is not driving normally (engine off, no
 * network, no position); it is laid over the map view at the car's place and hidden for a car
 * driving normally.
 */
public class TeamCarStateView {
    private final KartorMapManager mMapManager;
    private final View mStateView;
    private final TextView mStateText;
    /**
     * Stays NORMAL until the first updateCarStateInfo call.
     */
    private CarState mStateType = CarState.NORMAL;

    public TeamCarStateView(Activity activity, KartorMapManager mapManager) {
        mMapManager = mapManager;
        mStateView = activity.getLayoutInflater().inflate(R.layout.team_car_state_view, null);
        mStateText = (TextView) mStateView.findViewById(R.id.text);
    }

    /**
     * Works the state out of the car's status and moves the note to the car.
     */
    public void updateCarStateInfo(CarStatus status, KartorMapLatLng latLng, boolean isHead) {
        // The order sets the priority: a status with gprs "0" and acc "0" is NO_GPRS, not NO_FIRE.
        // A null status counts as normal.
        if (status == null) {
            mStateType = CarState.NORMAL;
        } else if ("0".equals(status.gprs)) {
            mStateType = CarState.NO_GPRS;
        } else if ("0".equals(status.gps)) {
            mStateType = CarState.NO_GPS;
        } else if ("0".equals(status.acc)) {
            mStateType = CarState.NO_FIRE;
        } else {
            mStateType = CarState.NORMAL;
        }
        switch (mStateType) {
            case NO_FIRE:
                mStateText.setText(R.string.team_car_state_no_fire);
                break;
            case NO_GPRS:
                mStateText.setText(R.string.team_car_state_no_gprs);
                break;
            case NO_GPS:
                mStateText.setText(R.string.team_car_state_no_gps);
                break;
            // NORMAL falls here, so the text is blank and the note is removed just below.
            default:
                mStateText.setText("");
                break;
        }
        if (mStateType == CarState.NORMAL) {
            pause();
            return;
        }
        // Returns the screen point for latLng. When it is null the margins stay 0, so the note
        // sits at the map view's top-left corner.
        Point point = mMapManager.screenCoorToLatlng(latLng);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (point != null) {
            params.leftMargin = point.x;
            params.topMargin = point.y;
        }
        // The note is added only once; later calls swap its layout params instead, because adding
        // a view that already has a parent throws.
        if (mStateView.getParent() == null) {
            mMapManager.getMapView().addView(mStateView, params);
        } else {
            mStateView.setLayoutParams(params);
        }
    }

    public CarState getStateType() {
        return mStateType;
    }

    public View getStateView() {
        return mStateView;
    }

    /**
     * Takes the note off the map.
     */
    public void pause() {
        // Checking the parent first makes pause safe to call repeatedly and before the note was
        // ever added.
        if (mStateView.getParent() != null) {
            mMapManager.getMapView().removeView(mStateView);
        }
    }
}

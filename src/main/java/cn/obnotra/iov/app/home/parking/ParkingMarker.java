/*
 * Adds the parking lot it stands for and a selected flag to a map marker. Both setters only store
 * values and draw nothing, so whoever changes them must update the marker's look.
 */
package cn.obnotra.iov.app.home.parking;

import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;

/**
 * A parking lot on the parking map: the lot it stands for and whether it is the selected one.
 */
public class ParkingMarker extends KartorMapMarker {

    private ParkingInfo mParkingInfo;
    /**
     * False until setSelected is called.
     */
    private boolean mSelected;

    public ParkingInfo getParkingInfo() {
        return mParkingInfo;
    }

    public void setParkingInfo(ParkingInfo parkingInfo) {
        mParkingInfo = parkingInfo;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}

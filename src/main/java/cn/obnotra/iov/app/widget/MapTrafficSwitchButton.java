package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.obnotra.iov.app.bmap.KartorMapManager;

/**
 * Map button that switches the traffic layer on and off. Each click flips the layer on the map of
 * setMapManager and shows the state as selected; a click listener set by the screen still runs.
 */
public class MapTrafficSwitchButton extends ImageView {

    private KartorMapManager mMapManager;
    private boolean mTrafficEnabled;

    public MapTrafficSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setMapManager(KartorMapManager mapManager) {
        mMapManager = mapManager;
    }

    @Override
    public boolean performClick() {
        mTrafficEnabled = !mTrafficEnabled;
        setSelected(mTrafficEnabled);
        mMapManager.setTrafficEnabled(mTrafficEnabled);
        return super.performClick();
    }
}

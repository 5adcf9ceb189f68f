/*
 * CompoundButton's click calls toggle, so overriding toggle pairs each flip of the check with a
 * map call while any OnClickListener still runs.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import cn.obnotra.iov.app.bmap.KartorMapManager;

/**
 * Map check button for the traffic layer: each click flips its checked state and turns traffic
 * on or off on the map of setMapManager. A click listener set by the screen still runs.
 */
public class MapTrafficSwitchButton extends CheckBox {

    private KartorMapManager mMapManager;

    public MapTrafficSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMapManager(KartorMapManager mapManager) {
        mMapManager = mapManager;
    }

    @Override
    public void toggle() {
        super.toggle();
        // Reads isChecked after super.toggle, so the map gets the new state. setMapManager must be
        // called before the first click.
        mMapManager.setTrafficEnabled(isChecked());
    }
}

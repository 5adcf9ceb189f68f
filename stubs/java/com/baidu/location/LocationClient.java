// Stand-in for the Baidu Location SDK's com.baidu.location.LocationClient, which no registry
// serves (it needs the device's radios and Baidu's location servers).
//
// The position comes from a setting: the system property "kartor.location", "lat,lng" or
// "lat,lng,radius,direction" in WGS84 degrees as a GPS gives them, e.g.
// -Dkartor.location=39.9087,116.3975. It is read at every fix, converted to the coordinate type
// of the option (wgs84, gcj02 or bd09ll) and delivered on the main thread right after start()
// and then every scan span (when it is 1000 ms or more). Without the setting no fix is
// delivered, as on a device without a position.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String LOCATION_PROPERTY = "kartor.location";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mFixTask = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = readLocation();
            if (location != null) {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            if (mStarted && mOption.mScanSpan >= 1000) {
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, mOption.mScanSpan);
            }
        }
    };

    /**
     * The context is ignored: no service is bound, and fixes come only from the system property.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    /** A new option takes effect from the next fix: the pending one is rescheduled. */
    public void setLocOption(LocationClientOption option) {
        mOption = option;
        if (mStarted) {
            mHandler.removeCallbacks(mFixTask);
            if (option.mScanSpan >= 1000) {
                mHandler.postDelayed(mFixTask, option.mScanSpan);
            }
        }
    }

    /**
     * Only start() triggers a fix here. The SDK's requestLocation() and
     * unRegisterLocationListener() have no counterpart in this stub.
     */
    public void start() {
        mStarted = true;
        mHandler.removeCallbacks(mFixTask);
        mHandler.post(mFixTask);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mFixTask);
    }

    public boolean isStarted() {
        return mStarted;
    }

    private BDLocation readLocation() {
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String[] parts = value.split(",");
        LatLng wgs = new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        float radius = parts.length > 2 ? Float.parseFloat(parts[2].trim()) : 0f;
        float direction = parts.length > 3 ? Float.parseFloat(parts[3].trim()) : 0f;
        LatLng p = wgs;
        if ("gcj02".equalsIgnoreCase(mOption.mCoorType)) {
            p = CoordinateConverter.wgs84ToGcj02(wgs);
        } else if ("bd09ll".equalsIgnoreCase(mOption.mCoorType)) {
            p = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(wgs).convert();
        }
        return new BDLocation(p.latitude, p.longitude, radius, direction);
    }
}

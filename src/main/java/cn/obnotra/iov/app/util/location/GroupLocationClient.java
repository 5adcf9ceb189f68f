/*
 * Sets up a Baidu location client for repeated fixes in bd09ll coordinates with GPS on; start
 * registers the listener and begins updates, and cancel stops them.
 */
package cn.obnotra.iov.app.util.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;

/**
 * Keeps locating the phone (Baidu coordinates, every few seconds) for a screen that places a
 * group, until cancelled.
 */
public class GroupLocationClient {

    /**
     * Milliseconds between fixes, so a new position comes about every three seconds.
     */
    private static final int SCAN_SPAN = 3000;

    private final com.baidu.location.LocationClient mClient;

    public GroupLocationClient(Context context) {
        // The application context keeps the client from holding on to a screen.
        mClient = new com.baidu.location.LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        option.setScanSpan(SCAN_SPAN);
        mClient.setLocOption(option);
    }

    /** Starts locating; every fix goes to the listener. */
    public void startGetDeviceLocation(BDLocationListener listener) {
        mClient.registerLocationListener(listener);
        mClient.start();
    }

    public void cancelGetDeviceLocation() {
        mClient.stop();
    }
}

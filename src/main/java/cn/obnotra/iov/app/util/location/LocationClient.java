/*
 * Takes one usable Baidu fix of the phone and stores it. The latitude, longitude and direction go
 * to saveLastLoc, and when loadAddress is set the position is passed to the address loader, whose
 * result is saved through saveLocationData. Everything happens in callbacks after
 * startGetDeviceLocation, and nothing is returned to the caller.
 */
package cn.obnotra.iov.app.util.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.geocoding.addressloader.util.MemoryCacheUtil;
import com.cylemex.android.util.location.CoordinateType;

import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

/**
 * Finds where the phone is, once: the first usable fix (Baidu coordinates) is saved as the last
 * position (SharedPreferencesUtils.getLastLoc) and, when asked, its address as the location data
 * (SharedPreferencesUtils.getLocationData).
 */
public class LocationClient {

    private final Context mContext;
    private final boolean mLoadAddress;
    private final com.baidu.location.LocationClient mClient;

    /**
     * @param loadAddress also look up and save the address of the position
     */
    public LocationClient(Context context, boolean loadAddress) {
        // Only the application context is kept, so the client and its callbacks do not hold on to
        // a screen.
        mContext = context.getApplicationContext();
        mLoadAddress = loadAddress;
        mClient = new com.baidu.location.LocationClient(mContext);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        // A span of 0 sets no repeat interval, unlike the three seconds of GroupLocationClient.
        option.setScanSpan(0);
        mClient.setLocOption(option);
    }

    /** Starts locating; it stops by itself at the first usable fix. */
    public void startGetDeviceLocation() {
        mClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A position at or below 1 degree is a failed fix.
                if (location == null || location.getLatitude() <= 1 || location.getLongitude() <= 1) {
                    return;
                }
                // Stopping first ends further fixes, so this fix is the one saved.
                mClient.stop();
                SharedPreferencesUtils.saveLastLoc(mContext, location.getLatitude(),
                        location.getLongitude(), location.getDirection());
                if (mLoadAddress) {
                    // The address is looked up with the coordinates just saved, tagged BD09_LL to
                    // match the bd09ll option.
                    loadAddress(location.getLatitude(), location.getLongitude());
                }
            }
        });
        mClient.start();
    }

    private void loadAddress(double lat, double lng) {
        AddressLoader.getInstance().loadAddress(lat, lng, CoordinateType.BD09_LL,
                new AddressLoadingListener() {
                    // Start, failure and cancel do nothing, so on failure the earlier location
                    // data stays as it was.
                    @Override
                    public void onLoadingStarted(double lat, double lng,
                            CoordinateType coordinateType, TextAware textAware) {
                    }

                    @Override
                    public void onLoadingFailed(double lat, double lng,
                            CoordinateType coordinateType, TextAware textAware,
                            FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(double lat, double lng,
                            CoordinateType coordinateType, TextAware textAware,
                            CharSequence address) {
                        // The loader keeps the address's parts under this key.
                        String key = MemoryCacheUtil.generateKey(lat, lng, coordinateType);
                        // The address text given to this callback is not saved; the value saved is
                        // what DbHelperGeocodingAddress.getAddress returns for the loader's key.
                        SharedPreferencesUtils.saveLocationData(mContext,
                                DbHelperGeocodingAddress.getAddress(key));
                    }

                    @Override
                    public void onLoadingCancelled(double lat, double lng,
                            CoordinateType coordinateType, TextAware textAware) {
                    }
                });
    }
}

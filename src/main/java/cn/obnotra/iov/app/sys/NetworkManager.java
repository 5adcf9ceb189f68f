/*
 * Answers whether a network is connected by asking the system ConnectivityManager on every call,
 * and holds whichever Activity setTopActivity last set.
 */
package cn.obnotra.iov.app.sys;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态；记着最上层的页面，供需要页面的网络提示使用
 */
public class NetworkManager {

    private final Context mContext;
    private Activity mTopActivity;

    NetworkManager(Context context) {
        mContext = context;
    }

    public void setTopActivity(Activity activity) {
        mTopActivity = activity;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null and the result is false; an active network that
        // is not yet connected also gives false.
        return info != null && info.isConnected();
    }
}

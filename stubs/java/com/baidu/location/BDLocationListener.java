// Stand-in for the Baidu Location SDK's com.baidu.location.BDLocationListener, which no registry
// serves: receives each fix a LocationClient delivers.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

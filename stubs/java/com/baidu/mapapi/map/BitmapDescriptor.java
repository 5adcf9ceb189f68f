// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BitmapDescriptor, which no registry
// serves: the picture of a marker.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }
}

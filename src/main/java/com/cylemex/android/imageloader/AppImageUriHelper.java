/*
 * Builds picture URLs by appending a path to a server base from BaseAppServerUrl and adding query
 * parameters through Uri.Builder, which encodes the values.
 */
package com.cylemex.android.imageloader;

import android.net.Uri;

import cn.obnotra.iov.app.appserver.BaseAppServerUrl;

/**
 * Addresses of the pictures the app servers draw, on the hosts read at start.
 */
public final class AppImageUriHelper {

    private AppImageUriHelper() {
    }

    /** The map picture of the car's track between two times (seconds since 1970). */
    public static String createTraceThumbnailUri(String carId, long startTime, long endTime) {
        // The times go out as plain decimal numbers, e.g. an endTime of 3600 becomes eti=3600;
        // carId is encoded by appendQueryParameter.
        return Uri.parse(BaseAppServerUrl.getCarTrackUrl() + "/trace/thumbnail").buildUpon()
                .appendQueryParameter("cid", carId)
                .appendQueryParameter("sti", String.valueOf(startTime))
                .appendQueryParameter("eti", String.valueOf(endTime))
                .build().toString();
    }

    /** The avatar of a group or circle. */
    static String createGroupAvatarUri(String groupId) {
        // Package-private; ImageLoaderHelper.displayCircleAvatar calls it with a non-empty
        // groupId.
        return Uri.parse(BaseAppServerUrl.getAppServerUrl() + "/group/avatar").buildUpon()
                .appendQueryParameter("gid", groupId)
                .build().toString();
    }
}

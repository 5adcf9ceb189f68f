/*
 * Holds one crash-replay share as final values set once. time is a primitive long, so unlike the
 * strings it can never be null, and the whole object can go in an intent extra.
 */
package cn.obnotra.iov.app.share.data;

import java.io.Serializable;

/**
 * A crash replay shared out: the car, the share id, the crash time (seconds) and the page that
 * shows the replay.
 */
public class SendCrashMsg implements Serializable {
    public final String carId;
    public final String shareId;
    public final long time;
    public final String url;

    public SendCrashMsg(String carId, String shareId, long time, String url) {
        this.carId = carId;
        this.shareId = shareId;
        this.time = time;
        this.url = url;
    }
}

/*
 * Holds the fields every car-result share has. Subclasses add their own, and being Serializable
 * here makes each subclass serializable too. Values are stored as given, nulls included.
 */
package cn.obnotra.iov.app.share.data;

import java.io.Serializable;

/**
 * A result shared out: the car, the share id the server gave and the page that shows it.
 */
public class BaseSendMessage implements Serializable {
    public final String carId;
    public final String shareId;
    public final String url;

    public BaseSendMessage(String carId, String shareId, String url) {
        this.carId = carId;
        this.shareId = shareId;
        this.url = url;
    }
}

/*
 * Immutable event carrying the picked address string; null is accepted and returned unchanged by
 * getAddress.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 地图选点得到的地址
 */
public class KartorMapEvent {
    private final String mAddress;

    public KartorMapEvent(String address) {
        mAddress = address;
    }

    public String getAddress() {
        return mAddress;
    }
}

/*
 * Immutable event carrying the POI keyword string for the nearby search; a null passes through
 * unchanged.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 切换到驾驶模式的周边搜索
 */
public class SwitchToDriveNearEvent {
    private final String mPoiKeywords;

    public SwitchToDriveNearEvent(String poiKeywords) {
        mPoiKeywords = poiKeywords;
    }

    public String getPoiKeywords() {
        return mPoiKeywords;
    }
}

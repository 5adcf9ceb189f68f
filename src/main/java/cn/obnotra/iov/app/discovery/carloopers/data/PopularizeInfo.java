/*
 * CarlooperDataUtil caches it in an item's popularize field.
 */
package cn.obnotra.iov.app.discovery.carloopers.data;

/**
 * A promotion row of the car-looper list, opening url.
 */
public class PopularizeInfo {

    public String title;
    public String subtitle;
    public String url;
    public String timeParam;
}

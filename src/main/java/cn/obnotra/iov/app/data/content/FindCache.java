/*
 * Maps one row of the discovery cache: the keys of the list it belongs to, the item's stored JSON,
 * and its browse, praise and comment counters.
 */
package cn.obnotra.iov.app.data.content;

/**
 * One cached item of the discovery "life" list (table find_cache): dataStr holds the item's
 * JSON, type says which bean it is ("banner", "localTopic", ...), filter the list filter it
 * was loaded for. The counts are kept apart so they can be updated without the JSON.
 */
public class FindCache {

    public String appVersion;
    /** 1 for the life list. */
    public int category;
    public String filter;
    public String type;
    public String dataId;
    public String dataStr;
    public int browseNumber;
    public int praisedNumber;
    public int commentNumber;
    public int praiseState;
}

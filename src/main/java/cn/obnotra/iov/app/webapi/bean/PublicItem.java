package cn.obnotra.iov.app.webapi.bean;

/**
 * A public account of the search result.
 */
public class PublicItem {

    public String merchantid;
    public String publicname;
}

package cn.obnotra.iov.app.webapi.entity;

/**
 * A public account of the search result.
 */
public class PublicColumResJo {

    public String id;
    public String name;
    public String pic;
    public String des;
    public int ptype;
    public String spscode;
    public String match;
}

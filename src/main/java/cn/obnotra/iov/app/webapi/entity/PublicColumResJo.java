/*
 * One public-account search hit with no behaviour; it is not Serializable, so it cannot go into an
 * Intent whole.
 */
package cn.obnotra.iov.app.webapi.entity;

/**
 * A public account of the search result.
 */
public class PublicColumResJo {

    public String id;
    public String name;
    public String pic;
    public String des;
    /** "1" a business account, "2" a personal one. */
    public String ptype;
    public String spscode;
    public MatchResJo match;
}

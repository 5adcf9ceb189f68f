/*
 * Adds the merchant id and public name, which open the account's detail, to the search result
 * fields inherited from PublicColumResJo.
 */
package cn.obnotra.iov.app.webapi.bean;

import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;

/**
 * A public account of the search result (a recommended one); a row of the search list, which
 * also opens its detail by merchant id and name.
 */
public class PublicItem extends PublicColumResJo {

    public String merchantid;
    public String publicname;
}

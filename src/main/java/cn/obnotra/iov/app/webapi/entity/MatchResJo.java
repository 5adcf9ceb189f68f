/*
 * Plain Serializable holder with no behaviour; PublicColumResJo.match refers to one of these.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;

/**
 * What a search result matched: which field (type) and the matched text (value), for
 * highlighting.
 */
public class MatchResJo implements Serializable {

    public int type;
    public String value;
}

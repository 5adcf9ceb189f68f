/*
 * Plain Serializable label with no behaviour; nothing here checks the values of type.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;

/**
 * A label shown on a user or group: its type, text and the page it opens.
 */
public class LabelResJo implements Serializable {

    public int type;
    public String name;
    public String url;
}

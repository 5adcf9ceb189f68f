/*
 * A serialisable name-and-value pair that offers getters only, with no way to set its two fields
 * through its methods.
 */
package cn.obnotra.iov.app.publics;

import java.io.Serializable;

/**
 * One authorised item of a public account's service: a name and its value.
 */
public class PublicAuthorizationDetailEntity implements Serializable {

    private String name;
    private String val;

    public String getName() {
        return name;
    }

    public String getVal() {
        return val;
    }
}

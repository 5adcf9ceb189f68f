/*
 * Holds the id, name, type code and logo of one followed merchant as a serializable bean.
 */
package cn.obnotra.iov.app.data.content;

import java.io.Serializable;

/**
 * A merchant (service shop) the user follows.
 */
public class MerchantInfo implements Serializable {

    public String merchantId;
    public String merchantName;
    public String merchantType;
    public String merchantLogo;
}

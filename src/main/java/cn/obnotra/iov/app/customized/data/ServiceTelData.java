/*
 * Holds one customer-service phone entry, a display name and its number, as a serializable item.
 */
package cn.obnotra.iov.app.customized.data;

import java.io.Serializable;

/**
 * 定制的客服电话
 */
public class ServiceTelData {

    public static class Item implements Serializable {
        public String name;
        public String tel;
    }
}

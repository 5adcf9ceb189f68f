package cn.obnotra.iov.app.customized.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The service hot lines of the app's edition.
 */
public class ServiceTelData implements Serializable {

    public ArrayList<Item> items;

    /**
     * A hot line; tel may hold "-" separators.
     */
    public static class Item implements Serializable {
        public String name;
        public String tel;
    }
}

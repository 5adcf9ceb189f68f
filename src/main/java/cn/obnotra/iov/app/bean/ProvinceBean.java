/*
 * Holds one province, with its code, name and plate short name, together with its cities.
 */
package cn.obnotra.iov.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A province and its cities.
 */
public class ProvinceBean implements Serializable {

    public String province_code;
    public String province;
    /** Short name used on plates. */
    public String short_name;
    /**
     * Starts as an empty list, so a new province has no cities rather than a null list.
     */
    public ArrayList<CityBean> citys = new ArrayList<CityBean>();
}

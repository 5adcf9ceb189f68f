/*
 * Holds one city of a province: its code, its name and the pinyin of that name.
 */
package cn.obnotra.iov.app.bean;

import java.io.Serializable;

/**
 * A city: code, name and pinyin.
 */
public class CityBean implements Serializable {

    public String city_code;
    public String city_name;
    public String py;
}

/*
 * Holds the province and city the picker settled on, with their codes and names and their
 * positions in its wheels.
 */
package cn.obnotra.iov.app.bean;

/**
 * The province and city chosen in the city picker, with their places in its wheels.
 */
public class UserCityBean {

    public int userProvinceIndex;
    public int userCityIndex;
    public String userProvinceCode;
    public String userProvinceName;
    public String userCityCode;
    public String userCityName;
}

/*
 * Describes one car-looper list query. mType picks the kind and defaults to ALL. mValue stays null
 * until set, and its fields apply only when mType is MORE.
 */
package cn.obnotra.iov.app.discovery.carloopers.data;

import java.io.Serializable;

/**
 * What the car-looper list shows: the kind of search and, for MORE, the chosen filter values.
 */
public class CarLooperFilter implements Serializable {

    public enum CarlooperSearchType {
        ALL, NEAR, MAN, WOMAN, SAME_CAR_TYPE, CONGENIAL, DESTINY, GROUP, MORE
    }

    public CarlooperSearchType mType = CarlooperSearchType.ALL;
    public FilterValue mValue;
    /** Name of the chosen car type or brand. */
    public String mBrandOrTypeName;

    public static class FilterValue implements Serializable {
        /** 0 any, 1 man, 2 woman. */
        public int sex;
        /** 0 any, else the index of the age range. */
        public int age;
        /** 1 by distance, 2 by activity. */
        public int order;
        /** 0 any, 1 the user's car type, 2 his brand, 3 a brand, 4 a car type (series). */
        public int typeorbrand;
        public String typeorbrandid;
    }
}

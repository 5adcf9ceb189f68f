/*
 * Maps category keys to their titles. The map is filled once in the static block and only read
 * afterwards.
 */
package cn.obnotra.iov.app.car.condition;

import java.util.HashMap;
import java.util.Map;

/**
 * The categories of the car condition check and their titles.
 */
public class CarDetectionEntity {

    private static final Map<String, String> TITLES = new HashMap<>();

    static {
        TITLES.put("abnormal", "异常项");
        TITLES.put("maint", "保养");
        TITLES.put("inspection", "年检");
        TITLES.put("insurance", "保险");
        TITLES.put("license", "驾照");
    }

    /**
     * The title of a category, "" for one not known.
     */
    public static String getTitle(String category) {
        String title = TITLES.get(category);
        // Never null, so the result can go straight into a view. For example, getTitle("abnormal")
        // gives 异常项, and an unknown key gives "".
        return title == null ? "" : title;
    }
}

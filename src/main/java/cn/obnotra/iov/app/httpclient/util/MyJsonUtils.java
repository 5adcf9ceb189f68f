/*
 * Converts beans to JSON text and back through one shared Gson instance. Gson maps fields by
 * reflection, so bean field names must match the JSON keys.
 */
package cn.obnotra.iov.app.httpclient.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson conversions. A malformed text throws com.google.gson.JsonSyntaxException; a null or empty
 * text gives null.
 */
public class MyJsonUtils {

    private static final Gson sGson = new Gson();

    public static String beanToJson(Object bean) {
        return sGson.toJson(bean);
    }

    /**
     * The Class form drops generic arguments, so a List comes back holding Gson's own maps; use
     * the Type overload for those.
     */
    public static <T> T jsonToBean(String json, Class<T> beanClass) {
        return sGson.fromJson(json, beanClass);
    }

    /**
     * For generic types, e.g. new TypeToken&lt;ArrayList&lt;Label&gt;&gt;() {}.getType().
     */
    public static <T> T jsonToBean(String json, Type type) {
        return sGson.fromJson(json, type);
    }
}

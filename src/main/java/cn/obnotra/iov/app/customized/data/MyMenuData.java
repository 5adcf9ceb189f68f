/*
 * Shape of one custom menu entry as Gson parses it from the stored JSON.
 */
package cn.obnotra.iov.app.customized.data;

import android.graphics.drawable.Drawable;

/**
 * 定制的“我的”页面菜单项：点击打开 url
 */
public class MyMenuData {

    public static class Item {
        /**
         * Field names must match the JSON keys, since Gson maps fields by name.
         */
        public String id;
        public String name;
        public String url;
        /**
         * 图标的地址
         */
        public String icon;
        /**
         * 加载好的图标（CustomizedHelper 读出菜单时加载）
         */
        public transient Drawable drawable;
    }
}

/*
 * Holds the list of emotion pictures the server offers, each with its id, name and picture URL.
 * Both the list holder and its items are Serializable.
 */
package cn.obnotra.iov.app.webapi.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The emotion pictures the server offers for comments.
 */
public class KartorEmotionData implements Serializable {

    public ArrayList<EmotionItem> items;

    public static class EmotionItem implements Serializable {
        public String id;
        public String name;
        public String url;
    }
}

/*
 * Serializable tree of channels, where each channel holds collections and each collection holds
 * MusicInfo tracks; every level implements Serializable so the whole tree can be serialized
 * together.
 */
package cn.obnotra.iov.app.kplay.model;

import java.io.Serializable;
import java.util.List;

/**
 * The music player's channels and their collections.
 */
public class KMusicLst implements Serializable {

    public List<BaseInfo> channels;

    public static class BaseInfo implements Serializable {
        public String channelid;
        public String cname;
        public List<Collection> collections;
    }

    public static class Collection implements Serializable {
        /**
         * The Collections request model has no such field; here a collection carries its channel's
         * id.
         */
        public String channelId;
        public String playid;
        public String playname;
        public String pubtime;
        public String pnum;
        public String ppath;
        public String znum;
        public String author;
        public List<MusicInfo> audioes;
    }
}

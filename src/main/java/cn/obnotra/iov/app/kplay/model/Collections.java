/*
 * Wire shape of a collection and its tracks as public string fields; it is unrelated to
 * java.util.Collections, which other code here imports.
 */
package cn.obnotra.iov.app.kplay.model;

import java.util.List;

/**
 * A collection as the collect request sends it.
 */
public class Collections {

    public String playid;
    public String pubtime;
    public String playname;
    public String pnum;
    public String ppath;
    public String znum;
    public String author;
    public List<Audioes> audioes;

    /**
     * Non-static inner class, so each track object belongs to an enclosing Collections instance.
     */
    public class Audioes {
        public String adid;
        public String adname;
        public String adurl;
        public String adpath;
        public String author;
        public String download;
    }
}

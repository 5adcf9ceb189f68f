/*
 * Plain Serializable holder with public fields and no logic; the nested Data must also be
 * Serializable for a quote to serialize with it, and data starts as an empty Data rather than
 * null.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import java.io.Serializable;

/**
 * A quote attached to a topic or comment (a location, car condition, break rules, a track, a
 * PK...): type says how it is shown ("view", "start_pk", ...), des its text, img a local
 * picture of it, data what it points at.
 */
public class CommentQuoteData implements Serializable {

    public String type;
    public String des;
    public String img;
    public Data data = new Data();

    public static class Data implements Serializable {
        /** What is quoted ("loc", "condition", "violation", "pk_result", ...). */
        public String type;
        public String url;
        public String cid;
        public String pkbatch;
    }
}

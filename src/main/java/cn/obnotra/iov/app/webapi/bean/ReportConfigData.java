/*
 * Mirrors the server's report configuration. The medal section wraps a list of medals, each with
 * an id, picture URL, description and earning condition.
 */
package cn.obnotra.iov.app.webapi.bean;

import java.util.List;

/**
 * The report configuration from the server: the medals a car can earn.
 */
public class ReportConfigData {

    public ReportMedal medal;

    public static class ReportMedal {
        public List<Medal> medals;

        /**
         * A medal: its id (the medal type), picture, description and what earns it.
         */
        public static class Medal {
            public int id;
            public String url;
            public String desc;
            public String condition;
        }
    }
}

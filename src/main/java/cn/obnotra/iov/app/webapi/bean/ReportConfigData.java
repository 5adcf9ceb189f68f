package cn.obnotra.iov.app.webapi.bean;

import java.util.List;

/**
 * The report configuration from the server: the medals a car can earn.
 */
public class ReportConfigData {

    public ReportMedal medal;

    public static class ReportMedal {
        public List<Medal> medals;

        public static class Medal {
            public String id;
            public String name;
            public String icon;
            public String des;
        }
    }
}

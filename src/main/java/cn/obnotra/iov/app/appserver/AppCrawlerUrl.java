/*
 * Builds the crawler ticket endpoints from the crawler host. The fields stay null until initUrl
 * runs, and it must run after hostAppCrawler is set.
 */
package cn.obnotra.iov.app.appserver;

public class AppCrawlerUrl extends BaseAppServerUrl {
    public static String CUSTOM_QUERY_BREAK_RULE;
    public static String CUSTOM_QUERY_CAR_ATTRIBUTION;
    public static String CUSTOM_QUERY_BREAK_RULE_VERIFY_IMAGE;

    public static void initUrl() {
        CUSTOM_QUERY_BREAK_RULE = getAppCrawlerHost() + "/ticket/wzrequest";
        CUSTOM_QUERY_BREAK_RULE_VERIFY_IMAGE = getAppCrawlerHost() + "/ticket/wzverify";
        CUSTOM_QUERY_CAR_ATTRIBUTION = getAppCrawlerHost() + "/ticket/getAllTicketCondition";
    }
}

/*
 * Holds the app version, package name and OS sent to the app server as the 'ver', 'pkg' and 'os'
 * request headers; AppServerUtils.createRequestHeaders reads it through the getters, which return
 * an empty string in place of null.
 */
package cn.obnotra.iov.app.httpclient.appserver;

public class AppServerRequestHeaderParams {

    public static final String HEADER_NAME_APP_VERSION ="ver";
    public static final String HEADER_NAME_APP_PACKAGENAME = "pkg";
    public static final String HEADER_NAME_APP_OS = "os";

    private String mAppVersion;
    private String mAppPackageName;
    private String mAppOs;

    public String getAppVersion() {
        return mAppVersion == null ? "" : mAppVersion;
    }

    public String getAppPackageName() {
        return mAppPackageName == null ? "" : mAppPackageName;
    }

    public String getAppOs() {
        return mAppOs == null ? "" : mAppOs;
    }

    public AppServerRequestHeaderParams(String appVersion, String appPackageName, String os) {
        mAppVersion = appVersion;
        mAppPackageName = appPackageName;
        mAppOs = os;
    }

}

package cn.obnotra.iov.app.appserverlib;

/**
 * The same answer frame under the library's older package name; its callers get the members of
 * {@link cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO}.
 */
public class AppServerResJO extends cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO {
}

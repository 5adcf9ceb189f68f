package cn.obnotra.iov.app.appserverlib.util;

/**
 * The Gson conversions under the library's older package name; its callers get
 * {@link cn.obnotra.iov.app.httpclient.util.MyJsonUtils}.
 */
public class MyJsonUtils extends cn.obnotra.iov.app.httpclient.util.MyJsonUtils {
}

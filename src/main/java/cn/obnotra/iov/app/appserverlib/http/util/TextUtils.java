package cn.obnotra.iov.app.appserverlib.http.util;

/**
 * The text checks under the library's older package name; its callers get
 * {@link cn.obnotra.iov.app.httpclient.util.http.util.TextUtils}.
 */
public class TextUtils extends cn.obnotra.iov.app.httpclient.util.http.util.TextUtils {
}

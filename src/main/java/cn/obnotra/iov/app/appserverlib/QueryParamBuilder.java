package cn.obnotra.iov.app.appserverlib;

/**
 * The query builder under the library's older package name; its callers get
 * {@link cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder}.
 */
public class QueryParamBuilder extends cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder {
}

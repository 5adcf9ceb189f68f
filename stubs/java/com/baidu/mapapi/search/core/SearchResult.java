// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.core.SearchResult, which no registry
// serves: the outcome code every search answer carries.
package com.baidu.mapapi.search.core;

public class SearchResult {

    /**
     * Two codes only; the SDK's ERRORNO also has network, key and permission errors, among others.
     */
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}

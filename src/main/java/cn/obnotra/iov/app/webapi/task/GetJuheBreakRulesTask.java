/*
 * Runs a traffic violation query without AppServerRequest. The constructor only stores the search
 * type, query bean and callback, and execute builds a fresh request each time it is called.
 * execute packs the bean into loopj RequestParams and wires a JsonResponseHandlerCallbackImpl and
 * a JsonResponseHandler under one task tag. It then calls get on a client from
 * AsyncHttpClientFactory with the crawler URL and wraps the result in a handle. ResJO does not
 * extend AppServerResJO, so this answer has its own shape.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.AppCrawlerUrl;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientFactory;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientTaskHandle;
import cn.obnotra.iov.app.httpclient.json.JsonGetTaskCallback;
import cn.obnotra.iov.app.httpclient.json.JsonResponseHandler;
import cn.obnotra.iov.app.httpclient.json.JsonResponseHandlerCallbackImpl;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.httpclient.task.HttpTaskUtils;

import com.loopj.android.http.RequestParams;

/**
 * Queries the traffic violations of any car by its plate and the numbers its city asks for, on
 * the crawler host. searchtype is the chosen city's query kind. The answer's resultcode is "200"
 * on success, else reason says why.
 */
public class GetJuheBreakRulesTask {

    private final String mSearchType;
    private final BreakRulesQueryBean mQueryBean;
    private final JsonGetTaskCallback<BreakRulesQueryBean, ResJO> mTaskCallback;

    public GetJuheBreakRulesTask(String searchType, BreakRulesQueryBean queryBean,
                                 JsonGetTaskCallback<BreakRulesQueryBean, ResJO> taskCallback) {
        mSearchType = searchType;
        mQueryBean = queryBean;
        mTaskCallback = taskCallback;
    }

    public HttpTaskHandle execute(boolean isAsyncMode) {
        // One tag is generated per execute and given to both the callback wrapper and the response
        // handler, so both refer to the same request.
        String taskTag = HttpTaskUtils.genTaskTag(this);
        RequestParams params = new RequestParams();
        // mQueryBean is dereferenced without a null check, so the bean must be non-null. Its
        // userId, city and hphm are always put into the request.
        params.put("uid", mQueryBean.userId);
        params.put("searchtype", mSearchType);
        params.put("city", mQueryBean.city);
        params.put("hphm", mQueryBean.hphm);
        // Only the numbers the city asks for are sent.
        if (mQueryBean.isNeedClassNo) {
            params.put("classno", mQueryBean.classno);
        }
        if (mQueryBean.isNeedEngineNo) {
            params.put("engineno", mQueryBean.engineno);
        }
        if (mQueryBean.isNeedRegistNo) {
            params.put("registno", mQueryBean.registno);
        }
        if (mQueryBean.isNeedVerifyNo) {
            params.put("verify", mQueryBean.verify);
        }
        // The null fills the body slot, typed Void, because this query has no body. The query bean
        // itself is passed along with the caller's callback.
        JsonResponseHandlerCallbackImpl<BreakRulesQueryBean, Void, ResJO> responseHandlerCallback
                = new JsonResponseHandlerCallbackImpl<BreakRulesQueryBean, Void, ResJO>(
                mQueryBean, null, mTaskCallback, taskTag);
        JsonResponseHandler<ResJO> jsonResponseHandler = new JsonResponseHandler<ResJO>(
                true, ResJO.class, responseHandlerCallback, taskTag);
        // The returned HttpTaskHandle wraps whatever the client's get returns, and it is the
        // caller's only reference to the running request.
        return new AsyncHttpClientTaskHandle(AsyncHttpClientFactory.create(isAsyncMode)
                .get(null, AppCrawlerUrl.CUSTOM_QUERY_BREAK_RULE, params, jsonResponseHandler));
    }

    /**
     * The query: the city code, the plate (hphm) and the numbers the city needs.
     */
    public static class BreakRulesQueryBean {
        public String userId;
        public String city;
        public String hphm;
        public String classno;
        public String engineno;
        public String registno;
        public String verify;
        /**
         * These four flags decide which numbers execute sends. A filled-in number whose flag is
         * false is never sent, so set the flags from the chosen city's needs.
         */
        public boolean isNeedClassNo;
        public boolean isNeedEngineNo;
        public boolean isNeedRegistNo;
        public boolean isNeedVerifyNo;
    }

    /**
     * One violation: date "yyyy-MM-dd HH:mm:ss", area, act, money, fen (points) and handled.
     */
    public static class BreakRulesItemData {
        public String date;
        public String area;
        public String act;
        public String money;
        public String fen;
        public String handled;
    }

    public static class ResJO {
        public String resultcode;
        public String reason;
        public Result result;

        public static class Result {
            public BreakRulesItemData[] lists;
        }
    }
}

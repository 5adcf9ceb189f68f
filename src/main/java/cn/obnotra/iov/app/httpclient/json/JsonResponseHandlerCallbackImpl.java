/*
 * Adapts the handler's four outcomes to a JsonTaskCallback. Each outcome is wrapped in a Runnable,
 * and runIfAccepted checks acceptResp() inside that Runnable, so the check happens on the
 * delivering thread at delivery time. That Runnable then runs at once or is posted to the main
 * thread. The query and body given at construction are attached to success and failure.
 * setDeliverOnCallingThread has to be called before the task reports anything, because
 * runIfAccepted reads the flag at each outcome.
 */
package cn.obnotra.iov.app.httpclient.json;

import android.util.Log;

import cn.obnotra.iov.app.httpclient.task.HttpTaskUtils;

/**
 * Hands a JSON task's outcome to its {@link JsonTaskCallback} on the main thread (a synchronous
 * task's in its caller's thread), together with
 * the query and body the task sent; nothing is handed on once the callback's acceptResp() is
 * false.
 */
public class JsonResponseHandlerCallbackImpl<Q, B, R> implements JsonResponseHandlerCallback<R> {

    private static final String TAG = "JsonTaskCallback";

    protected final Q mQueryParams;
    protected final B mBodyData;
    protected final JsonTaskCallback<Q, B, R> mTaskCallback;
    protected final String mTaskTag;
    /** True for a synchronous task: its caller gets the outcome in its own thread before the call returns. */
    private boolean mDeliverOnCallingThread;

    public JsonResponseHandlerCallbackImpl(Q queryParams, B bodyData,
                                           JsonTaskCallback<Q, B, R> taskCallback, String taskTag) {
        mQueryParams = queryParams;
        mBodyData = bodyData;
        mTaskCallback = taskCallback;
        mTaskTag = taskTag;
    }

    @Override
    public void onResponse(final R result) {
        runIfAccepted(new Runnable() {
            @Override
            public void run() {
                deliverResponse(result);
            }
        });
    }

    @Override
    public void onHttpFailure(final int statusCode, final R result, Throwable error) {
        runIfAccepted(new Runnable() {
            @Override
            public void run() {
                // statusCode and error are not handed on, so the callback sees only the parsed
                // body, which is null when it did not parse.
                mTaskCallback.onFailure(mQueryParams, mBodyData, result);
            }
        });
    }

    @Override
    public void onError(final Throwable error) {
        runIfAccepted(new Runnable() {
            @Override
            public void run() {
                mTaskCallback.onError(error);
            }
        });
    }

    @Override
    public void onCancelled() {
        runIfAccepted(new Runnable() {
            @Override
            public void run() {
                mTaskCallback.onCancelled();
            }
        });
    }

    /**
     * Runs on the main thread with a parsed answer; every parsed answer is a success here.
     */
    protected void deliverResponse(R result) {
        // A subclass may override this to sort parsed answers into success or failure; the
        // acceptResp() check has already passed by the time it runs.
        mTaskCallback.onSuccess(mQueryParams, mBodyData, result);
    }

    public void setDeliverOnCallingThread(boolean deliverOnCallingThread) {
        mDeliverOnCallingThread = deliverOnCallingThread;
    }

    /**
     * A task started with a null callback (callers that don't want the answer) delivers nothing.
     */
    private void runIfAccepted(final Runnable delivery) {
        Runnable acceptedDelivery = new Runnable() {
            @Override
            public void run() {
                // acceptResp() is asked here, when the delivery runs, not when the answer arrived.
                // A screen that closed while the post waited therefore still gets nothing.
                if (mTaskCallback != null && mTaskCallback.acceptResp()) {
                    delivery.run();
                } else {
                    Log.d(TAG, mTaskTag + " answer dropped, callback no longer accepts it");
                }
            }
        };
        // A synchronous task on a background thread has to see its outcome before it returns.
        // Posting would hand the outcome over only after the call had returned.
        if (mDeliverOnCallingThread) {
            acceptedDelivery.run();
        } else {
            // If this is already the main thread, the delivery runs inline before onResponse and
            // the other outcome methods return.
            HttpTaskUtils.runOnMainThread(acceptedDelivery);
        }
    }
}

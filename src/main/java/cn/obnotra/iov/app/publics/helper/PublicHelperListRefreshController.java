/*
 * Runs a request loop. Start sends at once, and each answer, good or bad, schedules the next send
 * one interval later on the main-thread Handler, so the gap runs from the end of a reply. Stop
 * clears the flag and the pending timer. A generation count lets acceptResp refuse answers from
 * stopped or earlier starts.
 */
package cn.obnotra.iov.app.publics.helper;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask.ResJO.ResultItem;

/**
 * Asks the server for the public accounts' latest messages now and then every
 * {@link #REFRESH_INTERVAL_MS} until stopped, handing each successful list to the callback.
 */
public class PublicHelperListRefreshController {

    /**
     * 60 × 1000 = 60000 ms, one minute between a reply and the next request.
     */
    private static final long REFRESH_INTERVAL_MS = 60 * 1000;

    public interface Callback {
        void onSuccess(ArrayList<ResultItem> result);
    }

    private final Callback mCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRunning;
    /**
     * Bumped on each start; every request captures its value to compare when the answer comes.
     */
    private int mGeneration;

    private final Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            requestList();
        }
    };

    public PublicHelperListRefreshController(Callback callback) {
        mCallback = callback;
    }

    public void startGetPublicHelperMessageInfo() {
        mRunning = true;
        mGeneration++;
        // Drops a pending timer so a restart does not leave two loops running.
        mHandler.removeCallbacks(mRefreshRunnable);
        requestList();
    }

    public void stopGetPublicHelperMessageInfo() {
        mRunning = false;
        // A request already sent is not cancelled; its answer is refused by acceptResp.
        mHandler.removeCallbacks(mRefreshRunnable);
    }

    private void requestList() {
        final int generation = mGeneration;
        GetPublicHelperMessageInfoListTask.QueryParams queryParams = new GetPublicHelperMessageInfoListTask.QueryParams();
        queryParams.userId = AppHelper.getInstance().getAccountData().getUserId();
        queryParams.sessionId = AppHelper.getInstance().getAccountData().getSessionId();
        new GetPublicHelperMessageInfoListTask(queryParams,
                new MyAppServerGetTaskCallback<GetPublicHelperMessageInfoListTask.QueryParams,
                        GetPublicHelperMessageInfoListTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        // Answers arriving after stop, or from before the latest start, are dropped.
                        return mRunning && generation == mGeneration;
                    }

                    @Override
                    public void onSuccess(GetPublicHelperMessageInfoListTask.QueryParams queryParams, Void bodyData,
                                          GetPublicHelperMessageInfoListTask.ResJO result) {
                        // Only a successful answer reaches the callback.
                        mCallback.onSuccess(result.result);
                        scheduleNext();
                    }

                    @Override
                    public void onFailure(GetPublicHelperMessageInfoListTask.QueryParams queryParams, Void bodyData,
                                          GetPublicHelperMessageInfoListTask.ResJO result) {
                        // Failures and errors still keep the loop going at the same interval.
                        scheduleNext();
                    }

                    @Override
                    public void onError(Throwable error) {
                        scheduleNext();
                    }
                }).execute(true);
    }

    private void scheduleNext() {
        // After stop nothing is posted, so the loop ends.
        if (mRunning) {
            mHandler.postDelayed(mRefreshRunnable, REFRESH_INTERVAL_MS);
        }
    }
}

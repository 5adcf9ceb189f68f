/*
 * Keeps a list of car ids and, once started, sends them to CarWebService.controlGps right away and
 * then once a minute, through a Runnable that reposts itself on a main-looper Handler. Changing
 * the list while started sends a request at once, but only when the new list holds an id that was
 * not listed before. Stopping clears the flag and removes the pending post. Every answer from the
 * server goes to empty callbacks, so a failed request is simply sent again at the next tick.
 */
package cn.obnotra.iov.app.car;

import android.os.Handler;
import android.os.Looper;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ControlGpsTask;

import java.util.ArrayList;
import java.util.List;

/**
 * While a screen watches cars on a map, asks their devices again and again to send their
 * positions often; stopping ends the asking.
 */
public class ControlGps {
    /**
     * Milliseconds between two requests.
     */
    private static final long REQUEST_INTERVAL = 60 * 1000;

    /**
     * Bound to the main looper, so every timed request runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<String> mCarIds = new ArrayList<String>();
    /**
     * True from stratControlGps until stopControlGps. It only decides whether updateCarIdList
     * sends at once; the timer itself is ended by removeCallbacks.
     */
    private boolean mIsStarted;

    private final Runnable mRequestRunnable = new Runnable() {
        @Override
        public void run() {
            request();
            // Reposting after each request makes one run start a chain with a one-minute period
            // that lasts until removeCallbacks.
            mHandler.postDelayed(this, REQUEST_INTERVAL);
        }
    };

    public void stratControlGps(List<String> carIds) {
        // Runs before the flag is set, so on a first start the list update sends nothing and the
        // run below makes the single first request.
        updateCarIdList(carIds);
        mIsStarted = true;
        // Dropping any pending post first keeps a repeated start from running two chains at once.
        mHandler.removeCallbacks(mRequestRunnable);
        mRequestRunnable.run();
    }

    /**
     * The next requests go for these cars; a started control asks for new cars at once.
     */
    public void updateCarIdList(List<String> carIds) {
        // Computed before the clear, because containsAll against the emptied list would be false
        // for any non-empty input. For example, with [a, b] listed, [b, c] gives true, while [a]
        // gives false, so shrinking the list never sends early.
        boolean hasNew = !mCarIds.containsAll(carIds);
        mCarIds.clear();
        mCarIds.addAll(carIds);
        if (mIsStarted && hasNew) {
            request();
        }
    }

    public void stopControlGps() {
        mIsStarted = false;
        mHandler.removeCallbacks(mRequestRunnable);
    }

    private void request() {
        // An empty list skips only the call. The chain keeps ticking, so ids added later go out at
        // the next tick.
        if (mCarIds.isEmpty()) {
            return;
        }
        // Passes a copy, so later list updates cannot change a request that is already built.
        CarWebService.getInstance().controlGps(new ArrayList<String>(mCarIds),
                new MyAppServerTaskCallback<ControlGpsTask.QueryParams, ControlGpsTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(ControlGpsTask.QueryParams queryParams, ControlGpsTask.BodyJO bodyJO, AppServerResJO resJO) {
                    }

                    @Override
                    public void onFailure(ControlGpsTask.QueryParams queryParams, ControlGpsTask.BodyJO bodyJO, AppServerResJO resJO) {
                    }

                    @Override
                    public void onError(Throwable error) {
                    }
                });
    }
}

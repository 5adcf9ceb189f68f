/*
 * Lazily created singleton for the car, track and violation tasks. Every method fills the task's
 * query params with the current account's user id and session id plus its own fields, then creates
 * the task and executes it. Most adapters pass resJO.result on success and either getError() or
 * the whole answer on failure. WholeAnswer passes the whole answer both ways, and the two
 * merge-track calls hand the caller's AppServerTaskCallback straight to the task. Several public
 * methods only delegate to getUserCarDetail or updateCar.
 */
package cn.obnotra.iov.app.service;

import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.GetCarInfoTask;
import cn.obnotra.iov.app.appserver.task.GetOtherCarDetailTask;
import cn.obnotra.iov.app.appserver.task.GetOtherCarStatusTask;
import cn.obnotra.iov.app.appserver.task.GetTrackInfoTask;
import cn.obnotra.iov.app.appserver.task.GetTrackListTask;
import cn.obnotra.iov.app.appserver.task.GetTrackPointsTask;
import cn.obnotra.iov.app.appserver.task.GetUserCarHomeDetailTask;
import cn.obnotra.iov.app.appserver.task.GetUserCarHomeStatusTask;
import cn.obnotra.iov.app.appserver.task.QueryCarBreakRuleTask;
import cn.obnotra.iov.app.appserver.task.UpdateCarTask;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.sys.AccountData;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackPointsTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackStatiticsTask;

/**
 * The car calls of the app server for callers that take a {@link BaseTaskCallback}: each task's
 * answer is handed on as its result; a refused answer as its error code (or the answer itself
 * where the callback takes it).
 */
public class AppServerCarService {

    private static AppServerCarService sInstance;

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized AppServerCarService getInstance() {
        if (sInstance == null) {
            sInstance = new AppServerCarService();
        }
        return sInstance;
    }

    private AppServerCarService() {
    }

    /**
     * The account data is read anew at every call, so each request carries whichever account is
     * signed in at that moment.
     */
    private static AccountData account() {
        return AppHelper.getInstance().getAccountData();
    }

    /**
     * The whole record of one of the user's cars.
     */
    public void getUserCarDetail(boolean isAsyncMode, String carId,
                                 final BaseTaskCallback<CarEntity, Integer> callback) {
        GetCarInfoTask.QueryParams queryParams = new GetCarInfoTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // The car is named by cid; user and session identify the caller.
        queryParams.cid = carId;
        new GetCarInfoTask(queryParams, new BaseTaskCallbackAdapter<GetCarInfoTask.QueryParams, Void, GetCarInfoTask.ResJO>(callback) {
            @Override
            public void onSuccess(GetCarInfoTask.QueryParams q, Void b, GetCarInfoTask.ResJO resJO) {
                callback.onSuccess(resJO.result);
            }

            @Override
            public void onFailure(GetCarInfoTask.QueryParams q, Void b, GetCarInfoTask.ResJO resJO) {
                // Only the error code from getError() reaches the caller; the rest of the refused
                // answer is dropped.
                callback.onFailure(resJO.getError());
            }
        }).execute(isAsyncMode);
    }

    /**
     * The car record, read for its odometer and maintenance fields.
     */
    public void getUserMileageInfo(boolean isAsyncMode, String carId,
                                   BaseTaskCallback<CarEntity, Integer> callback) {
        // This sends the same request as getUserCarDetail; the caller picks the odometer and
        // maintenance fields from the returned CarEntity.
        getUserCarDetail(isAsyncMode, carId, callback);
    }

    /**
     * The car record, read for its insurance and annual check fields.
     */
    public void getUserInsuranceAndAnnualExamination(boolean isAsyncMode, String carId,
                                                     BaseTaskCallback<CarEntity, Integer> callback) {
        // This is again getUserCarDetail; the caller reads the insurance and annual check fields
        // itself.
        getUserCarDetail(isAsyncMode, carId, callback);
    }

    public void updateCar(boolean isAsyncMode, CarEntity car,
                          BaseTaskCallback<Void, AppServerResJO> callback) {
        // This delegates with a null opt, so it runs the same update as the four-argument overload
        // without an option.
        updateCar(null, isAsyncMode, car, callback);
    }

    /**
     * Saves the fields set in car (its car id names the car).
     */
    public void updateCar(String opt, boolean isAsyncMode, CarEntity car,
                          final BaseTaskCallback<Void, AppServerResJO> callback) {
        UpdateCarTask.QueryParams queryParams = new UpdateCarTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        UpdateCarTask.BodyJO bodyJO = new UpdateCarTask.BodyJO();
        // opt and the car travel in the request body, while user and session stay in the query.
        bodyJO.opt = opt;
        bodyJO.car = car;
        new UpdateCarTask(queryParams, bodyJO, new BaseTaskCallbackAdapter<UpdateCarTask.QueryParams, UpdateCarTask.BodyJO, AppServerResJO>(callback) {
            @Override
            public void onSuccess(UpdateCarTask.QueryParams q, UpdateCarTask.BodyJO b, AppServerResJO resJO) {
                // The update returns no data, so success is reported with null.
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(UpdateCarTask.QueryParams q, UpdateCarTask.BodyJO b, AppServerResJO resJO) {
                // On failure the whole AppServerResJO goes to the caller, unlike the car reads,
                // which give only an error code.
                callback.onFailure(resJO);
            }
        }).execute(isAsyncMode);
    }

    /**
     * Saves the insurance fields set in car.
     */
    public void UpdateInsurance(boolean isAsyncMode, CarEntity car,
                                BaseTaskCallback<Void, AppServerResJO> callback) {
        // This is the plain updateCar with a null opt; the caller chooses what changes by which
        // fields of car it fills.
        updateCar(isAsyncMode, car, callback);
    }

    /**
     * Saves the odometer and maintenance fields set in car.
     */
    public void UpdateCarMaintainInfo(boolean isAsyncMode, CarEntity car,
                                      BaseTaskCallback<Void, AppServerResJO> callback) {
        // This is the same update path as UpdateInsurance, so the fields of car decide what is
        // saved.
        updateCar(isAsyncMode, car, callback);
    }

    public void getBreakRuleList(boolean isAsyncMode, String carId, int page,
                                 final BaseTaskCallback<QueryCarBreakRuleTask.ResJO.Result, QueryCarBreakRuleTask.ResJO> callback) {
        QueryCarBreakRuleTask.QueryParams queryParams = new QueryCarBreakRuleTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.cid = carId;
        // page is passed through unchanged.
        queryParams.page = page;
        new QueryCarBreakRuleTask(queryParams, new BaseTaskCallbackAdapter<QueryCarBreakRuleTask.QueryParams, Void, QueryCarBreakRuleTask.ResJO>(callback) {
            @Override
            public void onSuccess(QueryCarBreakRuleTask.QueryParams q, Void b, QueryCarBreakRuleTask.ResJO resJO) {
                // Violation results are handed on as the result, and a refusal as the whole
                // answer.
                callback.onSuccess(resJO.result);
            }

            @Override
            public void onFailure(QueryCarBreakRuleTask.QueryParams q, Void b, QueryCarBreakRuleTask.ResJO resJO) {
                callback.onFailure(resJO);
            }
        }).execute(isAsyncMode);
    }

    /**
     * size tracks of the car around time (seconds): queryType 1 older, 2 newer.
     */
    public void getCarTrackList(boolean isAsyncMode, String carId, long time, int page, int size,
                                int queryType,
                                BaseTaskCallback<GetTrackListTask.ResJO, GetTrackListTask.ResJO> callback) {
        GetTrackListTask.QueryParams queryParams = new GetTrackListTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.cid = carId;
        queryParams.time = time;
        queryParams.page = page;
        queryParams.size = size;
        queryParams.queryType = queryType;
        // WholeAnswer fits here because the callback takes GetTrackListTask.ResJO for both success
        // and failure.
        new GetTrackListTask(queryParams, new WholeAnswer<GetTrackListTask.QueryParams, GetTrackListTask.ResJO>(callback))
                .execute(isAsyncMode);
    }

    public void getUserCarHomeDetail(boolean isAsyncMode, String carId,
                                     final BaseTaskCallback<GetUserCarHomeDetailTask.ResJO.Result, Integer> callback) {
        GetUserCarHomeDetailTask.QueryParams queryParams = new GetUserCarHomeDetailTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.cid = carId;
        new GetUserCarHomeDetailTask(queryParams, new BaseTaskCallbackAdapter<GetUserCarHomeDetailTask.QueryParams, Void, GetUserCarHomeDetailTask.ResJO>(callback) {
            @Override
            public void onSuccess(GetUserCarHomeDetailTask.QueryParams q, Void b, GetUserCarHomeDetailTask.ResJO resJO) {
                callback.onSuccess(resJO.result);
            }

            @Override
            public void onFailure(GetUserCarHomeDetailTask.QueryParams q, Void b, GetUserCarHomeDetailTask.ResJO resJO) {
                // As with the car detail, only the error code reaches the caller.
                callback.onFailure(resJO.getError());
            }
        }).execute(isAsyncMode);
    }

    public void getUserCarStatus(boolean isAsyncMode, String carId,
                                 final BaseTaskCallback<GetUserCarHomeStatusTask.ResJO.Result, Integer> callback) {
        GetUserCarHomeStatusTask.QueryParams queryParams = new GetUserCarHomeStatusTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.cid = carId;
        new GetUserCarHomeStatusTask(queryParams, new BaseTaskCallbackAdapter<GetUserCarHomeStatusTask.QueryParams, Void, GetUserCarHomeStatusTask.ResJO>(callback) {
            @Override
            public void onSuccess(GetUserCarHomeStatusTask.QueryParams q, Void b, GetUserCarHomeStatusTask.ResJO resJO) {
                callback.onSuccess(resJO.result);
            }

            @Override
            public void onFailure(GetUserCarHomeStatusTask.QueryParams q, Void b, GetUserCarHomeStatusTask.ResJO resJO) {
                // Only the error code reaches the caller.
                callback.onFailure(resJO.getError());
            }
        }).execute(isAsyncMode);
    }

    public void getOtherCarDetail(boolean isAsyncMode, String carId, String groupId,
                                  final BaseTaskCallback<GetOtherCarDetailTask.ResJO.Result, Integer> callback) {
        GetOtherCarDetailTask.QueryParams queryParams = new GetOtherCarDetailTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.cid = carId;
        // The group id goes in as gid alongside cid for a car that is not the user's own.
        queryParams.gid = groupId;
        new GetOtherCarDetailTask(queryParams, new BaseTaskCallbackAdapter<GetOtherCarDetailTask.QueryParams, Void, GetOtherCarDetailTask.ResJO>(callback) {
            @Override
            public void onSuccess(GetOtherCarDetailTask.QueryParams q, Void b, GetOtherCarDetailTask.ResJO resJO) {
                callback.onSuccess(resJO.result);
            }

            @Override
            public void onFailure(GetOtherCarDetailTask.QueryParams q, Void b, GetOtherCarDetailTask.ResJO resJO) {
                // Only the error code reaches the caller.
                callback.onFailure(resJO.getError());
            }
        }).execute(isAsyncMode);
    }

    public void getOtherCarStatus(boolean isAsyncMode, String carId, String groupId,
                                  final BaseTaskCallback<GetOtherCarStatusTask.ResJO.Result, Integer> callback) {
        GetOtherCarStatusTask.QueryParams queryParams = new GetOtherCarStatusTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.cid = carId;
        queryParams.gid = groupId;
        new GetOtherCarStatusTask(queryParams, new BaseTaskCallbackAdapter<GetOtherCarStatusTask.QueryParams, Void, GetOtherCarStatusTask.ResJO>(callback) {
            @Override
            public void onSuccess(GetOtherCarStatusTask.QueryParams q, Void b, GetOtherCarStatusTask.ResJO resJO) {
                callback.onSuccess(resJO.result);
            }

            @Override
            public void onFailure(GetOtherCarStatusTask.QueryParams q, Void b, GetOtherCarStatusTask.ResJO resJO) {
                // Only the error code reaches the caller.
                callback.onFailure(resJO.getError());
            }
        }).execute(isAsyncMode);
    }

    /**
     * The points the car recorded between start and end (seconds); the answer is handed on whole.
     */
    public void getCarTrackPoints(boolean isAsyncMode, String carId, long start, long end,
                                  BaseTaskCallback<GetTrackPointsTask.ResJO, GetTrackPointsTask.ResJO> callback) {
        GetTrackPointsTask.QueryParams queryParams = new GetTrackPointsTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.cid = carId;
        queryParams.start = start;
        queryParams.end = end;
        // The whole answer is passed either way, since both callback types are
        // GetTrackPointsTask.ResJO.
        new GetTrackPointsTask(queryParams, new WholeAnswer<GetTrackPointsTask.QueryParams, GetTrackPointsTask.ResJO>(callback))
                .execute(isAsyncMode);
    }

    /**
     * The statistics of the part of track traceId between start and end (seconds).
     */
    public void getCarTrackInfo(boolean isAsyncMode, String traceId, long start, long end,
                                BaseTaskCallback<GetTrackInfoTask.ResJO, GetTrackInfoTask.ResJO> callback) {
        GetTrackInfoTask.QueryParams queryParams = new GetTrackInfoTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // The track is named by traceId rather than by car.
        queryParams.traceId = traceId;
        queryParams.start = start;
        queryParams.end = end;
        new GetTrackInfoTask(queryParams, new WholeAnswer<GetTrackInfoTask.QueryParams, GetTrackInfoTask.ResJO>(callback))
                .execute(isAsyncMode);
    }

    /**
     * The statistics of the part of merged track traceId between start and end (seconds).
     */
    public void getMergeTrackStatistics(boolean isAsyncMode, String traceId, long start, long end,
                                        AppServerTaskCallback<GetMergeTrackStatiticsTask.QueryParams, Void, GetMergeTrackStatiticsTask.ResJO> taskCallback) {
        GetMergeTrackStatiticsTask.QueryParams queryParams = new GetMergeTrackStatiticsTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.traceId = traceId;
        queryParams.start = start;
        queryParams.end = end;
        // No adapter is used, so the caller's AppServerTaskCallback receives the task's query
        // params and answer directly.
        new GetMergeTrackStatiticsTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * The points of the car's merged track between start and end (seconds), one list per track.
     */
    public void getMergePoint(boolean isAsyncMode, String carId, long start, long end,
                              AppServerTaskCallback<GetMergeTrackPointsTask.QueryParams, Void, GetMergeTrackPointsTask.ResJO> taskCallback) {
        GetMergeTrackPointsTask.QueryParams queryParams = new GetMergeTrackPointsTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.cid = carId;
        queryParams.start = start;
        queryParams.end = end;
        // The caller's callback goes straight to the task, as in getMergeTrackStatistics.
        new GetMergeTrackPointsTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * Hands the whole answer on, accepted or refused.
     */
    private static class WholeAnswer<Q, R> extends BaseTaskCallbackAdapter<Q, Void, R> {

        /**
         * The callback is held with both type arguments equal to R, so the same answer object fits
         * both onSuccess and onFailure.
         */
        private final BaseTaskCallback<R, R> mWhole;

        WholeAnswer(BaseTaskCallback<R, R> callback) {
            // The same callback is also passed to the adapter's constructor.
            super(callback);
            mWhole = callback;
        }

        @Override
        public void onSuccess(Q q, Void b, R resJO) {
            mWhole.onSuccess(resJO);
        }

        @Override
        public void onFailure(Q q, Void b, R resJO) {
            mWhole.onFailure(resJO);
        }
    }
}

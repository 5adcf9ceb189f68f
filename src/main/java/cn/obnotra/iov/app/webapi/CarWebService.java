/*
 * Builds and starts app server requests for cars, devices, events, crash playback, tracks, gesture
 * passwords, teams and important car messages, all through one shared instance. Every method reads
 * the current user id and session id from AppHelper's account data at call time and puts them in a
 * new task's query params. It places the caller's values in the query or in a body object, then
 * starts the task, which reports to the caller's callback. Requests whose callback has Void as the
 * body type carry everything in the query. Only updateAndRequestTip chains two requests: it wraps
 * the caller's UpdateCarInfoCallBack, and the second request starts only once the first succeeds.
 */
package cn.obnotra.iov.app.webapi;

import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AccountData;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.bean.MergeTrackData;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateCarInfoCallBack;
import cn.obnotra.iov.app.appserver.task.AddCarTask;
import cn.obnotra.iov.app.webapi.task.CarCrashWrongReportTask;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.obnotra.iov.app.webapi.task.CarExitGroupsTask;
import cn.obnotra.iov.app.webapi.task.CarInvisibilityTask;
import cn.obnotra.iov.app.webapi.task.CarNewReportTipTask;
import cn.obnotra.iov.app.webapi.task.CarReportShareTask;
import cn.obnotra.iov.app.webapi.task.CollectTrackTask;
import cn.obnotra.iov.app.webapi.task.DeleteCarTask;
import cn.obnotra.iov.app.webapi.task.DeleteTrackTask;
import cn.obnotra.iov.app.webapi.task.DeviceBindTask;
import cn.obnotra.iov.app.webapi.task.DeviceUnBindTask;
import cn.obnotra.iov.app.webapi.task.GetBreakRuleCitiesTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetCarDetailsObdTask;
import cn.obnotra.iov.app.webapi.task.EditTrackNameTask;
import cn.obnotra.iov.app.webapi.task.GetCarBrandListTask;
import cn.obnotra.iov.app.webapi.task.GetCarEventDetailTask;
import cn.obnotra.iov.app.webapi.task.GetCarModelListTask;
import cn.obnotra.iov.app.webapi.task.GetCarSeriesListTask;
import cn.obnotra.iov.app.webapi.task.GetCarShapeListTask;
import cn.obnotra.iov.app.webapi.task.GetCarFaultPlayBackBaseTask;
import cn.obnotra.iov.app.webapi.task.GetCarFaultPlayBackForIdTask;
import cn.obnotra.iov.app.webapi.task.GetCarFaultPlayBackTask;
import cn.obnotra.iov.app.webapi.task.GetCarFaultPlaySharedIdTask;
import cn.obnotra.iov.app.webapi.task.GetCarJoinGroupsTask;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.obnotra.iov.app.webapi.task.GetCarMessageConfigTask;
import cn.obnotra.iov.app.webapi.task.GetCollectTrackListTask;
import cn.obnotra.iov.app.webapi.task.GetDriverActionTask;
import cn.obnotra.iov.app.webapi.task.GetInsuranceCompanyTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackListTask;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.obnotra.iov.app.webapi.task.GetNewDriveActionTask;
import cn.obnotra.iov.app.webapi.task.GetSearchTrackResultTask;
import cn.obnotra.iov.app.webapi.task.ImportCarMessageClearTask;
import cn.obnotra.iov.app.webapi.task.ImportantCarMessageTask;
import cn.obnotra.iov.app.webapi.task.MedalWallShareTask;
import cn.obnotra.iov.app.webapi.task.MergeTrackTask;
import cn.obnotra.iov.app.webapi.task.PreviewMergeTrackTask;
import cn.obnotra.iov.app.webapi.task.ModifyGesturePassTask;
import cn.obnotra.iov.app.webapi.task.QueryGesturePassTask;
import cn.obnotra.iov.app.webapi.task.VerifyGesturePassTask;
import cn.obnotra.iov.app.webapi.task.SetCarMessageConfigTask;
import cn.obnotra.iov.app.webapi.task.SetOpenEventsTask;
import cn.obnotra.iov.app.webapi.task.SetTotalMileageTask;
import cn.obnotra.iov.app.webapi.task.TeamPositionShareTask;
import cn.obnotra.iov.app.webapi.task.ControlGpsTask;
import cn.obnotra.iov.app.webapi.task.TestDeviceOnlineTask;
import cn.obnotra.iov.app.webapi.task.TransferGroupTask;
import cn.obnotra.iov.app.webapi.task.UpdateDayReportNotifyTask;
import cn.obnotra.iov.app.webapi.task.UpdateGreatEventsStatusTask;
import cn.obnotra.iov.app.webapi.task.uploadDrivingLicenseTask;

import java.util.ArrayList;

/**
 * The car calls of the app server. Each method fills the task's query with the signed-in user's
 * token (uid, sid) and the caller's values and starts the task with the caller's callback.
 */
public class CarWebService {

    /**
     * The only field. It is created on the first getInstance call and then reused, and it holds no
     * per-request state.
     */
    private static CarWebService sInstance;

    /**
     * Synchronized, so two threads making the first call at the same moment still get one object.
     * Because the instance carries no state, every request depends only on its own arguments and
     * the account data read at that time.
     */
    public static synchronized CarWebService getInstance() {
        if (sInstance == null) {
            sInstance = new CarWebService();
        }
        return sInstance;
    }

    private CarWebService() {
    }

    /**
     * Re-read on every call rather than cached, so a request built after the signed-in account
     * changes carries the new user id and session id.
     */
    private static AccountData account() {
        return AppHelper.getInstance().getAccountData();
    }

    public void getMyCarList(boolean isAsyncMode,
                             AppServerTaskCallback<GetMyCarListTask.QueryParams, Void, GetMyCarListTask.ResJO> taskCallback) {
        // Needs only the token. The server returns the cars of whichever user the token names.
        GetMyCarListTask.QueryParams queryParams = new GetMyCarListTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // The caller's isAsyncMode flag goes to execute unchanged. Most methods here do the same;
        // the methods with no such parameter pass true instead.
        new GetMyCarListTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    public void addCar(boolean isAsyncMode, CarEntity car,
                       AppServerTaskCallback<AddCarTask.QueryParams, AddCarTask.BodyJO, AppServerResJO> taskCallback) {
        AddCarTask.QueryParams queryParams = new AddCarTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // The whole CarEntity is handed to the BodyJO constructor. This method sets no body fields
        // itself, so whatever the car object holds is what gets sent.
        new AddCarTask(queryParams, new AddCarTask.BodyJO(car), taskCallback).execute(isAsyncMode);
    }

    public void deleteCar(boolean isAsyncMode, String carId,
                          AppServerTaskCallback<DeleteCarTask.QueryParams, DeleteCarTask.BodyJO, AppServerResJO> taskCallback) {
        DeleteCarTask.QueryParams queryParams = new DeleteCarTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        DeleteCarTask.BodyJO bodyJO = new DeleteCarTask.BodyJO();
        // The car to delete goes in the body field cid, not in the query.
        bodyJO.cid = carId;
        new DeleteCarTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    public void bindDevice(boolean isAsyncMode, String carId, String deviceId, String sn,
                           AppServerTaskCallback<DeviceBindTask.QueryParams, DeviceBindTask.BodyJO, AppServerResJO> taskCallback) {
        DeviceBindTask.QueryParams queryParams = new DeviceBindTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        DeviceBindTask.BodyJO bodyJO = new DeviceBindTask.BodyJO();
        // The three caller values map to body fields as follows: carId to cid, deviceId to din, sn
        // to sn. They are sent without checks, so a null id is forwarded as it is.
        bodyJO.cid = carId;
        bodyJO.din = deviceId;
        bodyJO.sn = sn;
        new DeviceBindTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    public void unBindDevice(boolean isAsyncMode, String carId, String mobile, String code,
                             AppServerTaskCallback<DeviceUnBindTask.QueryParams, DeviceUnBindTask.BodyJO, AppServerResJO> taskCallback) {
        DeviceUnBindTask.QueryParams queryParams = new DeviceUnBindTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        DeviceUnBindTask.BodyJO bodyJO = new DeviceUnBindTask.BodyJO();
        bodyJO.cid = carId;
        // Mobile and code travel in the body with the car id. This method neither obtains nor
        // checks the code; the caller must have it before calling.
        bodyJO.mobile = mobile;
        bodyJO.code = code;
        new DeviceUnBindTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    /**
     * The caller builds the entire body, and only the token query is filled here. Whatever the
     * body lacks is sent missing.
     */
    public void carInvisibility(boolean isAsyncMode, CarInvisibilityTask.BodyJO bodyJO,
                                AppServerTaskCallback<CarInvisibilityTask.QueryParams, CarInvisibilityTask.BodyJO, AppServerResJO> taskCallback) {
        CarInvisibilityTask.QueryParams queryParams = new CarInvisibilityTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        new CarInvisibilityTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    /**
     * Sets the car's odometer (km).
     */
    public void setTotalMileage(boolean isAsyncMode, String carId, int totalMile,
                                AppServerTaskCallback<SetTotalMileageTask.QueryParams, SetTotalMileageTask.BodyJO, AppServerResJO> taskCallback) {
        SetTotalMileageTask.QueryParams queryParams = new SetTotalMileageTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        SetTotalMileageTask.BodyJO bodyJO = new SetTotalMileageTask.BodyJO();
        bodyJO.cid = carId;
        // The caller's int goes straight into mile, with no range check. A zero or negative value
        // is forwarded as it is.
        bodyJO.mile = totalMile;
        new SetTotalMileageTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    /**
     * Asks the car's device to report whether it is online; the answer comes as a message.
     */
    public void testDeviceOnline(boolean isAsyncMode, String carId,
                                 AppServerTaskCallback<TestDeviceOnlineTask.QueryParams, TestDeviceOnlineTask.BodyJO, AppServerResJO> taskCallback) {
        TestDeviceOnlineTask.QueryParams queryParams = new TestDeviceOnlineTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        TestDeviceOnlineTask.BodyJO bodyJO = new TestDeviceOnlineTask.BodyJO();
        // The body holds only cid. The callback gets the response to the request itself, not the
        // device's answer.
        bodyJO.cid = carId;
        new TestDeviceOnlineTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    /**
     * The message switches of a car in a group, with the user's on/off statuses.
     */
    public void getCarMsgConfig(boolean isAsyncMode, String carId, String groupId,
                                AppServerTaskCallback<GetCarMessageConfigTask.QueryParams, Void, GetCarMessageConfigTask.ResJO> taskCallback) {
        GetCarMessageConfigTask.QueryParams queryParams = new GetCarMessageConfigTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // Car and group ids go in the query here, with a Void body. setCarMsgConfig sends the same
        // two ids in a body instead.
        queryParams.cid = carId;
        queryParams.gid = groupId;
        new GetCarMessageConfigTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    public void setCarMsgConfig(boolean isAsyncMode, String carId, String groupId,
                                ArrayList<SetCarMessageConfigTask.BodyJO.Set> configList,
                                AppServerTaskCallback<SetCarMessageConfigTask.QueryParams, SetCarMessageConfigTask.BodyJO, AppServerResJO> taskCallback) {
        SetCarMessageConfigTask.QueryParams queryParams = new SetCarMessageConfigTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        SetCarMessageConfigTask.BodyJO bodyJO = new SetCarMessageConfigTask.BodyJO();
        bodyJO.cid = carId;
        bodyJO.gid = groupId;
        // The caller's list is assigned as it is. A null or empty list is forwarded, and no entry
        // is checked here.
        bodyJO.set = configList;
        // Unlike every other method here, this task is built with no arguments, and the query,
        // body and callback are handed to executePost together.
        new SetCarMessageConfigTask().executePost(isAsyncMode, queryParams, bodyJO, taskCallback);
    }

    /**
     * The groups the car is in.
     */
    public void getCarJoinGroups(boolean isAsyncMode, String carId,
                                 AppServerTaskCallback<GetCarJoinGroupsTask.QueryParams, Void, GetGroupListTask.ResJO> taskCallback) {
        // The callback's response type is GetGroupListTask.ResJO, so a handler written for the
        // group list can read this response too.
        GetCarJoinGroupsTask.QueryParams queryParams = new GetCarJoinGroupsTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.cid = carId;
        new GetCarJoinGroupsTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * The car leaves the groups.
     */
    public void carExitGroups(boolean isAsyncMode, String carId, ArrayList<String> groupIds,
                              AppServerTaskCallback<CarExitGroupsTask.QueryParams, CarExitGroupsTask.BodyJO, AppServerResJO> taskCallback) {
        CarExitGroupsTask.QueryParams queryParams = new CarExitGroupsTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        CarExitGroupsTask.BodyJO bodyJO = new CarExitGroupsTask.BodyJO();
        bodyJO.cid = carId;
        // Leaving several groups takes one request. The ids are forwarded as given, so duplicates
        // or an empty list reach the server unchanged.
        bodyJO.gids = groupIds;
        new CarExitGroupsTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    public void getInsurance(boolean isAsyncMode,
                             AppServerTaskCallback<GetInsuranceCompanyTask.QueryParams, Void, GetInsuranceCompanyTask.ResJO> taskCallback) {
        // Needs only the token; there is no car or filter parameter.
        GetInsuranceCompanyTask.QueryParams queryParams = new GetInsuranceCompanyTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        new GetInsuranceCompanyTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * The car brands; then a brand's series (getCarSeries) and a series' models (getCarModels).
     */
    public void getCarBrands(AppServerTaskCallback<GetCarBrandListTask.QueryParams, Void, GetCarBrandListTask.ResJO> taskCallback) {
        GetCarBrandListTask.QueryParams queryParams = new GetCarBrandListTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // There is no isAsyncMode parameter: this method always passes true, and so do
        // getCarSeries, getCarModels and getCarShapes.
        new GetCarBrandListTask(queryParams, taskCallback).execute(true);
    }

    /**
     * Series, models and shapes all type their callbacks with GetCarBrandListTask.ResJO, so one
     * response handler can serve every step of the brand, series and model selection.
     */
    public void getCarSeries(String brandId,
                             AppServerTaskCallback<GetCarSeriesListTask.QueryParams, Void, GetCarBrandListTask.ResJO> taskCallback) {
        GetCarSeriesListTask.QueryParams queryParams = new GetCarSeriesListTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // The brand id goes in the query as brandId. It is not checked, so an empty id is sent as
        // it is.
        queryParams.brandId = brandId;
        new GetCarSeriesListTask(queryParams, taskCallback).execute(true);
    }

    public void getCarModels(String seriesId,
                             AppServerTaskCallback<GetCarModelListTask.QueryParams, Void, GetCarBrandListTask.ResJO> taskCallback) {
        GetCarModelListTask.QueryParams queryParams = new GetCarModelListTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // The series id goes in the query the same way the brand id does in getCarSeries.
        queryParams.seriesId = seriesId;
        new GetCarModelListTask(queryParams, taskCallback).execute(true);
    }

    /**
     * The outline pictures a car can show.
     */
    public void getCarShapes(AppServerTaskCallback<GetCarShapeListTask.QueryParams, Void, GetCarBrandListTask.ResJO> taskCallback) {
        // Needs only the token, like getCarBrands, but reuses the brand list response type.
        GetCarShapeListTask.QueryParams queryParams = new GetCarShapeListTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        new GetCarShapeListTask(queryParams, taskCallback).execute(true);
    }

    /**
     * The check of a car (车况检测): the items to deal with and those to notice.
     */
    public void getCarCondition(boolean isAsyncMode, String carId,
                                AppServerTaskCallback<GetCarConditionTask.QueryParams, Void, GetCarConditionTask.ResJO> taskCallback) {
        GetCarConditionTask.QueryParams queryParams = new GetCarConditionTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // The car id is the only query value beyond the token, and the body is Void.
        queryParams.cid = carId;
        new GetCarConditionTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * The latest readings of a car's device (车况详情).
     */
    public void getCarDetailsObd(boolean isAsyncMode, String carId,
                                 AppServerTaskCallback<GetCarDetailsObdTask.QueryParams, Void, GetCarDetailsObdTask.ResJO> taskCallback) {
        GetCarDetailsObdTask.QueryParams queryParams = new GetCarDetailsObdTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // Same shape as getCarCondition: a token plus cid in the query. Only the task and the
        // response type differ.
        queryParams.cid = carId;
        new GetCarDetailsObdTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * The violation query cities: all of them for the custom query, else those a car can query.
     */
    public void getBreakRuleCities(boolean isAsyncMode, boolean all,
                                   AppServerTaskCallback<GetBreakRuleCitiesTask.QueryParams, Void, GetBreakRuleCitiesTask.ResJO> taskCallback) {
        GetBreakRuleCitiesTask.QueryParams queryParams = new GetBreakRuleCitiesTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // The boolean becomes an int flag: true (the custom query) sends all=1, false sends all=0.
        queryParams.all = all ? 1 : 0;
        new GetBreakRuleCitiesTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    public void uploadDrivingLicense(boolean isAsyncMode, String carId, String original, String copy,
                                     AppServerTaskCallback<uploadDrivingLicenseTask.QueryParams, uploadDrivingLicenseTask.BodyJO, AppServerResJO> taskCallback) {
        uploadDrivingLicenseTask.QueryParams queryParams = new uploadDrivingLicenseTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        uploadDrivingLicenseTask.BodyJO bodyJO = new uploadDrivingLicenseTask.BodyJO();
        // The car id and both strings go to body fields of the same names (cid, original, copy).
        // They are not checked or transformed here.
        bodyJO.cid = carId;
        bodyJO.original = original;
        bodyJO.copy = copy;
        new uploadDrivingLicenseTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    // ---------------------------------- events ----------------------------------

    public void getCarEventList(boolean isAsyncMode, String carId, int page, int size,
                                AppServerTaskCallback<CarEventTask.QueryParams, Void, CarEventTask.ResJO> taskCallback) {
        // The method sends one page of the car's events. Paging state is the caller's job.
        CarEventTask.QueryParams queryParams = new CarEventTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.cid = carId;
        queryParams.page = page;
        // Page and size are forwarded without checks. The numbering of the first page is whatever
        // the caller and the server agree on.
        queryParams.size = size;
        new CarEventTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    public void getCarEventDetail(boolean isAsyncMode, String eventId,
                                  AppServerTaskCallback<GetCarEventDetailTask.QueryParams, Void, GetCarEventDetailTask.ResJO> taskCallback) {
        GetCarEventDetailTask.QueryParams queryParams = new GetCarEventDetailTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // The event id goes in the query field eventid, the only value besides the token.
        queryParams.eventid = eventId;
        new GetCarEventDetailTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    public void setOpenGreatEvent(boolean isAsyncMode, String carId,
                                  AppServerTaskCallback<SetOpenEventsTask.QueryParams, SetOpenEventsTask.BodyJO, AppServerResJO> taskCallback) {
        SetOpenEventsTask.QueryParams queryParams = new SetOpenEventsTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        SetOpenEventsTask.BodyJO bodyJO = new SetOpenEventsTask.BodyJO();
        // The body carries only the car id. The server decides what turning events on means for
        // that car.
        bodyJO.cid = carId;
        new SetOpenEventsTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    /**
     * Like carInvisibility, the caller builds the body, and only the token query is filled here.
     */
    public void updateGreatEventsStatus(boolean isAsyncMode, UpdateGreatEventsStatusTask.BodyJO bodyJO,
                                        AppServerTaskCallback<UpdateGreatEventsStatusTask.QueryParams, UpdateGreatEventsStatusTask.BodyJO, AppServerResJO> taskCallback) {
        UpdateGreatEventsStatusTask.QueryParams queryParams = new UpdateGreatEventsStatusTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        new UpdateGreatEventsStatusTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    /**
     * Also the second step of updateAndRequestTip, which calls it with the car id of the body it
     * just saved.
     */
    public void getCarReportTipData(boolean isAsyncMode, String carId,
                                    AppServerTaskCallback<CarNewReportTipTask.QueryParams, Void, CarNewReportTipTask.ResJO> taskCallback) {
        CarNewReportTipTask.QueryParams queryParams = new CarNewReportTipTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.cid = carId;
        new CarNewReportTipTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * Saves the car info of bodyJO, then fetches the car report tip of that car. A failed save
     * ends with onFailure / onError; a save whose tip cannot be fetched with
     * editSuccessButTipFailure.
     */
    public void updateAndRequestTip(final boolean isAsyncMode, final UpdateDayReportNotifyTask.BodyJO bodyJO,
                                    final UpdateCarInfoCallBack callBack) {
        UpdateDayReportNotifyTask.QueryParams queryParams = new UpdateDayReportNotifyTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // The outer callback is typed with UpdateDayReportNotifyTask.ResJO, not AppServerResJO.
        // That lets the saved response be handed back to callBack if the tip step fails.
        new UpdateDayReportNotifyTask(queryParams, bodyJO,
                new MyAppServerTaskCallback<UpdateDayReportNotifyTask.QueryParams, UpdateDayReportNotifyTask.BodyJO, UpdateDayReportNotifyTask.ResJO>() {
                    @Override
                    public void onSuccess(UpdateDayReportNotifyTask.QueryParams params,
                                          UpdateDayReportNotifyTask.BodyJO body,
                                          final UpdateDayReportNotifyTask.ResJO editResJO) {
                        // The tip request starts only after the save succeeds. Its car id comes
                        // from the caller's bodyJO.cid, not from the response, so bodyJO.cid must
                        // hold the car id. Trace: a saved body with cid set leads to
                        // getCarReportTipData for that same cid, with the same async flag.
                        getCarReportTipData(isAsyncMode, bodyJO.cid,
                                new MyAppServerGetTaskCallback<CarNewReportTipTask.QueryParams, CarNewReportTipTask.ResJO>() {
                                    @Override
                                    public void onSuccess(CarNewReportTipTask.QueryParams params, Void body,
                                                          CarNewReportTipTask.ResJO resJO) {
                                        // Only the result field of the tip response reaches the
                                        // caller, not the whole response object.
                                        callBack.onSuccess(resJO.result);
                                    }

                                    @Override
                                    public void onFailure(CarNewReportTipTask.QueryParams params, Void body,
                                                          CarNewReportTipTask.ResJO resJO) {
                                        // editResJO is captured as final in the outer onSuccess.
                                        // This lets a tip failure still hand the caller the save's
                                        // response through editSuccessButTipFailure.
                                        callBack.editSuccessButTipFailure(editResJO);
                                    }

                                    @Override
                                    public void onError(Throwable error) {
                                        // A thrown error while fetching the tip is reported the
                                        // same way as a server failure, because the save has
                                        // already gone through. The Throwable is dropped.
                                        callBack.editSuccessButTipFailure(editResJO);
                                    }

                                    @Override
                                    public boolean acceptResp() {
                                        // The caller's acceptResp is asked at the tip stage as
                                        // well, so one callback decides for both requests.
                                        return callBack.acceptResp();
                                    }
                                });
                    }

                    @Override
                    public void onFailure(UpdateDayReportNotifyTask.QueryParams params,
                                          UpdateDayReportNotifyTask.BodyJO body,
                                          UpdateDayReportNotifyTask.ResJO resJO) {
                        // The save failed, so no tip is requested. The save's own response goes to
                        // callBack.onFailure.
                        callBack.onFailure(resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // callBack.onError takes no argument, so the Throwable is dropped here
                        // too.
                        callBack.onError();
                    }

                    @Override
                    public boolean acceptResp() {
                        // Delegates to the caller, as the inner callback does.
                        return callBack.acceptResp();
                    }
                }).execute(isAsyncMode);
    }

    /**
     * The share url of a car's month report (month as the report message gives it).
     */
    public void getCarReportShare(boolean isAsyncMode, String carId, long month, int type,
                                  AppServerTaskCallback<CarReportShareTask.QueryParams, CarReportShareTask.BodyJO, CarReportShareTask.ResJO> taskCallback) {
        CarReportShareTask.QueryParams queryParams = new CarReportShareTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        CarReportShareTask.BodyJO bodyJO = new CarReportShareTask.BodyJO();
        bodyJO.cid = carId;
        // Month is a long and goes into the body alongside type. Neither value is converted or
        // checked here.
        bodyJO.month = month;
        bodyJO.type = type;
        new CarReportShareTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    public void getMedalWallShare(boolean isAsyncMode, String carId,
                                  AppServerTaskCallback<MedalWallShareTask.QueryParams, MedalWallShareTask.BodyJO, MedalWallShareTask.ResJO> taskCallback) {
        MedalWallShareTask.QueryParams queryParams = new MedalWallShareTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        MedalWallShareTask.BodyJO bodyJO = new MedalWallShareTask.BodyJO();
        // The body holds only the car id. The share response type is MedalWallShareTask.ResJO.
        bodyJO.cid = carId;
        new MedalWallShareTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    // ---------------------------------- crash playback ----------------------------------

    /**
     * The crash track by the share id of a crash report.
     */
    public void getCrashTrackForId(boolean isAsyncMode, String shareId, String carId,
                                   AppServerTaskCallback<GetCarFaultPlayBackForIdTask.QueryParams, Void, GetCarFaultPlayBackBaseTask.ResJO> taskCallback) {
        // One of two overloads named getCrashTrackForId, chosen by the second argument's type: a
        // String share id picks this one, a long time picks the other. A null literal can only
        // match this String version. Both deliver GetCarFaultPlayBackBaseTask.ResJO, so one
        // handler serves both.
        GetCarFaultPlayBackForIdTask.QueryParams queryParams = new GetCarFaultPlayBackForIdTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // The share id goes in the query field shareid, alongside the car id.
        queryParams.shareid = shareId;
        queryParams.cid = carId;
        new GetCarFaultPlayBackForIdTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * The crash track by the time of the crash.
     */
    public void getCrashTrackForId(boolean isAsyncMode, long time, String carId,
                                   AppServerTaskCallback<GetCarFaultPlayBackTask.QueryParams, Void, GetCarFaultPlayBackBaseTask.ResJO> taskCallback) {
        GetCarFaultPlayBackTask.QueryParams queryParams = new GetCarFaultPlayBackTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // The time and car id go in the query, and the body is Void, unlike getCrashTrackSharedId.
        queryParams.time = time;
        queryParams.cid = carId;
        new GetCarFaultPlayBackTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * Takes the same time and car id as the time overload of getCrashTrackForId, but sends them in
     * a body and gets its own ResJO type.
     */
    public void getCrashTrackSharedId(boolean isAsyncMode, long time, String carId,
                                      AppServerTaskCallback<GetCarFaultPlaySharedIdTask.QueryParams, GetCarFaultPlaySharedIdTask.BodyJO, GetCarFaultPlaySharedIdTask.ResJO> taskCallback) {
        GetCarFaultPlaySharedIdTask.QueryParams queryParams = new GetCarFaultPlaySharedIdTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        GetCarFaultPlaySharedIdTask.BodyJO bodyJO = new GetCarFaultPlaySharedIdTask.BodyJO();
        bodyJO.time = time;
        bodyJO.cid = carId;
        new GetCarFaultPlaySharedIdTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    public void requestCarCrashWrongReport(boolean isAsyncMode, String code, String carId, long time,
                                           AppServerTaskCallback<CarCrashWrongReportTask.QueryParams, CarCrashWrongReportTask.BodyJO, CarCrashWrongReportTask.ResJO> taskCallback) {
        CarCrashWrongReportTask.QueryParams queryParams = new CarCrashWrongReportTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        CarCrashWrongReportTask.BodyJO bodyJO = new CarCrashWrongReportTask.BodyJO();
        // The code, car id and crash time all travel in the body. The token stays in the query, as
        // in every method here.
        bodyJO.code = code;
        bodyJO.cid = carId;
        bodyJO.time = time;
        new CarCrashWrongReportTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    // ---------------------------------- tracks ----------------------------------

    public void getTraceOfDriverAction(boolean isAsyncMode, String carId, long time,
                                       AppServerTaskCallback<GetDriverActionTask.QueryParams, Void, GetDriverActionTask.ResJO> taskCallback) {
        // Takes a single time, whereas getNewDriveAction takes a start and an end.
        GetDriverActionTask.QueryParams queryParams = new GetDriverActionTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.cid = carId;
        queryParams.time = time;
        new GetDriverActionTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * The drive actions of a car between two track times (seconds).
     */
    public void getNewDriveAction(boolean isAsyncMode, String carId, long startTime, long endTime,
                                  AppServerTaskCallback<GetNewDriveActionTask.QueryParams, Void, GetNewDriveActionTask.ResJO> taskCallback) {
        GetNewDriveActionTask.QueryParams queryParams = new GetNewDriveActionTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.cid = carId;
        queryParams.starttime = startTime;
        // The two times go to the query fields starttime and endtime. This method does not check
        // that the start is before the end.
        queryParams.endtime = endTime;
        new GetNewDriveActionTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * One page of the car's merged tracks; param is the cursor of the previous page.
     */
    public void getMergeTrackList(boolean isAsyncMode, String carId, String param,
                                  AppServerTaskCallback<GetMergeTrackListTask.QueryParams, Void, GetMergeTrackListTask.ResJO> taskCallback) {
        GetMergeTrackListTask.QueryParams queryParams = new GetMergeTrackListTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.cid = carId;
        // The cursor is forwarded unchanged. What marks the first page is up to the caller and the
        // server.
        queryParams.param = param;
        new GetMergeTrackListTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * Same query shape as getMergeTrackList (cid plus the param cursor), but it lists collected
     * tracks and has its own response type.
     */
    public void getCollectTrackList(boolean isAsyncMode, String carId, String param,
                                    AppServerTaskCallback<GetCollectTrackListTask.QueryParams, Void, GetCollectTrackListTask.ResJO> taskCallback) {
        GetCollectTrackListTask.QueryParams queryParams = new GetCollectTrackListTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.cid = carId;
        queryParams.param = param;
        new GetCollectTrackListTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * Tracks of a car that passed an address (JSON) between two times.
     */
    public void getSearchResultList(boolean isAsyncMode, String carId, String address, Long startTime,
                                    Long endTime, String param,
                                    AppServerTaskCallback<GetSearchTrackResultTask.QueryParams, Void, GetSearchTrackResultTask.ResJO> taskCallback) {
        GetSearchTrackResultTask.QueryParams queryParams = new GetSearchTrackResultTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.cid = carId;
        // The address string is forwarded as given, so the caller must have built the JSON
        // already.
        queryParams.address = address;
        queryParams.starttime = startTime;
        queryParams.endtime = endTime;
        // param is the paging cursor, as in the other track lists.
        queryParams.param = param;
        new GetSearchTrackResultTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    public void editTrackName(boolean isAsyncMode, String traceId, String name, int type,
                              AppServerTaskCallback<EditTrackNameTask.QueryParams, EditTrackNameTask.BodyJO, AppServerResJO> taskCallback) {
        EditTrackNameTask.QueryParams queryParams = new EditTrackNameTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        EditTrackNameTask.BodyJO bodyJO = new EditTrackNameTask.BodyJO();
        bodyJO.traceid = traceId;
        bodyJO.name = name;
        // The body carries traceid, name and type. A type is sent with the track id in edit,
        // delete and collect alike.
        bodyJO.type = type;
        new EditTrackNameTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    public void deleteTrack(boolean isAsyncMode, String traceId, String carId, int type,
                            AppServerTaskCallback<DeleteTrackTask.QueryParams, DeleteTrackTask.BodyJO, AppServerResJO> taskCallback) {
        DeleteTrackTask.QueryParams queryParams = new DeleteTrackTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        DeleteTrackTask.BodyJO bodyJO = new DeleteTrackTask.BodyJO();
        bodyJO.traceid = traceId;
        bodyJO.cid = carId;
        // Unlike editTrackName, the body also names the car.
        bodyJO.type = type;
        new DeleteTrackTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    /**
     * Everything goes in the query, including the track id and type. The body type is Void and the
     * response type is AppServerResJO.
     */
    public void collectTrack(boolean isAsyncMode, String carId, String traceId, int type,
                             AppServerTaskCallback<CollectTrackTask.QueryParams, Void, AppServerResJO> taskCallback) {
        CollectTrackTask.QueryParams queryParams = new CollectTrackTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.cid = carId;
        queryParams.traceid = traceId;
        queryParams.type = type;
        new CollectTrackTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * Sends the same cid and traces body as getMergeTrack, but through PreviewMergeTrackTask with
     * its own response type.
     */
    public void previewMergeTrack(boolean isAsyncMode, String carId, ArrayList<MergeTrackData> tracks,
                                  AppServerTaskCallback<PreviewMergeTrackTask.QueryParams, PreviewMergeTrackTask.BodyJO, PreviewMergeTrackTask.ResJO> taskCallback) {
        PreviewMergeTrackTask.QueryParams queryParams = new PreviewMergeTrackTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        PreviewMergeTrackTask.BodyJO bodyJO = new PreviewMergeTrackTask.BodyJO();
        bodyJO.cid = carId;
        bodyJO.traces = tracks;
        new PreviewMergeTrackTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    /**
     * The argument order is tracks then carId, the reverse of previewMergeTrack. Swapped arguments
     * of the same types would not compile only because tracks is a list and carId is a String.
     */
    public void getMergeTrack(boolean isAsyncMode, ArrayList<MergeTrackData> tracks, String carId,
                              AppServerTaskCallback<MergeTrackTask.QueryParams, MergeTrackTask.BodyJO, MergeTrackTask.ResJO> taskCallback) {
        MergeTrackTask.QueryParams queryParams = new MergeTrackTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        MergeTrackTask.BodyJO bodyJO = new MergeTrackTask.BodyJO();
        bodyJO.cid = carId;
        bodyJO.traces = tracks;
        new MergeTrackTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    public void queryGesturePassword(boolean isAsyncMode,
                                     AppServerTaskCallback<QueryGesturePassTask.QueryParams, Void, QueryGesturePassTask.ResJO> taskCallback) {
        // Needs only the token; the response says whatever the server holds for this user.
        QueryGesturePassTask.QueryParams queryParams = new QueryGesturePassTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        new QueryGesturePassTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * Sets the gesture password to pattern (the dots 1 to 9 in the order drawn).
     */
    public void modifyGesturePassword(boolean isAsyncMode, String pattern,
                                      AppServerTaskCallback<ModifyGesturePassTask.QueryParams, ModifyGesturePassTask.BodyJO, AppServerResJO> taskCallback) {
        ModifyGesturePassTask.QueryParams queryParams = new ModifyGesturePassTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        ModifyGesturePassTask.BodyJO bodyJO = new ModifyGesturePassTask.BodyJO();
        // The pattern string goes into the body field pass. The body has no other field.
        bodyJO.pass = pattern;
        new ModifyGesturePassTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    /**
     * Checks pattern against the gesture password.
     */
    public void verifyGesturePassword(boolean isAsyncMode, String pattern,
                                      AppServerTaskCallback<VerifyGesturePassTask.QueryParams, VerifyGesturePassTask.BodyJO, AppServerResJO> taskCallback) {
        VerifyGesturePassTask.QueryParams queryParams = new VerifyGesturePassTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        VerifyGesturePassTask.BodyJO bodyJO = new VerifyGesturePassTask.BodyJO();
        // The body has the same shape as in modifyGesturePassword. The server's reply to the check
        // arrives in AppServerResJO.
        bodyJO.pass = pattern;
        new VerifyGesturePassTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    // ---------------------------------- team ----------------------------------

    public void getPositionShare(boolean isAsyncMode, String groupId,
                                 AppServerTaskCallback<TeamPositionShareTask.QueryParams, TeamPositionShareTask.BodyJO, TeamPositionShareTask.ResJO> taskCallback) {
        TeamPositionShareTask.QueryParams queryParams = new TeamPositionShareTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        TeamPositionShareTask.BodyJO bodyJO = new TeamPositionShareTask.BodyJO();
        // The group id goes in the body field gid. The response type is
        // TeamPositionShareTask.ResJO.
        bodyJO.gid = groupId;
        new TeamPositionShareTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    /**
     * Hands the lead of the group's team to another member.
     */
    public void transferTeam(boolean isAsyncMode, String groupId, String memberId,
                             AppServerTaskCallback<TransferGroupTask.QueryParams, TransferGroupTask.BodyJO, AppServerResJO> taskCallback) {
        TransferGroupTask.QueryParams queryParams = new TransferGroupTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        TransferGroupTask.BodyJO bodyJO = new TransferGroupTask.BodyJO();
        bodyJO.gid = groupId;
        // The group id goes to gid and the member to mid. The token identifies the user making the
        // hand-over.
        bodyJO.mid = memberId;
        new TransferGroupTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    // ---------------------------------- important messages ----------------------------------

    public void getCarImportantMessage(
            AppServerTaskCallback<ImportantCarMessageTask.QueryParams, ImportantCarMessageTask.BodyJO, ImportantCarMessageTask.ResJO> taskCallback) {
        ImportantCarMessageTask.QueryParams queryParams = new ImportantCarMessageTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        ImportantCarMessageTask.BodyJO bodyJO = new ImportantCarMessageTask.BodyJO();
        // The body's uid is copied from the query rather than read again from the account, so the
        // query and the body always carry the same user id.
        bodyJO.uid = queryParams.userId;
        // There is no async flag parameter; this method always passes true.
        new ImportantCarMessageTask(queryParams, bodyJO, taskCallback).execute(true);
    }

    public void clearCarImportMessage(String carId,
                                      AppServerTaskCallback<ImportCarMessageClearTask.QueryParams, ImportCarMessageClearTask.BodyJO, ImportCarMessageClearTask.ResJO> taskCallback) {
        ImportCarMessageClearTask.QueryParams queryParams = new ImportCarMessageClearTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // The car id goes in both the query and the body field carid, and uid is copied from the
        // query as in getCarImportantMessage.
        queryParams.carid = carId;
        ImportCarMessageClearTask.BodyJO bodyJO = new ImportCarMessageClearTask.BodyJO();
        bodyJO.uid = queryParams.userId;
        bodyJO.carid = carId;
        // Always passes true, like getCarImportantMessage.
        new ImportCarMessageClearTask(queryParams, bodyJO, taskCallback).execute(true);
    }

    /**
     * Asks the cars to send their positions often while the user watches them.
     */
    public void controlGps(ArrayList<String> carIds,
                           AppServerTaskCallback<ControlGpsTask.QueryParams, ControlGpsTask.BodyJO, AppServerResJO> taskCallback) {
        ControlGpsTask.QueryParams queryParams = new ControlGpsTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        ControlGpsTask.BodyJO bodyJO = new ControlGpsTask.BodyJO();
        // The car id list goes into cids as given, so several cars are covered by one request.
        bodyJO.cids = carIds;
        // There is no async flag parameter; this method always passes true.
        new ControlGpsTask(queryParams, bodyJO, taskCallback).execute(true);
    }
}

/*
 * Copies each car of the answer into a CarInfo, field by field, and saves the list with
 * saveMyCarList under the signed-in user's id. The owner of each car comes from the answer, not
 * from the signed-in user. Failure and error change nothing.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;

import java.util.ArrayList;

/**
 * Replaces the stored car list of the signed-in user with the one the server sent. Subclasses
 * call super first and then read the stored list or the answer.
 */
public class GetMyCarListTaskCallback
        extends MyAppServerGetTaskCallback<GetMyCarListTask.QueryParams, GetMyCarListTask.ResJO> {

    @Override
    public void onSuccess(GetMyCarListTask.QueryParams queryParams, Void bodyParams,
                          GetMyCarListTask.ResJO resJO) {
        // A null result keeps the stored list, while an empty list is passed on as is.
        if (resJO.result == null) {
            return;
        }
        ArrayList<CarInfo> cars = new ArrayList<CarInfo>();
        for (GetMyCarListTask.ResJO.ResultItem item : resJO.result) {
            CarInfo car = new CarInfo();
            car.carId = item.cid;
            // ownerId is taken from the item's uid, so a car listed here may have an owner other
            // than the signed-in user.
            car.ownerId = item.uid;
            car.plateNum = item.plate;
            car.nickname = item.nickname;
            car.avatarPath = item.path;
            car.carBrandPath = item.brandpath;
            car.typename = item.typename;
            car.carDeviceCode = item.din;
            car.carDeviceType = item.dtype;
            car.sosTelNum = item.sostel;
            car.addTime = item.addtime;
            cars.add(car);
        }
        DbHelperCarInfo.saveMyCarList(AppHelper.getInstance().getUserId(), cars);
    }

    @Override
    public void onFailure(GetMyCarListTask.QueryParams queryParams, Void bodyParams,
                          GetMyCarListTask.ResJO resJO) {
    }

    @Override
    public void onError(Throwable error) {
    }
}

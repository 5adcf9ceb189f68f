package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.data.content.CarInfo;
import java.util.ArrayList;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;

/**
 * 本账号及其他车辆的本地信息（存在本地数据库，经 DbHelperCarInfo 读写）
 */
public class CarData {

    public static CarData getInstance(Context context) {
        return AppHelper.getInstance().getCarData();
    }

    /**
     * @return 账号是否有绑定了车载设备的车辆
     */
    public boolean haveBindCar(String userId) {
        return !getMyBoundCarList(userId).isEmpty();
    }

    public ArrayList<CarInfo> getMyCarList(String userId) {
        return DbHelperCarInfo.getMyCarList(userId);
    }

    public ArrayList<CarInfo> getMyBoundCarList(String userId) {
        return DbHelperCarInfo.getMyBoundCarList(userId);
    }

    public CarInfo getCarInfo(String userId, String carId) {
        return DbHelperCarInfo.getCarInfo(userId, carId);
    }
}

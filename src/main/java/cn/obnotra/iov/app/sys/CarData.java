package cn.obnotra.iov.app.sys;

import cn.obnotra.iov.app.data.content.CarInfo;
import java.util.ArrayList;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;

/**
 * 本账号及其他车辆的本地信息（存在本地数据库，经 DbHelperCarInfo 读写）
 */
public class CarData {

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

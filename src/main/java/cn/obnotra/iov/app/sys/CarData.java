/*
 * Reads the account's cars from the local database through DbHelperCarInfo. It also builds the
 * labels and marker bitmaps for drive events and report events from app resources, handing them to
 * callback interfaces on the calling thread. getInstance ignores its argument and returns the
 * instance owned by AppHelper, so AppHelper.init must have run first.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.mitenix.kartor3.R;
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
        // True only when the bound-car list has at least one entry, so an account whose cars are
        // all unbound gives false.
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

    /**
     * Gets a drive event's map label and marker picture.
     */
    public interface CarActionListener {
        /**
         * The label is the event name, a space, then the time; the bitmap is always the default
         * car-action picture.
         */
        void getAction(String str, Bitmap bm);
    }

    /**
     * Hands the listener the label of drive event code event at time (its name from
     * R.array.TrackActionType, indexed by the code, then the time; an unknown code takes the
     * general name at index 0) and the marker picture.
     */
    public void getCarAction(String event, String time, CarActionListener listener) {
        Context context = AppHelper.getInstance().getContext();
        String[] names = context.getResources().getStringArray(R.array.TrackActionType);
        // The event must be a decimal integer string, or parseInt throws NumberFormatException.
        int code = Integer.parseInt(event);
        // With a 5-entry array, code "3" gives names[3], while "0", "-1" or "7" all give names[0].
        String name = code > 0 && code < names.length ? names[code] : names[0];
        // Every event gets the same car_action_default marker, whatever its code.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.car_action_default);
        listener.getAction(name + " " + time, bitmap);
    }
    public interface ModeBitMapListener {
        void getModeBitmap(Bitmap bitmap);
    }

    /**
     * Gets a report event's name and colour, and its picture.
     */
    public interface EventInfoListener extends ModeBitMapListener {
        void getEventInfo(String name, String color);
    }

    /**
     * Hands the listener the picture of day report warning type (40 insurance, others the general
     * reminder mark).
     */
    public void getReportWarnIcon(int type, ModeBitMapListener listener) {
        // The bitmap is decoded fresh from resources on every call and handed over unscaled.
        listener.getModeBitmap(reportIcon(type));
    }

    /**
     * Hands the listener the picture of day report event type; scale 1 is its natural size.
     */
    public void getReportEventIcon(int type, int scale, EventInfoListener listener) {
        Bitmap bitmap = reportIcon(type);
        // Scale multiplies both sides, so a 24×24 icon at scale 2 becomes 48×48; scale 1 returns
        // the decoded bitmap itself, and a scale of 0 or less makes createScaledBitmap throw.
        listener.getModeBitmap(scale == 1 ? bitmap
                : Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * scale, bitmap.getHeight() * scale, true));
    }

    /**
     * Type 40 maps to the insurance drawable; every other type, including unknown ones, uses the
     * general dot icon.
     */
    private static Bitmap reportIcon(int type) {
        Context context = AppHelper.getInstance().getContext();
        return BitmapFactory.decodeResource(context.getResources(),
                type == 40 ? R.drawable.icon_report_bao_xian : R.drawable.memorabilia_dot_icon);
    }
}

/*
 * Describes one car row, with helpers that derive its labels and flags from the raw fields. The
 * static device-type check lets callers test a bare type string, and the comparator orders car
 * lists by addTime.
 */
package cn.obnotra.iov.app.data.content;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A car of the signed-in user's car list, as kept in the local database (table car_info).
 */
public class CarInfo implements Serializable {

    /** Device type of an enterprise (fleet) device. */
    public static final String CAR_DEVICE_TYPE_ENTERPRISE = "2";

    public String carId;
    /** Id of the user who owns the car. */
    public String ownerId;
    public String plateNum;
    public String nickname;
    public String avatarPath;
    public String carBrandPath;
    public String typename;
    /** Code of the bound device; empty when no device is bound. */
    public String carDeviceCode;
    public String carDeviceType;
    public String sosTelNum;
    /** Time the car was added, in seconds. */
    public long addTime;

    /**
     * The constant is compared first, so a null type gives false instead of throwing.
     */
    public static boolean isCarDeviceTypeEnterprise(String carDeviceType) {
        return CAR_DEVICE_TYPE_ENTERPRISE.equals(carDeviceType);
    }

    public boolean isCarDeviceTypeEnterprise() {
        return isCarDeviceTypeEnterprise(carDeviceType);
    }

    /**
     * Both null and "" count as no device bound.
     */
    public boolean isCarDeviceBound() {
        return !TextUtils.isEmpty(carDeviceCode);
    }

    /**
     * A null userId never matches, even when ownerId is also null.
     */
    public boolean isMyCar(String userId) {
        return userId != null && userId.equals(ownerId);
    }

    /**
     * The nickname, or the plate number when the car has no nickname.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(nickname) ? plateNum : nickname;
    }

    /**
     * "nickname(plate)" when the car has both, else the display name.
     */
    public String getDisplayNameWithBracket() {
        // Example: nickname "Dad" and plate "A123" give "Dad(A123)". With either one empty it
        // falls back to getDisplayName, which returns the plate, possibly null, when the nickname
        // is empty.
        if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(plateNum)) {
            return nickname + "(" + plateNum + ")";
        }
        return getDisplayName();
    }

    /**
     * Oldest car first.
     */
    public static class CarAddTimeComparator implements Comparator<CarInfo> {
        @Override
        public int compare(CarInfo lhs, CarInfo rhs) {
            // Long.compare avoids the overflow that subtracting and casting to int could give for
            // far-apart times.
            return Long.compare(lhs.addTime, rhs.addTime);
        }
    }
}

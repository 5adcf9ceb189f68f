package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.database.DbHelperGroup;

/**
 * What a car shows the members of one circle; each permission is "1" on, "0" off.
 */
public class CircleCarPermission {

    public String permissionCarPosition;
    public String permissionCarStatus;
    public String permissionFuel;
    public String permissionMile;
    public String permissionAtViolation;

    public static boolean isPermissionOn(String permission) {
        return "1".equals(permission);
    }

    /**
     * True when the car is in the circle and shows it at least one thing.
     */
    public static boolean isCarPermissionInCricleOn(String userId, String groupId, String carId) {
        CircleCarPermission p = DbHelperGroup.getCircleCarPermission(userId, groupId, carId);
        return p != null && (isPermissionOn(p.permissionCarPosition)
                || isPermissionOn(p.permissionCarStatus) || isPermissionOn(p.permissionFuel)
                || isPermissionOn(p.permissionMile) || isPermissionOn(p.permissionAtViolation));
    }
}

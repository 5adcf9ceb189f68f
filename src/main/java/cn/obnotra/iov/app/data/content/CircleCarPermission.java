/*
 * Turns a car's per-circle rights string into five permission flags. It also checks whether a car
 * shares anything with a circle, reading the stored permission through DbHelperGroup.
 */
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

    /**
     * The permissions a car's rights string gives (see CarPermission), null for none.
     */
    public static CircleCarPermission fromRights(String rights) {
        // The string must reach index 6. A shorter or null string gives no permissions, which
        // isCarPermissionInCricleOn treats as all off.
        if (rights == null || rights.length() < 7) {
            return null;
        }
        CircleCarPermission p = new CircleCarPermission();
        p.permissionCarPosition = rights.substring(0, 1);
        p.permissionCarStatus = rights.substring(1, 2);
        p.permissionFuel = rights.substring(2, 3);
        p.permissionMile = rights.substring(3, 4);
        // Characters 4 and 5 are not read, and index 6 feeds the violation flag. So "1100001"
        // turns on position, status and violation and leaves fuel and mileage off.
        p.permissionAtViolation = rights.substring(6, 7);
        return p;
    }

    public static boolean isPermissionOn(String permission) {
        // Only the exact string "1" is on; null, "0" or anything else is off.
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

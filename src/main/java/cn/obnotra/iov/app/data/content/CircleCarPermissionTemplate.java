/*
 * Carries a saved permission template: an id, a name and nine on/off flags, with a helper to read
 * one flag.
 */
package cn.obnotra.iov.app.data.content;

import java.io.Serializable;

/**
 * A named set of car permissions the user saved to give cars in circles; each permission is
 * "1" on, "0" off.
 */
public class CircleCarPermissionTemplate implements Serializable {

    public String templateId;
    public String templateName;
    public String permissionCarPosition;
    public String permissionCarStatus;
    public String permissionFuel;
    public String permissionMile;
    public String permissionFire;
    public String permissionHit;
    public String permissionViolation;
    public String permissionMaintain;
    public String permissionReview;

    /**
     * Null, "0" and any value other than "1" read as off.
     */
    public static boolean isPermissionOn(String permission) {
        return "1".equals(permission);
    }
}

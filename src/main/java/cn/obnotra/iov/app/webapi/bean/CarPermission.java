/*
 * Turns a circle car permission template into the compact form sent with a member. The result is
 * the template id plus a nine-character rights string, built by testing each of the template's
 * permission fields in a fixed order.
 */
package cn.obnotra.iov.app.webapi.bean;

import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;

import java.io.Serializable;

/**
 * The rights a car gets in a circle, as chosen for it: the template and its permission string,
 * one "1" (on) or "0" (off) per permission in the template's order: car position, car status,
 * fuel, mile, fire, hit, violation, maintain, review.
 */
public class CarPermission implements Serializable {

    public String templateId;
    public String rights;

    public static CarPermission of(CircleCarPermissionTemplate template) {
        CarPermission permission = new CarPermission();
        permission.templateId = template.templateId;
        StringBuilder rights = new StringBuilder();
        // The array order fixes each character's position. For a template with only position and
        // status on, the string is "110000000", so reordering the array shifts the meaning of
        // every character.
        for (String p : new String[] {template.permissionCarPosition, template.permissionCarStatus,
                template.permissionFuel, template.permissionMile, template.permissionFire,
                template.permissionHit, template.permissionViolation, template.permissionMaintain,
                template.permissionReview}) {
            // Any field that isPermissionOn answers false for becomes '0', so the string always
            // has exactly nine characters.
            rights.append(CircleCarPermissionTemplate.isPermissionOn(p) ? '1' : '0');
        }
        permission.rights = rights.toString();
        return permission;
    }
}

package cn.obnotra.iov.app.webapi.bean;

import java.io.Serializable;

/**
 * The rights a car gets in a circle, as chosen for it: the template and its permission string.
 */
public class CarPermission implements Serializable {

    public String templateId;
    public String rights;
}

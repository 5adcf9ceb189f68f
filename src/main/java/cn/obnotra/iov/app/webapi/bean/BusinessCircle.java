package cn.obnotra.iov.app.webapi.bean;

/**
 * A business district near the user.
 */
public class BusinessCircle {

    public String regid;
    public String name;
}

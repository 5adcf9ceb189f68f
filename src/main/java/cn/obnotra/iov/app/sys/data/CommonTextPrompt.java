/*
 * Base of the pushed prompt types: three strings exposed only through getters, extended by the
 * prompt subclasses, and Serializable, so an instance can be put into an Intent or Bundle extra.
 */
package cn.obnotra.iov.app.sys.data;

import java.io.Serializable;

/**
 * 命令通道推来的通用文字提示（近场提醒、订单提醒、目的地提醒等）：pop 是弹窗文字，
 * txt 是地图上显示的文字，gid 是所在的群
 */
public class CommonTextPrompt implements Serializable {

    private static final long serialVersionUID = 1L;

    private String pop;
    private String txt;
    private String gid;

    public String getPop() {
        return pop;
    }

    public String getTxt() {
        return txt;
    }

    public String getGid() {
        return gid;
    }
}

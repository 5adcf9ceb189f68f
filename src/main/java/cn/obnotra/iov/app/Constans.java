/*
 * Holds one mutable static shared across the process; never instantiated.
 */
package cn.obnotra.iov.app;

/**
 * 应用运行期间共享的值
 */
public final class Constans {

    /**
     * 最近一次进入驾驶模式的车辆id
     */
    public static String sEnterDriveModeCarId;

    private Constans() {
    }
}

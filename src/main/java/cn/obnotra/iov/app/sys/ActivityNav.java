/*
 * Serves as the single entry point for screen navigation. Each method returns the singleton of one
 * navigator, grouped by area (car, chat, common, discovery, home, public account, user), so
 * callers write ActivityNav.common().startX(...). The class holds no state of its own and cannot
 * be instantiated.
 */
package cn.obnotra.iov.app.sys;

import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.sys.navi.ActivityNavChat;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.sys.navi.ActivityNavHome;
import cn.obnotra.iov.app.sys.navi.ActivityNavPublicAccount;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;

/**
 * 页面跳转的入口：按功能分到各个导航器
 */
public final class ActivityNav {

    private ActivityNav() {
    }

    public static ActivityNavCar car() {
        return ActivityNavCar.getInstance();
    }

    public static ActivityNavChat chat() {
        return ActivityNavChat.getInstance();
    }

    public static ActivityNavCommon common() {
        // The share listeners reach the sharing-platform picker through this navigator.
        return ActivityNavCommon.getInstance();
    }

    public static ActivityNavDiscovery discovery() {
        return ActivityNavDiscovery.getInstance();
    }

    public static ActivityNavHome home() {
        return ActivityNavHome.getInstance();
    }

    public static ActivityNavPublicAccount publicAccount() {
        return ActivityNavPublicAccount.getInstance();
    }

    public static ActivityNavUser user() {
        return ActivityNavUser.getInstance();
    }
}

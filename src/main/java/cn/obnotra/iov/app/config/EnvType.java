/*
 * Reads the environment name and the default domain servers from resources through the application
 * instance, so the application must exist before either is called.
 */
package cn.obnotra.iov.app.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.KartorApplication;

/**
 * 运行环境（正式/测试），来自字符串资源 env_type；默认的动态域名服务器来自字符串数组资源
 * default_dynamic_domains
 */
public final class EnvType {

    public static final String RELEASE = "release";

    private EnvType() {
    }

    public static String getEnvType() {
        return KartorApplication.getInstance().getString(R.string.env_type);
    }

    /**
     * @return 默认的动态域名服务器（排在下发的之后）
     */
    public static List<String> getDefaultDynamicDomain() {
        // Returns a new modifiable list on each call, so callers may append to it without touching
        // the resource array.
        return new ArrayList<String>(Arrays.asList(KartorApplication.getInstance().getResources()
                .getStringArray(R.array.default_dynamic_domains)));
    }
}

/*
 * Holds app-wide static settings: the cookie domain list assigned at run time and the public
 * pictures folder for saved avatar images.
 */
package cn.obnotra.iov.app.config;

import android.os.Environment;

import java.io.File;

/**
 * 应用的配置
 */
public final class Configs {

    /**
     * 可以写入单点登录 cookie 的域名，由 DynamicDomainManager 从服务器下发的配置设置
     */
    public static String[] SSO_COOKIE_ALLOWED_DOMAINS;

    private static final String AVATAR_IMAGE_DIR = "Kartor";

    private Configs() {
    }

    /**
     * @return 保存头像大图的目录（公共图片目录下）
     */
    public static String getAvatarImageSaveFilePath() {
        // Only builds the path; the directory is not created here, so callers must create it
        // before writing.
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), AVATAR_IMAGE_DIR);
        return dir.getAbsolutePath();
    }
}

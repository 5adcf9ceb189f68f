/*
 * Shows a toast for certain server error codes and tells the caller whether it did. The two object
 * overloads unpack the error code and message from either response type and delegate to the int
 * version.
 */
package cn.obnotra.iov.app.appserver;

import android.content.Context;
import android.widget.Toast;

import cn.obnotra.iov.app.appserverlib.AppServerResJO;

public final class AppServerUtils {

    public static boolean checkAndShowFailureMsg(
            Context context,
            int error_code,
            String msg) {
        boolean logined = false;
        // Only codes 9999 and 1001 produce a toast and return true: 9999 shows the server's
        // message and 1001 shows a fixed text. Any other code returns false without showing
        // anything.
        switch (error_code) {
            case 9999:
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                logined = true;
                break;
            case 1001:
                Toast.makeText(context, "未定义错误", Toast.LENGTH_SHORT).show();
                logined = true;
                break;
        }
        return logined;
    }

    /**
     * 如果展示了错误信息则返回true,否则返回false
     */
    public static boolean checkAndShowFailureMsg(Context context, AppServerResJO aReqResult) {
        return checkAndShowFailureMsg(context, aReqResult.getError(), aReqResult.getMsg());
    }
    public static boolean checkAndShowFailureMsg(
            Context context,
            cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO aReqResult) {
        return checkAndShowFailureMsg(context, aReqResult.getError(), aReqResult.getMsg());
    }
}

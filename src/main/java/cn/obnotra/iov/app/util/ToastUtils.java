/*
 * Shows text messages as Android toasts through two static, unsynchronized Toast instances that
 * are reused, so a new message replaces the one on screen rather than queueing behind it. General
 * helpers reset text and duration on one toast, and the fixed prompt helpers reuse a second toast
 * shown at the top of the screen. Failure helpers show a server response's message with the long
 * duration.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.obnotra.iov.app.appserverlib.AppServerResJO;

public final class ToastUtils {

    /**
     * Built by the first showToast call with that call's context; later calls only change its text
     * and duration.
     */
    private static Toast mToast = null;

    /**
     * isLong picks LENGTH_LONG, otherwise LENGTH_SHORT; a second call while the toast is visible
     * updates it in place.
     */
    public static void showToast(Context context, String msg, boolean isLong) {
        if (mToast == null) {
            mToast = Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void show(Context context, String msg) {
        showToast(context, msg, false);
    }

    public static void showFailure(Context context, AppServerResJO resJO) {
        showToast(context, resJO.getMsg(), true);
    }

    public static void showFailure(Context context, cn.obnotra.iov.app.httpclient.appserver.util
            .AppServerResJO resJO) {
        showToast(context, resJO.getMsg(), true);
    }

    public static void showError(Context context) {
        showToast(context, "网络连接超时，请稍后再试！", true);
    }

    private static Toast sSingletonPromptToast = null;

    /**
     * The duration comes from isShort only when the toast is first built, while the top gravity
     * and the text are applied again on every call.
     */
    private static void showPromptToast(Context context, View promptView, String msg,
            int drawable, boolean isShort) {
        if (sSingletonPromptToast == null) {
            sSingletonPromptToast = Toast.makeText(context, msg, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        }
        sSingletonPromptToast.setGravity(Gravity.TOP, 0, 0);
        sSingletonPromptToast.setText(msg);
        sSingletonPromptToast.show();
    }

    public static void showPromptOkShort(Context context) {
        showPromptToast(context, null, "网络连接异常", 0, true);
    }

    public static void showLogInfoInvalid(Context context) {
        showPromptToast(context, null, "您的登录信息已失效，请重新登录", 0, true);
    }

    public static void showClientError(Context context) {
        showPromptToast(context, null, "发生错误", 0, true);
    }

    public static void showSavePicFail(Context context){
        ToastUtils.show(context, "保存图片失败");
    }
}

/*
 * Gives every app-server callback shared defaults for acceptance, cancel and an invalid checksum.
 * The concrete callbacks supply only success, failure and error.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.KartorApplication;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.util.ToastUtils;

/**
 * The app's callback for app-server tasks: an answer is taken while acceptResp() is true (by
 * default always), a cancelled request is ignored, and a refused token tells the user the login
 * has lapsed.
 */
public abstract class MyAppServerTaskCallback<Q, B, R> implements AppServerTaskCallback<Q, B, R> {

    @Override
    public boolean acceptResp() {
        return true;
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onChecksumInvalid() {
        // Shown on the application context, since no screen is known here.
        ToastUtils.showLogInfoInvalid(KartorApplication.getInstance());
    }
}

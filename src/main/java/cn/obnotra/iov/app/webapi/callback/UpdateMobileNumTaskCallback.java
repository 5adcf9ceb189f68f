/*
 * After the server accepts a new mobile number, writes the number from the request body into the
 * mobile_num column of the signed-in user's own record. Nothing else of the record is set here,
 * and failure and error change nothing.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.database.DbHelperUserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.UpdateMobileNumTask;

/**
 * Stores the newly bound mobile number in the user's own record. Subclasses call super first.
 */
public class UpdateMobileNumTaskCallback
        extends MyAppServerTaskCallback<UpdateMobileNumTask.QueryParams, UpdateMobileNumTask.BodyJO, AppServerResJO> {

    @Override
    public void onSuccess(UpdateMobileNumTask.QueryParams queryParams,
                          UpdateMobileNumTask.BodyJO bodyParams, AppServerResJO resJO) {
        // Only this one column is put, so saveMyInfo gets a single-field update.
        ContentValues values = new ContentValues();
        values.put("mobile_num", bodyParams.mobile);
        DbHelperUserInfo.saveMyInfo(AppHelper.getInstance().getUserId(), values);
    }

    @Override
    public void onFailure(UpdateMobileNumTask.QueryParams queryParams,
                          UpdateMobileNumTask.BodyJO bodyParams, AppServerResJO resJO) {
    }

    @Override
    public void onError(Throwable error) {
    }
}

/*
 * Turns the generic JSON upload callback into two plain outcomes: the typed success and failure
 * paths are final and lead to onSuccess(url) or onFailure(), so a subclass implements only those
 * two.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.json.JsonTaskCallback;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;

/**
 * An upload's outcome: onSuccess with the stored file's URL when the file server answers status
 * "200"; any other answer, a failed request or an error is onFailure().
 */
public abstract class UploadFileTaskCallback implements JsonTaskCallback<Void, Void, UploadFileTask.ResJO> {

    public abstract void onSuccess(String url);

    public abstract void onFailure();

    @Override
    public final void onSuccess(Void queryParams, Void bodyData, UploadFileTask.ResJO result) {
        if (result.isSuccess()) {
            onSuccess(result.url);
        } else {
            onFailure();
        }
    }

    @Override
    public final void onFailure(Void queryParams, Void bodyData, UploadFileTask.ResJO result) {
        onFailure();
    }

    /**
     * onError is not final, so a subclass can override it to tell exceptions apart; by default an
     * error looks like any other failure.
     */
    @Override
    public void onError(Throwable error) {
        onFailure();
    }

    @Override
    public boolean acceptResp() {
        return true;
    }
}

/*
 * Reports the outcome of a car save followed by a report tip fetch. It keeps apart a full success,
 * a save whose tip fetch failed, a failure answer and an error.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.report.bean.ReportTipData;

/**
 * The outcome of CarWebService.updateAndRequestTip: a save and the report tip fetched after it.
 */
public interface UpdateCarInfoCallBack {

    /**
     * Saved, and tipData is the car's new report tip.
     */
    void onSuccess(ReportTipData tipData);

    /**
     * Saved, but the tip could not be fetched; resJO is the answer of the save.
     */
    void editSuccessButTipFailure(AppServerResJO resJO);

    void onFailure(AppServerResJO resJO);

    void onError();

    boolean acceptResp();
}

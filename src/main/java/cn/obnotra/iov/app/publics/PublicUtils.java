/*
 * Drives up to two chained requests: the account detail first, then, only for an account with
 * attention "1", its chat group. The optional listener gets one onProcessStart at entry. It then
 * gets exactly one onProcessEnd on whichever path finishes, whether success, failure or error, so
 * a caller's progress display always closes.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.AsyncProcessListener;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.GetPublicInfoTask;

/**
 * Opening a public account from a link or a card: a followed account opens its chat, any other
 * its detail page.
 */
public class PublicUtils {

    /** The group type of a public account's chat. */
    private static final String GROUP_TYPE_PUBLIC = "8";

    /**
     * Loads the account; listener (may be null) is told when the requests start and end.
     */
    @SuppressWarnings("unchecked")
    public static void getPublicDetail(final Context context, final String publicId,
                                       final AsyncProcessListener listener, final PageInfo pageInfo) {
        processStart(listener);
        PublicWebService.getInstance().getPublicDetail(true, publicId,
                new MyAppServerGetTaskCallback<GetPublicInfoTask.QueryParams, GetPublicInfoTask.ResJO>() {
                    @Override
                    public void onSuccess(GetPublicInfoTask.QueryParams queryParams, Void sendValue, GetPublicInfoTask.ResJO resJO) {
                        GetPublicInfoTask.ResJO.Result info = resJO.result;
                        // Any other attention value, or a missing result, goes to the detail page
                        // instead of the chat.
                        if (info != null && "1".equals(info.attention)) {
                            // processEnd is left to startChat, so the progress stays on through
                            // the second request.
                            startChat(context, publicId, info.publicname, listener, pageInfo);
                        } else {
                            // Ended before navigating; the detail page gets a null name when the
                            // server gave no result.
                            processEnd(listener);
                            ActivityNav.publicAccount().startPublicDetailActivity(context, publicId,
                                    info == null ? null : info.publicname, pageInfo);
                        }
                    }

                    @Override
                    public void onFailure(GetPublicInfoTask.QueryParams queryParams, Void sendValue, GetPublicInfoTask.ResJO resJO) {
                        // Failure and error both end the progress first, then tell the user
                        // through a toast.
                        processEnd(listener);
                        ToastUtils.showFailure(context, resJO);
                    }

                    @Override
                    public void onError(Throwable e) {
                        processEnd(listener);
                        ToastUtils.showError(context);
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private static void startChat(final Context context, final String publicId, final String publicName,
                                  final AsyncProcessListener listener, final PageInfo pageInfo) {
        // The account's id serves as the group lookup key, paired with the public group type.
        GroupWebService.getInstance().getGroup(true, publicId, GROUP_TYPE_PUBLIC,
                new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                        processEnd(listener);
                        // With no group or an empty gid, the progress still ends but no page
                        // opens.
                        if (resJO.result != null && MyTextUtils.isNotEmpty(resJO.result.gid)) {
                            ActivityNav.publicAccount().startPublicChatActivity(context, publicId,
                                    resJO.result.gid, publicName, pageInfo);
                        }
                    }

                    @Override
                    public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                        processEnd(listener);
                        ToastUtils.showFailure(context, resJO);
                    }

                    @Override
                    public void onError(Throwable e) {
                        processEnd(listener);
                        ToastUtils.showError(context);
                    }
                });
    }

    /**
     * Both helpers accept a null listener, so callers without a progress display can pass null.
     */
    private static void processStart(AsyncProcessListener listener) {
        if (listener != null) {
            listener.onProcessStart();
        }
    }

    private static void processEnd(AsyncProcessListener listener) {
        if (listener != null) {
            listener.onProcessEnd();
        }
    }
}

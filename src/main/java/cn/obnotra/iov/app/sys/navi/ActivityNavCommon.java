/*
 * Opens pages shared across the app: the general web view, the city picker, the gesture-pattern
 * create, compare and clear pages, the share-target picker and the web picture viewer. Each method
 * builds an explicit Intent for its target, sets the extras that page reads, attaches the caller's
 * PageInfo and starts the page. It uses startActivityForResult where the caller needs an answer.
 * The class keeps one shared instance and no other state.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.setting.ComparePatternActivity;
import cn.obnotra.iov.app.setting.CreatePatternActivity;
import cn.obnotra.iov.app.setting.SelectCityActivity;
import cn.obnotra.iov.app.share.SelectSharePlatformActivity;
import cn.obnotra.iov.app.share.data.ForwardMessage;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.user.ClearPatternActivity;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.webview.ShowPictureActivity;

/**
 * 通用页面的跳转
 */
public class ActivityNavCommon {

    private static final ActivityNavCommon INSTANCE = new ActivityNavCommon();

    public static ActivityNavCommon getInstance() {
        return INSTANCE;
    }

    /**
     * 打开通用网页
     *
     * @param headerController 标题栏的设置，可为null
     */
    public void startCommonWebView(Context context, String url, PageInfo pageInfo,
                                   CommonWebViewActivity.CommonWebviewHeaderController headerController) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, url);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setHeaderController(intent, headerController);
        context.startActivity(intent);
    }

    /**
     * Shortcut without a header controller: it passes null, which the full overload puts into the
     * intent as given.
     */
    public void startCommonWebView(Context context, String url, PageInfo pageInfo) {
        startCommonWebView(context, url, pageInfo, null);
    }

    /**
     * 打开通用网页，关闭时在 onActivityResult 返回
     *
     * @param isShowBtn 是否显示标题栏右边的按钮
     */
    public void startCommonWebView(Activity activity, String url, int requestCode,
                                   PageInfo pageInfo,
                                   CommonWebViewActivity.CommonWebviewHeaderController headerController,
                                   boolean isShowBtn) {
        // Unlike the Context overload, this one adds the right-button flag and starts for a
        // result. The caller's onActivityResult runs with requestCode when the web page closes.
        Intent intent = new Intent(activity, CommonWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, url);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setHeaderController(intent, headerController);
        IntentExtra.setIsShowBtn(intent, isShowBtn);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选择城市，结果以 IntentExtra.getCityName / getCityCode 返回
     */
    public void startSelectCityActivity(Activity activity, int requestCode, String title,
                                        PageInfo pageInfo) {
        // The title is sent in the title extra, and the picked city comes back to this activity
        // with requestCode.
        Intent intent = new Intent(activity, SelectCityActivity.class);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 设置手势密码
     */
    public void startCreatePattern(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, CreatePatternActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * 验证手势密码
     *
     * @param status 手势密码状态（GesturePasswordActivity 读到的）
     */
    public void startComparePattern(Context context, int status, PageInfo pageInfo) {
        // The status the caller read is passed on as the lock-pattern status extra.
        Intent intent = new Intent(context, ComparePatternActivity.class);
        IntentExtra.setLockPatternStatus(intent, status);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * 清除手势密码
     */
    public void startClearPattern(Context context, int status, PageInfo pageInfo) {
        Intent intent = new Intent(context, ClearPatternActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * 选择转发/分享的去处
     */
    public void startSelectSharingPlatfrom(Context context, ForwardMessage message,
                                           boolean isForward, PageInfo pageInfo) {
        Intent intent = new Intent(context, SelectSharePlatformActivity.class);
        // The message goes under the share page's own key instead of through an IntentExtra
        // setter, so that key is defined by SelectSharePlatformActivity. ForwardMessage must be a
        // type that putExtra accepts.
        intent.putExtra(SelectSharePlatformActivity.INTENT_KEY_FORWARD_MESSAGE, message);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * 查看网页里的图片（urls 是网页给的图片地址）
     */
    public void startShowPicture(Context context, String urls, PageInfo pageInfo) {
        Intent intent = new Intent(context, ShowPictureActivity.class);
        // The URLs are sent as one string in the content extra, exactly as the web page gave them.
        IntentExtra.setContent(intent, urls);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }
}

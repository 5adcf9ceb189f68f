/*
 * Shows a car's imported messages in a web page and lets the user clear them on the server.
 * onCreate needs both a car id and a user id from the intent, builds the page URL from them, and
 * has WebViewController load it; if either is empty it shows an error toast and finishes.
 * clickMore builds an action sheet once and reuses it; its clear button calls the car web service
 * and, on success, reloads the start page so the page shows the emptied list. Title updates from
 * the web page reach the header through onTitleUpdate.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.appserverlib.http.util.TextUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.SelectItemsJumpKartorUrlDialog;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ImportCarMessageClearTask;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.mitenix.kartor3.R;

/**
 * 显示导入的车辆消息(客户消息)，可清空消息
 */
public class ImportCarMessageActivity extends BaseActivity implements WebViewController.WebViewCallback {

    public static final String TAG = "ImportCarMessageActivity";
    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.load_web_wv)
    WebView loadWebView;
    @InjectView(R.id.loading)
    ProgressBar progresBar;
    protected WebViewController mWebViewController;
    public String carId;
    public String uid;
    protected SelectItemsJumpKartorUrlDialog chooseDoDialog;
    /**
     * Built on the first clickMore and reused, so its listeners are attached only once.
     */
    ActionSheetDialog moreDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_car_message_layout);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setHeaderRightImageBtn(R.drawable.import_car_message_more_selector);

        Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
        uid = IntentExtra.getUserId(intent);
        // Both ids are required because both go into the page URL.
        if (TextUtils.isEmpty(carId) || TextUtils.isEmpty(uid)) {
            ToastUtils.show(mActivity, getString(R.string.error));
            finish();
        } else {
            String url = WebViewUrl.getImportCarMessageH5(carId, uid);

            // The controller is given this activity as its WebViewCallback, which is the route
            // page title changes take back to onTitleUpdate.
            mWebViewController = new WebViewController(
                    mActivity,
                    mMainLayout,
                    loadWebView,
                    loadWebView,
                    progresBar,
                    url,
                    this);
            mWebViewController.loadStartPage();
        }
    }

    @OnClick(R.id.header_right_btn)
    public void clickMore() {
        // Only the first click inflates the sheet's layout and attaches the button listeners.
        if (moreDialog == null) {
            moreDialog = new ActionSheetDialog(mActivity);

            View contentView = getLayoutInflater().inflate(
                    R.layout.notify_activity_clear_action_sheet, null);
            moreDialog.setContentView(contentView);

            Button clear = (Button) contentView.findViewById(R.id.clear_all);
            Button cancel = (Button) contentView.findViewById(R.id.cancel);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreDialog.dismiss();
                }
            });

            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the request is sent, so it does not stay open
                    // while the call is pending.
                    moreDialog.dismiss();
                    CarWebService.getInstance().clearCarImportMessage(carId,
                            new MyAppServerTaskCallback<ImportCarMessageClearTask.QueryParams,
                                    ImportCarMessageClearTask.BodyJO,
                                    ImportCarMessageClearTask.ResJO>() {
                                @Override
                                public void onSuccess(ImportCarMessageClearTask.QueryParams queryParams, ImportCarMessageClearTask.BodyJO bodyJO, ImportCarMessageClearTask.ResJO resJO) {
                                    ToastUtils.show(getBaseContext(), "清除成功");
                                    // Reloading the start page refetches the messages so the
                                    // cleared state becomes visible.
                                    mWebViewController.loadStartPage();
                                }

                                // Both failure paths show the same failure toast and leave the
                                // page as it was.
                                @Override
                                public void onFailure(ImportCarMessageClearTask.QueryParams queryParams, ImportCarMessageClearTask.BodyJO bodyJO, ImportCarMessageClearTask.ResJO resJO) {
                                    ToastUtils.show(getBaseContext(), "清除失败");
                                }

                                @Override
                                public void onError(Throwable error) {
                                    ToastUtils.show(getBaseContext(), "清除失败");
                                }
                            }
                    );
                }
            });
        }
        // Skips show when the sheet is already visible, so repeated taps do not show it twice.
        if (!moreDialog.isShowing()) {
            moreDialog.show();
        }
    }


    /**
     * The title reported for the loaded page replaces the header title.
     */
    @Override
    public void onTitleUpdate(String title) {
        setHeaderTitle(title);
    }

    /**
     * Nothing is done when a page starts loading.
     */
    @Override
    public void onPageStarted(String url) {

    }


}

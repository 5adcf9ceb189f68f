/*
 * Shows a car's condition report in a web view and hands a quote of it back to the screen that
 * opened it. onCreate reads the car id from the launching intent and queries the server. The
 * status in the response decides the path: "2" shows the failure message and closes on OK, and any
 * other status loads the returned view URL and sets the header action. Quoting from the header
 * button or from the page's "get-topic-car-condition-item-ref" app call always ends in getQuote,
 * which sets a RESULT_OK result and finishes.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuoteCarConditionTask;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.app.webview.appcall.AppCallProcesser;
import cn.mitenix.kartor3.R;

public class QuoteCarConditionWebViewActivity extends BaseActivity {
    @InjectView(R.id.web_text)
    TextView mTextView;
    @InjectView(R.id.loading)
    ProgressBar mProgressBar;
    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.load_web_wv)
    WebView mWebView;
    private String mCid;
    private String mDes;
    private String mUrl;
    private String mLoadUrl;
    /**
     * Status code from the server response, compared against the three constants below; it stays
     * null until the response arrives.
     */
    private String status;
    /**
     * Failure text from the server, shown in the alert when the status is CONDITION_FAILE.
     */
    private String mFailStr;
    /**
     * Only "2" is handled as a failure; "1" and "3" both load the report, differ in the header
     * label, and allow a snapshot in quoteAll.
     */
    public static final String CONDITION_FAILE = "2";
    public static final String NO_PROBLEM = "1";
    public static final String HAVE_PROBLEM = "3";
    private WebViewController mWebViewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quote_car_condition_web);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setHeaderTitle("车辆状况");

        // getData must run first because the request is built from mCid.
        getData();
        getCarCondition();
    }


    /**
     * Builds the quote from mDes and mUrl taken from the server response. For status "1" or "3" it
     * draws mMainLayout at its current size into a bitmap, saves it as the temporary quote image,
     * and attaches that path only if saving succeeded. With any other status, including null
     * before the response, the quote carries no image.
     */
    @OnClick(R.id.header_right_text)
    void quoteAll() {
        // 引用全部
        CommentQuoteData quoteData = new CommentQuoteData();
        quoteData.des = mDes;
        quoteData.data.url = mUrl;
        // The constant is the receiver of equals, so a null status simply fails both checks.
        if (NO_PROBLEM.equals(status) || HAVE_PROBLEM.equals(status)) {
            Bitmap bitmap = ViewUtils.getBitmapFromView(mMainLayout,
                    mMainLayout.getWidth(), mMainLayout.getHeight());
            boolean isSuccuss = ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
            if (isSuccuss) {
                quoteData.img = ImageUtils.getQuoteImageTempFilePath(mActivity);
            }
        }
        getQuote(quoteData);
    }

    private void getData() {
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
    }


    private void getCarCondition() {
        // mBlockDialog is the inherited field; it is created here because the callbacks below
        // dismiss it.
        mBlockDialog = new BlockDialog(mActivity);

        QuoteCarConditionTask.Data data = new QuoteCarConditionTask.Data();
        data.cid = mCid;

        mBlockDialog.show();
        DiscoveryWebService.getInstance().getQuoteCarCondition(true, mCid, data,
                new MyAppServerTaskCallback<QuoteCarConditionTask.QueryParams,
                        QuoteCarConditionTask.BodyJO, QuoteCarConditionTask.ResJO>() {
                    @Override
                    public void onSuccess(QuoteCarConditionTask.QueryParams requestValues,
                                          QuoteCarConditionTask.BodyJO bodyJO,
                                          QuoteCarConditionTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // With a null result the dialog is closed, nothing is loaded and the page
                        // stays blank.
                        if (resJO.result != null) {

                            status = resJO.result.status;
                            // Example: status "1" loads viewurl with the header label "引用"; "3" or
                            // any unexpected value goes to the last branch with "全部引用".
                            if (NO_PROBLEM.equals(status)) {
                                mLoadUrl = resJO.result.viewurl;
                                loadStartURL();
                                setHeaderRightTextBtn("引用");
                            } else if (CONDITION_FAILE.equals(status)) {
                                mFailStr = resJO.result.failmsg;
                                // Confirming this alert runs onOkClick, which closes the screen
                                // without setting a result.
                                DialogUtils.showAlertDialog(mActivity, "提示", mFailStr, "确定", onOkClick);
                            } else {
                                mLoadUrl = resJO.result.viewurl;
                                loadStartURL();
                                setHeaderRightTextBtn("全部引用");

                            }
                            // The reference description and URL are stored for every non-null
                            // result, including the failure case.
                            mDes = resJO.result.refdes;
                            mUrl = resJO.result.refurl;
                        }
                    }

                    @Override
                    public void onFailure(QuoteCarConditionTask.QueryParams requestValues,
                                          QuoteCarConditionTask.BodyJO bodyJO,
                                          QuoteCarConditionTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // A failed request is only logged; the screen stays open with nothing
                        // loaded.
                        Log.e("onFailure", resJO.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBlockDialog.dismiss();
                        Log.e("onError", "onError");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses arriving after the activity is destroyed are dropped, so the
                        // callbacks never touch released views.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Shared by the failure alert; finishing here leaves the caller with the default result.
     */
    private DialogInterface.OnClickListener onOkClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            mActivity.finish();
        }
    };

    /**
     * Builds a new controller for mLoadUrl, starts loading, and then registers the page's quote
     * call so a single item can be quoted.
     */
    private void loadStartURL() {
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView,
                mProgressBar, mLoadUrl, null);
        mWebViewController.loadStartPage();
        mWebViewController.addAppCallProcessers("get-topic-car-condition-item-ref",
                new AppCallProcesser() {
                    @Override
                    public void process(Uri appCallUri) {
                        // A missing query parameter comes back as null and is passed into the
                        // quote unchanged.
                        String url = appCallUri.getQueryParameter("url");
                        String des = appCallUri.getQueryParameter("des");
                        CommentQuoteData quoteData = new CommentQuoteData();
                        quoteData.des = des;
                        quoteData.data.url = url;
                        getQuote(quoteData);
                    }
                });
    }


    /**
     * Returns the quote to the caller under the "data" extra with RESULT_OK, then finishes so the
     * caller's onActivityResult receives it.
     */
    public void getQuote(CommentQuoteData quoteData) {
        Intent intent = new Intent();
        intent.putExtra("data", quoteData);
        setResult(RESULT_OK, intent);
        mActivity.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The controller exists only after loadStartURL has run, which happens once the server
        // response has loaded a page.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }
}

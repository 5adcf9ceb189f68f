/*
 * Shows a PK detail page whose URL comes from the launching intent, and lets the user challenge
 * the winner with one of their own cars. onCreate reads the batch, champion car id, car id, URL,
 * winner code and PK id from the intent, plus the current user id, and then loads the page. The
 * header's "挑战胜者" action runs viewPkDetail, which chooses a car by how many the user owns and
 * never lets the winner's car challenge itself. startPk sends the request, and on a non-null
 * result it posts a CommentAddEvent on the global event bus instead of returning an activity
 * result.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CommentAddEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuotePkWinnerTask;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class QuotePkDetailWebViewActivity extends BaseActivity {


    @InjectView(R.id.loading)
    ProgressBar mProgressBar;
    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.load_web_wv)
    WebView mWebView;
    @InjectView(R.id.header_right_text)
    TextView mHeaderTv;
    @InjectView(R.id.header_right_btn)
    ImageButton mHeaderBtn;
    private WebViewController mWebViewController;
    /**
     * Kept in a field so the list's item callback can close the dialog once a car is chosen.
     */
    AlertDialog carDialog;
    private String mUid;
    private String pkId;
    private String cCid;
    private String dCid;
    private String pkbatch;
    /**
     * Winner code from the intent; getWinnerCId turns it into a car id.
     */
    private String winner;
    private String mLoadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quote_pk_detail_web);
        ButterKnife.inject(this);

        getData();
        initView();
    }

    private void getData() {
        Intent intent = getIntent();
        pkbatch = IntentExtra.getPkbatch(intent);
        cCid = IntentExtra.getChampionCid(intent);
        dCid = IntentExtra.getCarId(intent);
        mLoadUrl = IntentExtra.getWebViewUrl(intent);
        winner = IntentExtra.getWinner(intent);
        mUid = AppHelper.getInstance().getUserId();
        pkId = IntentExtra.getPkId(intent);
        // Created here so that startPk can show it later without a null check.
        mBlockDialog = new BlockDialog(mActivity);
    }

    private void initView() {
        setHeaderTitle("PK详情");
        setHeaderLeftTextBtn();
        loadStartURL();
    }

    private void loadStartURL() {
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView,
                mProgressBar, mLoadUrl, null);
        mWebViewController.loadStartPage();
        setHeaderRightTextBtn("挑战胜者");
    }

    @OnClick(R.id.header_right_text)
    void viewPkDetail() {
        // 挑战胜者pk

        List<CarInfo> carList = AppHelper.getInstance().getCarData().getMyCarList(mUid);
        // Branches on how many cars the current user owns: none, exactly one, or more.
        switch (carList.size()) {
            case 0:
                DialogUtils.showAlertDialogChoose(mActivity, "提示", "你还没有属于自己的车，不能进行PK。",
                        "添加车", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // Opens the add-car screen and passes the current page info
                                    // along with it.
                                    ActivityNav.car().startAddCar(mActivity, ((BaseActivity) mActivity).getPageInfo());
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });
                break;
            case 1:
                CarInfo mCarInfo = carList.get(0);
                if (mCarInfo == null) {
                    DialogUtils.showOkAlertDialog(mActivity, "车辆信息有误");
                    break;
                }
                String winnerId = getWinnerCId();
                // Example: winner "1" maps to dCid, so if the user's only car has that id the PK
                // is refused; a null winnerId never matches.
                if (winnerId != null && winnerId.equals(mCarInfo.carId)) {
                    DialogUtils.showOkAlertDialog(mActivity, "不能和自己进行pk");
                } else {
                    // Unlike the list path, the single-car path starts the PK without checking
                    // whether a device is bound.
                    startPk(mCarInfo.carId);
                }
                break;
            // Reached only with two or more cars, because the sizes 0 and 1 are handled above.
            default:
                if (carList.size() > 1) {
                    showCarList(mActivity, carList);
                }
                break;
        }

    }

    /**
     * Maps the winner code to a car id: "1" gives dCid, "2" and "3" give cCid, and an empty or
     * unknown code gives null, which excludes no car.
     */
    private String getWinnerCId() {
        String winnerId = null;
        if (MyTextUtils.isNotEmpty(winner)) {
            switch (winner) {
                case "1":
                    winnerId = dCid;
                    break;
                case "2":
                    winnerId = cCid;
                    break;
                case "3":
                    winnerId = cCid;
                    break;
            }
        }
        return winnerId;
    }

    /**
     * Makes one item per car in list order, so the clicked position indexes carList directly. The
     * winner's car is marked isNotClick, so tapping it shows a toast and leaves the dialog open.
     */
    private void showCarList(final Activity activity, final List<CarInfo> carList) {
        java.util.List<DialogListAdapter.Item> listData =
                new ArrayList<DialogListAdapter.Item>();
        String winnerId = getWinnerCId();
        for (int i = 0; i < carList.size(); i++) {
            DialogListAdapter.Item item = new DialogListAdapter.Item();
            item.imgSrcId = R.drawable.circle_share_car_pos_car_selector;
            item.des = carList.get(i).getDisplayName();
            if (winnerId != null && winnerId.equals(carList.get(i).carId)) {
                item.isNotClick = true;

            }
            listData.add(item);
        }
        carDialog = DialogUtils.showListItenChooseDiadog(mActivity, listData,
                new DialogListAdapter.CallBack() {
                    @Override
                    public void onItemClick(int posion, DialogListAdapter.Item item) {
                        if (item.isNotClick) {
                            ToastUtils.show(activity, "不能和自己进行pk");
                        } else {
                            // Any other car closes the dialog before the device check or the PK
                            // request.
                            if (carDialog != null) {
                                carDialog.dismiss();
                            }
                            CarInfo carInfo = carList.get(posion);
                            // A car with no bound device gets the no-device prompt instead of a PK
                            // request.
                            if (!carInfo.isCarDeviceBound()) {
                                CarPromptUtils.showNoCarDeviceDialog(activity, carInfo.carId);
                            } else {
                                startPk(carList.get(posion).carId);
                            }
                        }
                    }
                });
    }

    /**
     * Sends the chosen car id together with the batch and PK id that came from the intent.
     */
    private void startPk(final String cid) {
        QuotePkWinnerTask.Data data = new QuotePkWinnerTask.Data();
        data.cid = cid;
        data.pkbatch = pkbatch;
        data.pkid = pkId;

        mBlockDialog.show();
        DiscoveryWebService.getInstance().getPkWinner(true, cid, data,
                new MyAppServerTaskCallback<QuotePkWinnerTask.QueryParams,
                        QuotePkWinnerTask.BodyJO, QuotePkWinnerTask.ResJO>() {
                    @Override
                    public void onSuccess(QuotePkWinnerTask.QueryParams requestValues,
                                          QuotePkWinnerTask.BodyJO bodyJO,
                                          QuotePkWinnerTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // With a null result only the dialog closes and the screen stays open.
                        if (resJO.result != null) {
                            CommentQuoteData quoteData = new CommentQuoteData();
                            quoteData.des = resJO.result.des;
                            quoteData.data.url = resJO.result.url;
                            quoteData.type = "view";
                            quoteData.data.type = "pk_result";
                            // The quote is published as a "view" quote of type "pk_result" on the
                            // global bus, and the screen then closes.
                            EventBusManager.global().post(new CommentAddEvent(quoteData));
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(QuotePkWinnerTask.QueryParams requestValues,
                                          QuotePkWinnerTask.BodyJO bodyJO,
                                          QuotePkWinnerTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses arriving after the activity is destroyed are ignored.
                        return !isDestroyedCompat();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mWebViewController is set during onCreate through loadStartURL, so it exists before any
        // result can arrive.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }
}

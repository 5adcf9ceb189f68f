/*
 * Shows a grid of every configured medal along with how often the car has earned each one. The
 * screen also offers sharing, a welfare page and a menu. onCreate binds the views and creates the
 * adapter, then starts three asynchronous loads: the medal config, and the car's day and month
 * medal records from the local database. Each load's callback calls getDate, which rebuilds the
 * medal map from config. Once both record loads have finished, getDate counts earned medals into
 * the map and hands the list, in config order, to the adapter. Tapping a cell shows a popup for
 * that medal, and the share button captures the screen before requesting share content.
 */
package cn.obnotra.iov.app.car.events;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.KartorServiceServerUrl;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.report.presenter.ReportService;
import cn.obnotra.iov.app.share.data.SendMedalWallShareMessage;
import cn.obnotra.iov.app.share.listener.MedalWallShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.CarReportData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.bean.ReportConfigData;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.MedalWallShareTask;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class MedalListActivity extends BaseActivity {
    @InjectView(R.id.medal_list)
    GridView mMedalView;
    @InjectView(R.id.circle_chat_map_btn)
    ImageButton mShareBtn;
    @InjectView(R.id.head_detail_btn)
    ImageButton mMoreBtn;
    @InjectView(R.id.common_list_empty_layout)
    RelativeLayout mDateView;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;

    private MedalImgAdapter mMedalImgAdapter;
    private PopupWindow mMedalDetailPop;
    private String mCarId;
    /**
     * Set once the day record load has called back, even with a null list. getDate counts only
     * after both this flag and mothIsSuccess are true.
     */
    private boolean dayIsSuccess;
    private boolean mothIsSuccess;
    private ActionSheetDialog chooseDialog;
    /**
     * Day records. When both loads are done, all month records are merged in, and getDate counts
     * over this merged list.
     */
    private ArrayList<ReportDataBean.CommonMedal> mDayMedals = new ArrayList<>();
    /**
     * Month records. The list is emptied after being merged into mDayMedals, so a later getDate
     * call does not add them twice.
     */
    private ArrayList<ReportDataBean.CommonMedal> mMothMedals = new ArrayList<>();
    /**
     * Replaced by the config callback in init. getDate reads it on each call, and the config
     * callback calls getDate again, so the grid reflects config even if it arrives after both loads.
     */
    private List<ReportConfigData.ReportMedal.Medal> ConfigMedal = new ArrayList<>(); // 获取所有勋章
    /**
     * Grid contents, one entry per config medal in config order. show indexes it by grid position.
     */
    private ArrayList<Medal> mMedals = new ArrayList<>();
    private ImageView mMedalImg;
    private TextView mMedalTitle;
    private TextView mMedalTxt;
    /**
     * Maps a config medal id to its display entry. On every getDate call with a non-empty config,
     * each entry is replaced by a fresh Medal before counting into it.
     */
    private Map<Integer, Medal> map = new HashMap<>();
    private View layout;
    private Button medalSpecific;
    private Button cancelBtn;
    private Button medalExplain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_list);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setHeaderTitle("勋章详情");
        setPageInfoStatic();
        // initView must run before init, because the load callbacks end in getDate, which passes
        // data to the adapter created in initView.
        initView();
        init();
    }

    private void init() {
        // Config arrives through a callback, which swaps in the new list and reruns getDate.
        CarReportData.getInstance(mActivity).getConfigMedals(new Action1<List<ReportConfigData.ReportMedal.Medal>>() {
            @Override
            public void call(List<ReportConfigData.ReportMedal.Medal> medals) {
                ConfigMedal = medals;
                getDate();
            }
        });
        // The car id is read here, after the config request is made. Both database loads use it,
        // as do sharing, welfare and the detail menu.
        mCarId = IntentExtra.getCarId(getIntent());
        ReportService.getDayMedalsFromDB(mCarId, new Action1<List<ReportDataBean.CommonMedal>>() {
            @Override
            public void call(List<ReportDataBean.CommonMedal> commonMedals) {
                // A null list still counts as a finished load, so the grid can appear with no day
                // records at all.
                if (commonMedals != null) {
                    mDayMedals.addAll(commonMedals);
                }
                dayIsSuccess = true;
                getDate();
            }
        });
        ReportService.getMonthMedalsFromDB(mCarId, new Action1<List<ReportDataBean.CommonMedal>>() {
            @Override
            public void call(List<ReportDataBean.CommonMedal> commonMedals) {
                if (commonMedals != null) {
                    mMothMedals.addAll(commonMedals);
                }
                mothIsSuccess = true;
                getDate();
            }
        });
    }

    /**
     * Called from both DB callbacks and the config callback. The map is refilled on every call, but counting only happens
     * once both loads are done.
     */
    private void getDate() {
        // Each config entry becomes a Medal: desc as the title text, url as the image, id as the
        // type, and condition as the requirement shown in the popup.
        if (ConfigMedal != null && ConfigMedal.size() > 0) {
            for (int i = 0; i < ConfigMedal.size(); i++) {
                Medal medal = new Medal();
                medal.detail = ConfigMedal.get(i).desc;
                medal.path = ConfigMedal.get(i).url;
                medal.mtype = ConfigMedal.get(i).id;
                medal.comment = ConfigMedal.get(i).condition;
                map.put(ConfigMedal.get(i).id, medal);
            }
        }
        // Example: config ids 1, 2 and 3, one day record with medal types 1 and 2, and one month
        // record with type 2. After merging, type 1 gains one, type 2 gains two and type 3 gains
        // none.
        if (dayIsSuccess && mothIsSuccess) {
            // Because the month list is merged and then cleared, a second pass has nothing more to
            // add.
            mDayMedals.addAll(mMothMedals);
            mMothMedals.clear();
            // The grid is shown only when the map has entries, which needs a non-empty config on
            // some call. Otherwise the empty view replaces the grid.
            if (ConfigMedal != null && mDayMedals != null && map.size() > 0) {
                for (int j = 0; j < mDayMedals.size(); j++) {
                    if (mDayMedals.get(j).medal != null) {
                        for (int k = 0; k < mDayMedals.get(j).medal.size(); k++) {
                            // Record types that config does not list are skipped.
                            if (map.containsKey(mDayMedals.get(j).medal.get(k).type)) {
                                map.get(mDayMedals.get(j).medal.get(k).type).num++;
                            }
                        }
                    }
                }
                ViewUtils.visible(mMedalView);
                ViewUtils.gone(mDateView);
                mMedals.clear();
                // Rebuilding mMedals from the config ids keeps the grid in config order rather
                // than map order.
                for (int i = 0; i < ConfigMedal.size(); i++) {
                    mMedals.add(map.get(ConfigMedal.get(i).id));
                }
                mMedalImgAdapter.setData(mMedals);
            } else {
                ViewUtils.visible(mDateView);
                ViewUtils.gone(mMedalView);
            }
        }
    }

    private void initView() {
        mMedalImgAdapter = new MedalImgAdapter(this);
        mMedalView.setAdapter(mMedalImgAdapter);
        mMedalView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                show(position);
            }
        });
        mShareBtn.setImageResource(R.drawable.head_share_btn);
        mMoreBtn.setImageResource(R.drawable.friend_home_more_btn);
        ViewUtils.visible(mShareBtn, mMoreBtn);
        mBlockDialog = new BlockDialog(mActivity);
    }

    /**
     * Dismisses the detail popup if it is showing. It also serves as the click handler for the
     * popup's full-window layout.
     */
    private void close() {
        if (mMedalDetailPop != null && mMedalDetailPop.isShowing()) {
            mMedalDetailPop.dismiss();
        }
    }

    private void show(int position) {
        // The popup and its three views are built on the first tap and reused after that. The
        // popup fills the whole window, so a tap anywhere on it calls close.
        if (mMedalDetailPop == null) {
            layout = LayoutInflater.from(this).inflate(R.layout.medal_detail_popview, null);
            mMedalImg = (ImageView) layout.findViewById(R.id.medal_img);
            mMedalTitle = (TextView) layout.findViewById(R.id.medal_detail_title);
            mMedalTxt = (TextView) layout.findViewById(R.id.medal_detail_txt);
            mMedalDetailPop = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            mMedalDetailPop.setOutsideTouchable(true);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        // A popup already on screen is dismissed first, so it shows again with the new medal's
        // content.
        if (mMedalDetailPop.isShowing()) {
            mMedalDetailPop.dismiss();
        }
        // The title shows the medal's desc, and the text shows its condition after the 获取条件
        // (condition) label. position must fall within mMedals, the list the grid's adapter is fed
        // from.
        mMedalTitle.setText(mMedals.get(position).detail);
        mMedalTxt.setText("获取条件:" + mMedals.get(position).comment);
        ImageLoader.getInstance().displayImage(mMedals.get(position).path, mMedalImg);
        mMedalDetailPop.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 勋章分享
     */
    @OnClick(R.id.circle_chat_map_btn)
    void startShareView() {
        // Sharing needs config medals. Without them, only a toast is shown.
        if (ConfigMedal != null && ConfigMedal.size() > 0) {
            // The screen is captured and saved before the request, while the grid is visible. The
            // blocking dialog stays up until one of the three outcomes dismisses it.
            captureImg();
            mBlockDialog.show();

            CarWebService.getInstance().getMedalWallShare(true, mCarId,
                    new MyAppServerTaskCallback<MedalWallShareTask.QueryParams, MedalWallShareTask.BodyJO, MedalWallShareTask.ResJO>() {

                        @Override
                        public void onSuccess(MedalWallShareTask.QueryParams queryParams, MedalWallShareTask.BodyJO bodyJO, MedalWallShareTask.ResJO resJO) {
                            mBlockDialog.dismiss();
                            // A success with no result only dismisses the dialog. Otherwise the
                            // response fields build the share message and the platform picker is
                            // shown.
                            if (resJO != null && resJO.result != null) {
                                String targetUrl = resJO.result.url;
                                String pictureUrl = resJO.result.pic;
                                String title = resJO.result.title;
                                String content = resJO.result.content;
                                String smscontent = resJO.result.smscontent;
                                String shareId = resJO.result.id;

                                SendMedalWallShareMessage mMessage = new SendMedalWallShareMessage(mCarId, targetUrl, smscontent, title, pictureUrl, content, shareId);
                                MedalWallShareListener listener = new MedalWallShareListener(MedalListActivity.this.mActivity, mMessage);
                                ShareUtils.showSharePlatformDialog(MedalListActivity.this.mActivity, 200, listener);
                            }
                        }

                        @Override
                        public void onFailure(MedalWallShareTask.QueryParams queryParams, MedalWallShareTask.BodyJO bodyJO, MedalWallShareTask.ResJO resJO) {
                            ToastUtils.showFailure(mActivity, resJO);
                            mBlockDialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable error) {
                            ToastUtils.showError(mActivity);
                            mBlockDialog.dismiss();
                        }

                        @Override
                        public boolean acceptResp() {
                            // Responses are taken only while the activity is not destroyed.
                            return !isDestroyedCompat();
                        }
                    });
        } else {
            ToastUtils.show(mActivity, "勋章数据获取失败，无法分享哟！");
        }
    }

    /**
     * 勋章福利
     */
    @OnClick(R.id.btn_welfare_receive)
    void startWelfare() {
        // Opens this car's welfare page in the common web view without a close button, and records
        // a stats event.
        String mStrUrl = WebViewUrl.getMedalReceive(mCarId);
        CommonWebViewActivity.CommonWebviewHeaderController commonWebviewHeaderController = new CommonWebViewActivity.CommonWebviewHeaderController();
        commonWebviewHeaderController.isNeedCloseBtn = false;
        ActivityNav.common().startCommonWebView(mActivity, mStrUrl, null, commonWebviewHeaderController);
        KartorStatsCommonAgent.onEvent(mActivity, "120401");
    }

    /**
     * 勋章说明与明细菜单
     */
    @OnClick(R.id.head_detail_btn)
    void startDialog() {
        // The action sheet is built once from a shared layout whose buttons are relabeled: the
        // delete button becomes the explanation entry and the report button becomes the detail
        // entry.
        if (chooseDialog == null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            chooseDialog = new ActionSheetDialog(mActivity);
            View rootView = inflater.inflate(R.layout.friend_home_right_btn_action_sheet, null);
            chooseDialog.setContentView(rootView);
            medalExplain = (Button)rootView.findViewById(R.id.friend_home_delete_btn);
            medalSpecific = (Button)rootView.findViewById(R.id.friend_home_report_btn);
            cancelBtn = (Button)rootView.findViewById(R.id.action_sheet_cancel_btn);
            ViewUtils.visible(medalExplain);
            medalSpecific.setText("勋章明细");
            medalExplain.setText("勋章说明");
            medalSpecific.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the medal detail list for this car, then closes the sheet.
                    ActivityNavCar.getInstance().startMedalSpecificActivity(mActivity,mCarId,mPageInfo);
                    chooseDialog.dismiss();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseDialog.dismiss();
                }
            });
            medalExplain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonWebViewActivity.CommonWebviewHeaderController controller = new CommonWebViewActivity.CommonWebviewHeaderController();
                    controller.isNeedCloseBtn = false;
                    // The explanation is a fixed server page and does not depend on the car.
                    ActivityNav.common().startCommonWebView(mActivity, KartorServiceServerUrl.MEDAL_INTRODUCE, null, controller);
                    chooseDialog.dismiss();
                }
            });
        }
        chooseDialog.show();
    }

    /**
     * 分享图片截图
     */
    private void captureImg() {
        // Takes a bitmap of the main layout and saves it through ImageUtils as a temporary image
        // for the share.
        Bitmap bitmap = ViewUtils.getBitmapFromView(mMainLayout, mMainLayout.getWidth(), mMainLayout.getWidth());
        ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
    }

}

/*
 * Shows a recorded crash track on a map, with a swipeable pager of track nodes under it, and lets
 * the user share the track, request rescue or report the crash as wrong. initData reads the intent
 * extras and builds the map manager, the controller and the pager. It then fetches the track
 * either by crash time or by share id. On success, successRequest hands the node list to the
 * controller to draw, takes the car board node from it, and centers the map and pager on that
 * node. showBottom then reverse-geocodes the node's address into the bottom bar. mList is shared
 * by the adapter, the controller and onPageSelected, so a pager position is also an index into
 * mList.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.bmap.KartorMapManager;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.discovery.util.LocationUtil;
import cn.obnotra.iov.app.report.DayReportNotifySkip;
import cn.obnotra.iov.app.share.data.SendCrashMsg;
import cn.obnotra.iov.app.share.listener.CrashShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarCrashWrongReportTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetCarFaultPlayBackBaseTask;
import cn.obnotra.iov.app.webapi.task.GetCarFaultPlayBackForIdTask;
import cn.obnotra.iov.app.webapi.task.GetCarFaultPlayBackTask;
import cn.obnotra.iov.app.webapi.task.GetCarFaultPlaySharedIdTask;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.mitenix.kartor3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 汽车体检界面--车辆状态--事故
 */

public class CarConditionCrashActivity extends BaseDetectActivity implements ViewPager.OnPageChangeListener
{

    /**
     * Filled with the same node list as mList, so pager position i shows node mList.get(i).
     */
    CrashAdapter<CrashNode>    mAdapter;
    @InjectView(R.id.crash_pager)
    ViewPager                  mViewPager;
    @InjectView(R.id.crash_bottom)
    RelativeLayout             mBottom;
    @InjectView(R.id.crash_text_content)
    TextView                   mCrashDec;
    @InjectView(R.id.crash_text_button)
    Button                     mCrashButton;
    @InjectView(R.id.lin_viewPage)
    LinearLayout               mLinPager;
    KartorMapManager           mMapManager;
    /**
     * Replaced with the response items on a successful fetch; onPageSelected indexes into it by
     * pager position.
     */
    List<CrashNode>            mList           = new ArrayList<>();
    private String             mCarId;
    /**
     * Crash time taken from the intent data; -1 means none is known. It decides which fetch runs,
     * and goShare does nothing while it is -1.
     */
    private long               mTime           = -1;
    /**
     * Crash type from the intent; -1 lets an intent title replace the header, and 1 (TYPE_SHARE)
     * hides the rescue button and allows the fetch by share id.
     */
    private int                mType           = -1;
    /**
     * Node picked by the controller after drawing; it drives the initial map center and pager
     * page, the bottom address and the wrong-crash report.
     */
    private CrashNode          mCarBoard;
    private CrashPlayBackHandler mController;
    @InjectView(R.id.header_right_btn)
    ImageButton                mHeaderRightBtn;
    private boolean            mIsShowShareBtn;
    /**
     * Share id from the intent, overwritten by the id returned when the user shares.
     */
    private String             mShareId;
    public static final int    TYPE_SHARE      = 1;
    private int                adFromType;
    private PageInfo           mLastPageInfo;
    @InjectView(R.id.root_layout)
    RelativeLayout             mRootView;
    /**
     * Read from the product config in onCreate before initData, so showBottom sees the real value
     * when it hides or shows the rescue button.
     */
    private boolean            mIsFunctionRescueServiceEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition_car_safe_state_crash);

        // Injection must follow setContentView so the @InjectView ids resolve in the inflated
        // layout.
        ButterKnife.inject(this);

        mIsFunctionRescueServiceEnabled = ProductConfigs.getInstance().funcEnabledRescueService();

        initView();
        initData();
    }

    private void initView()
    {
        setHeaderTitle(getString(R.string.CarConditionCrashActivity_title));
        setHeaderLeftTextBtn();
        setPageInfoStatic();
    }

    private void initData()
    {
        // Initialized here and released in onDestroy; showBottom's reverse geocoding goes through
        // this instance.
        LocationUtil.getInstance(mActivity).init();
        mBlockDialog = new BlockDialog(mActivity);
        mCarId = IntentExtra.getCarId(getIntent());
        mShareId = IntentExtra.getShareId(getIntent());
        mType = IntentExtra.getCrashType(getIntent());
        mIsShowShareBtn = IntentExtra.getIsShowBtn(getIntent());
        adFromType = IntentExtra.getAdFromType(getIntent());
        String title = IntentExtra.getDetectionTitle(getIntent());
        // The intent title replaces the default header only when no crash type was passed.
        if (MyTextUtils.isNotBlank(title) && mType == -1)
        {
            setHeaderTitle(title);
        }
        final String detectTitle = IntentExtra.getDetectionDes(getIntent());
        if (MyTextUtils.isNotBlank(detectTitle))
        {
            setTitleUnderView(detectTitle);
        }
        if (mIsShowShareBtn)
        {
            ViewUtils.visible(mHeaderRightBtn);
        }
        else
        {
            ViewUtils.gone(mHeaderRightBtn);
        }
        mCrashDec.setText(getString(R.string.place_analysis_ing));
        // The map manager is created before the controller, which receives it and draws on it.
        mMapManager = KartorMapManager.create(getApplicationContext(), getFragmentManager(),
                R.id.baidu_map_fragment);
        mLastPageInfo = IntentExtra.getPageInfo(getIntent());
        // The controller receives the same map manager that the pager callbacks recenter.
        mController = new CrashController(mActivity, mMapManager);
        mAdapter = new CrashAdapter<>(getFragmentManager());
        // Turning off clipping on both the wrapper and the pager lets neighbouring pages draw
        // outside the pager's bounds.
        mLinPager.setClipChildren(false);
        mViewPager.setClipChildren(false);
        mViewPager.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(this);
        // Touches on the wider wrapper are forwarded to the pager, so swiping beside the visible
        // page still turns pages.
        mLinPager.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return mViewPager.dispatchTouchEvent(event);
            }
        });

        // 获取非法开关门和事故报警的数据
        GetCarConditionTask.IllegalFireTowCrashOpenDoorData data = IntentExtra
                .getIllegalFireTowCrashOpenDoorData(getIntent());
        GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item datas = IntentExtra
                .getNoticeCrashIllegalOpenDoorItemData(getIntent());
        // When both extras are present, the notice item's time wins because it is assigned last.
        if (data != null)
        {
            mTime = data.time;
        }
        if (datas != null)
        {
            mTime = datas.time;
        }
        // Fetches by share id only when no time is known, a share id exists and the type is 1;
        // fetches by time only when a time is known and there is no share id. With a time and a
        // share id both present, neither fetch runs and the pager stays empty.
        if (mTime == -1 && MyTextUtils.isNotBlank(mShareId) && mType == 1)
        {
            getCrashTrackFoeId();
        }
        if (mTime != -1 && MyTextUtils.isBlank(mShareId))
        {
            getCrashTrack();
        }
    }

    /**
     * Inflates the strip under the header with the description and a second text that asks for
     * confirmation before reporting that no collision happened here.
     */
    private void setTitleUnderView(final String title)
    {
        View view = LayoutInflater.from(this).inflate(R.layout.common_detect_under_crash_wrong, null);
        TextView titleView = (TextView) view.findViewById(R.id.head_under_title);
        TextView secondView = (TextView) view.findViewById(R.id.head_under_title_second);
        titleView.setText(title);
        secondView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DialogUtils.showAlertDialogChoose(mActivity, "提示", "通知驾图管理员，我在这个地方没有发生碰撞", "取消", "确定",
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which)
                            {
                                // Sends the report only for button -2
                                // (DialogInterface.BUTTON_NEGATIVE) and only once a car board node
                                // with a non-blank code exists, so nothing is sent before a track
                                // has loaded; the dialog is dismissed in every case.
                                if (which == -2
                                        && mCarBoard != null
                                        && MyTextUtils.isNotBlank(mCarBoard.codeinteger))
                                {
                                    requestWrongCrash(mCarBoard.codeinteger, mCarBoard.cartime);
                                }
                                dialogInterface.dismiss();
                            }
                        });
            }
        });
        setDetectUnderView(view);
    }

    /**
     * Fetches the track by crash time and car id; on success it fills the list and adapter, sets
     * the share icon, then runs successRequest.
     */
    private void getCrashTrack()
    {
        CarWebService.getInstance()
                .getCrashTrackForId(true, mTime, mCarId, new MyAppServerGetTaskCallback<GetCarFaultPlayBackTask.QueryParams, GetCarFaultPlayBackBaseTask.ResJO>()
                {
                    @Override
                    public void onSuccess(GetCarFaultPlayBackTask.QueryParams queryParams, Void bodyJO, GetCarFaultPlayBackBaseTask.ResJO resJO)
                    {
                        if (resJO != null)
                        {
                            mList = resJO.result.items;
                            mAdapter.addAll(mList);
                            // The share icon variant follows the color status of the page info
                            // from the intent: NONE gets the plain icon, any other status the
                            // white one.
                            if (mLastPageInfo.getStatus() == PageInfo.ColorStatus.NONE)
                            {
                                setHeaderRightImageBtn(R.drawable.head_share_btn);
                            }
                            else
                            {
                                setHeaderRightImageBtn(R.drawable.head_share_white_btn);
                            }

                            successRequest();
                        }
                        else
                        {
                            // A null response is shown with the same failure toast as onFailure
                            // and onError.
                            ToastUtils.show(mActivity, getString(R.string.CarConditionCrashActivity_tips_failure));
                        }
                    }

                    @Override
                    public void onFailure(GetCarFaultPlayBackTask.QueryParams queryParams, Void bodyJO, GetCarFaultPlayBackBaseTask.ResJO resJO)
                    {
                        ToastUtils.showFailure(mActivity, resJO);
                        ToastUtils.show(mActivity, getString(R.string.CarConditionCrashActivity_tips_failure));
                    }

                    @Override
                    public void onError(Throwable t)
                    {
                        ToastUtils.showError(mActivity);
                        ToastUtils.show(mActivity, getString(R.string.CarConditionCrashActivity_tips_failure));
                    }

                    @Override
                    public boolean acceptResp()
                    {
                        // Returns false once the activity is destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Same flow as getCrashTrack, keyed by share id instead of time, and it does not set a share
     * icon.
     */
    private void getCrashTrackFoeId()
    {
        CarWebService.getInstance()
                .getCrashTrackForId(true, mShareId, mCarId,
                        new MyAppServerGetTaskCallback<GetCarFaultPlayBackForIdTask.QueryParams, GetCarFaultPlayBackBaseTask.ResJO>()
                        {

                            @Override
                            public void onSuccess(GetCarFaultPlayBackForIdTask.QueryParams queryParams, Void bodyJO, GetCarFaultPlayBackBaseTask.ResJO resJO)
                            {
                                if (resJO != null)
                                {
                                    mList = resJO.result.items;
                                    mAdapter.addAll(mList);
                                    successRequest();
                                }
                                else
                                {
                                    ToastUtils.show(mActivity, getString(R.string.CarConditionCrashActivity_tips_failure));
                                }
                            }

                            @Override
                            public void onFailure(GetCarFaultPlayBackForIdTask.QueryParams queryParams, Void bodyJO, GetCarFaultPlayBackBaseTask.ResJO resJO)
                            {
                                ToastUtils.showFailure(mActivity, resJO);
                                ToastUtils.show(mActivity, getString(R.string.CarConditionCrashActivity_tips_failure));
                            }

                            @Override
                            public void onError(Throwable t)
                            {
                                ToastUtils.showError(mActivity);
                                ToastUtils.show(mActivity, getString(R.string.CarConditionCrashActivity_tips_failure));
                            }

                            @Override
                            public boolean acceptResp()
                            {
                                return !isDestroyedCompat();
                            }
                        });
    }

    /**
     * Reports the crash identified by the node code and time for this car as wrong, and toasts
     * success or failure.
     */
    private void requestWrongCrash(String codeNumber, long time)
    {
        CarWebService.getInstance()
                .requestCarCrashWrongReport(true, codeNumber, mCarId, time, new MyAppServerTaskCallback<CarCrashWrongReportTask.QueryParams, CarCrashWrongReportTask.BodyJO, CarCrashWrongReportTask.ResJO>()
                {
                    @Override
                    public void onSuccess(CarCrashWrongReportTask.QueryParams queryParams, CarCrashWrongReportTask.BodyJO bodyJO, CarCrashWrongReportTask.ResJO resJO)
                    {
                        ToastUtils.show(mActivity, "上报成功");
                    }

                    @Override
                    public void onFailure(CarCrashWrongReportTask.QueryParams queryParams, CarCrashWrongReportTask.BodyJO bodyJO, CarCrashWrongReportTask.ResJO resJO)
                    {
                        ToastUtils.show(mActivity, "上报失败");
                    }

                    @Override
                    public void onError(Throwable t)
                    {
                        ToastUtils.show(mActivity, "上报失败");
                    }

                    @Override
                    public boolean acceptResp()
                    {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * The order matters: the controller must process the list before drawing, and the car board
     * node is only read after drawAll.
     */
    private void successRequest()
    {
        mController.dealData(mList);
        mController.drawAll();
        mCarBoard = (CrashNode) mController.getCarBoard();
        // Posted to the pager so that centering and page selection run after the pager has handled
        // the new adapter data.
        mViewPager.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (mCarBoard != null && mCarBoard.location != null && mMapManager != null)
                {
                    mMapManager.setCenter(mCarBoard.location);
                    // The node's zIndex is used as the pager position, which onPageSelected maps
                    // back into mList.
                    mViewPager.setCurrentItem(mCarBoard.zIndex);
                }
            }
        });
        // Called right after the post, so the bottom bar may appear before the map is centered.
        showBottom();
    }

    private void showBottom()
    {
        // The rescue button is hidden in share mode or when the product config disables rescue.
        if (mType == TYPE_SHARE || !mIsFunctionRescueServiceEnabled)
        {
            ViewUtils.gone(mCrashButton);
        }
        else
        {
            ViewUtils.visible(mCrashButton);
        }

        // The bottom bar appears only when the car board node has a location, and its text keeps
        // the "analysing" placeholder until a non-null geocode result arrives.
        if (mCarBoard != null && mCarBoard.location != null)
        {
            ViewUtils.visible(mBottom);

            LocationUtil.getInstance(mActivity).setOnGetGeoCodeResult(mCarBoard.location,
                    new LocationUtil.OnGetGeoCodeResultListener()
                    {
                        @Override
                        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
                        {
                            if (result != null)
                            {
                                mCrashDec.setText(result.getAddress());
                            }
                        }
                    });
        }
    }

    /**
     * Asks for an ad URL for this car using the activity's ad source type, and opens it in the
     * common web view only when the URL is not empty.
     */
    @OnClick(R.id.crash_text_button)
    public void goSave()
    {
        DayReportNotifySkip.getAdUrl(mActivity, adFromType, 6, mCarId, new DayReportNotifySkip.GetAdUrlCallBack()
        {
            @Override
            public void onSuccess(String url)
            {
                if (!MyTextUtils.isEmpty(url))
                {
                    CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
                    ActivityNav.common().startCommonWebView(mActivity, url, null,
                            headerController);
                }
            }
        });
    }

    /**
     * Needs a known crash time and car id; otherwise it returns before showing the block dialog.
     */
    @OnClick(R.id.header_right_btn)
    public void goShare()
    {
        if (mTime == -1 || MyTextUtils.isBlank(mCarId))
        {
            return;
        }
        mBlockDialog.show();
        // 截取根布局垂直居中、边长为根布局宽度的正方形区域
        int top = (mRootView.getHeight() - mRootView.getWidth()) / 2;
        int height = mRootView.getWidth();
        // The snapshot is saved to a temp file from the callback, apart from the share-id request
        // below.
        mMapManager.captureMap(new Rect(0, top, height, top + height), new BaiduMap.SnapshotReadyCallback()
        {
            @Override
            public void onSnapshotReady(Bitmap bitmap)
            {
                ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
            }
        });
        // The block dialog shown above is dismissed in onSuccess, onFailure and onError.
        CarWebService.getInstance().getCrashTrackSharedId(
                true,
                mTime,
                mCarId,
                new MyAppServerTaskCallback<GetCarFaultPlaySharedIdTask.QueryParams, GetCarFaultPlaySharedIdTask.BodyJO, GetCarFaultPlaySharedIdTask.ResJO>()
                {
                    @Override
                    public void onSuccess(GetCarFaultPlaySharedIdTask.QueryParams queryParams, GetCarFaultPlaySharedIdTask.BodyJO bodyJO, GetCarFaultPlaySharedIdTask.ResJO resJO)
                    {
                        mBlockDialog.dismiss();
                        if (resJO != null && resJO.result != null)
                        {
                            // The server id replaces mShareId and, with the car id, time and URL,
                            // feeds the share listener behind the platform dialog.
                            mShareId = resJO.result.id;
                            SendCrashMsg data = new SendCrashMsg(mCarId, mShareId, mTime, resJO.result.url);
                            CrashShareListener listener = new CrashShareListener(mActivity, data);
                            ShareUtils.showSharePlatformDialog(mActivity, 200, listener);
                        }
                    }

                    @Override
                    public void onFailure(GetCarFaultPlaySharedIdTask.QueryParams queryParams, GetCarFaultPlaySharedIdTask.BodyJO bodyJO, GetCarFaultPlaySharedIdTask.ResJO resJO)
                    {
                        ToastUtils.showFailure(mActivity, resJO);
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable t)
                    {
                        ToastUtils.showError(mActivity);
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public boolean acceptResp()
                    {
                        return !isDestroyedCompat();
                    }
                });

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // The pager position indexes mList directly; a null node or a node with no location leaves
        // the map and the selection unchanged.
        CrashNode node = mList.get(position);
        if (node != null && node.location != null)
        {
            if (mMapManager != null)
            {
                mMapManager.setCenter(node.location);
            }
            // Lets the controller mark the newly selected node on the map.
            mController.updateSelectNode(node);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (mMapManager != null)
        {
            // Lifecycle calls are forwarded to the map manager only while it exists.
            mMapManager.onResume();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (mMapManager != null)
        {

            mMapManager.onStop();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mMapManager != null)
        {
            mMapManager.onDestroy();
            // Setting the field to null makes the later null checks in the posted runnable,
            // onPageSelected and onResume skip map work.
            mMapManager = null;
        }
        // Matches the init in initData.
        LocationUtil.getInstance(mActivity).release();
    }

}

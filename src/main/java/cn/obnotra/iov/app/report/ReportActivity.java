/*
 * Shows a car's usage report as day, month and year pages in a pager. onCreate builds a presenter
 * from the intent extras and picks a starting view, from the intent or else the saved one. The
 * IReportView callback initDate then stores the date and fetches calendar data, and
 * updateCalendarData and refreshFragment pass the results to ReportFragmentImpl. The first refresh
 * switches to the starting page, and the tab listener switches each other page on its first visit.
 * In quote mode the tabs are hidden and the header offers a quote action instead of share.
 */
package cn.obnotra.iov.app.report;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.report.presenter.IReportView;
import cn.obnotra.iov.app.report.presenter.ReportPresenter;
import cn.obnotra.iov.app.report.widget.ViewPagerNoScroll;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.SlidingTabLayout;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

public class ReportActivity extends BaseActivity implements
        IReportView, BlockDialog.OnBackPressedListener {

    /**
     * 日视图
     */
    public static final int DAY_VIEW = 1;
    /**
     * 月视图
     */
    public static final int MONTH_VIEW = 2;
    /**
     * 年视图
     */
    public static final int YEAR_VIEW = 3;

    public static final int ACTION_QUOTE = 1;
    public static final int ACTION_REPORT = 2;
    public static final int ACTION_NO_SHARE = 3;

    @InjectView(R.id.report_pager)
    ViewPagerNoScroll mReportPager;
    @InjectView(R.id.sliding_layout)
    LinearLayout mSlidingLayout;
    @InjectView(R.id.sliding_tab_layout)
    SlidingTabLayout mSlidingTabLayout;
    @InjectView(R.id.header_title_layout)
    LinearLayout mHeaderTitleLayout;

    private String mCarId;
    private ReportPresenter mPresenter;
    /**
     * Owns the pager's pages. It is created in initView using mRTime, so initData must run first.
     */
    private ReportFragmentImpl mReportImpl;
    /**
     * Registration time from the presenter, sent with every data request. It is 0 until initData
     * sets it.
     */
    private long mRTime = 0;
    /**
     * One-based page index equal to tab position + 1, so tab 0 is DAY_VIEW.
     */
    private int currentView = DAY_VIEW;
    /**
     * Stays true until the first refreshFragment call, which performs the initial switch to
     * currentView.
     */
    private boolean isFistRefresh = true;
    private int viewStatus = 0;
    // 刷新数据的参数
    private String mRequestParam;
    /**
     * Date given by initDate and passed to every switchFragmentView call.
     */
    private int mCurrentYear;
    private int mCurrentMonth;
    private int mCurrentDay;
    private boolean isShowQuoteBtn;
    /**
     * These flags mark which pages have already had their first switchFragmentView call, so each
     * page is switched at most once by the first refresh or the tab listener.
     */
    private boolean initYear;
    private boolean initMonth;
    private boolean initDay;
    private ViewTipModule mViewTipModule;

    /**
     * Saves the current page only while viewStatus is 0, its initial value, so a later opening
     * with no view in the intent starts there. It then stops event delivery, tears down the
     * presenter, clears the bitmap map and logs the last page viewed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewStatus == 0) {
            SharedPreferencesUtils.saveReportViewStatus(mActivity, currentView);
        }
        EventBusManager.global().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        ReportBitmapUtil.getInstance(mActivity).clearMap();
        KartorStatsCommonAgent.onEvent(mActivity, "1212",
                String.valueOf(currentView));
    }

    /**
     * Order matters here. Views must be injected before initView uses them, initData must set
     * mRTime before initView builds mReportImpl, and registering last means events only arrive
     * once mReportImpl exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_report);
        ButterKnife.inject(this);
        initData();
        initView();
        EventBusManager.global().register(this);
    }

    /**
     * A correction of the car's record that changes its day reports (posted by the screens the
     * day's cards open): the shown day is asked for again, its answer replacing the stored one.
     */
    public void onEventMainThread(ReportTipData tip) {
        // The current time is divided by 1000 before it is sent, so 1700000000000 becomes
        // "1700000000". A tip without the flag is ignored.
        if (tip.isRefreshDayData) {
            mPresenter.obtainAddData(mRTime, String.valueOf(mReportImpl.getCurrentTime() / 1000));
        }
    }

    /**
     * Reads the intent into the presenter and the starting state. The registration time is fetched
     * before initTime starts the date and data flow.
     */
    private void initData() {
        getPageInfo().setTitle("用车报告");
        setPageInfoStatic();
        mPresenter = new ReportPresenter(mActivity, this);
        mPresenter.onCreate();
        mPresenter.onSave(getIntent().getExtras());
        long time = IntentExtra.getEventTime(getIntent());
        int viewType = IntentExtra.getViewStatus(getIntent());
        // Back pressed on this dialog reaches onDialogBackPressed, which leaves the screen.
        mBlockDialog = new BlockDialog(this);
        mBlockDialog.setOnBackPressedListener(this);
        // 0 means the intent named no view, so the page saved by onDestroy is used instead.
        if (viewType == 0) {
            viewType = SharedPreferencesUtils.getReportViewStatus(mActivity);
        }
        currentView = viewType;
        // 注册时间
        mRTime = mPresenter.getRegisterTime(getAccountUserId());
        // 初始化时间
        mPresenter.initTime(time);
        isShowQuoteBtn = IntentExtra.getIsShowQuoteBtn(getIntent());
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setPageInfoStatic();
        mCarId = IntentExtra.getCarId(getIntent());
        // A limit of 3 covers the other two of the three pages, so pages already built stay loaded
        // while switching.
        mReportPager.setOffscreenPageLimit(3);
        mReportImpl = new ReportFragmentImpl(mActivity, mCarId, mRTime, mReportPager, getFragmentManager());
        // Quote mode shows the title header with a text button and sets no tab listener. Only the
        // first refresh's switch then runs, for the starting view.
        if (isShowQuoteBtn) {
            ViewUtils.gone(mSlidingLayout);
            ViewUtils.visible(mHeaderTitleLayout);
            setHeaderRightTextBtn("引用");
        } else {
            ViewUtils.gone(mHeaderTitleLayout);
            ViewUtils.visible(mSlidingLayout);
            setHeaderRightImageBtn(R.drawable.head_share_btn);
            // 连接tab与viewpager
            mSlidingTabLayout.setViewPager(mReportPager);
            mSlidingTabLayout.setOnPageChangedListener(new SlidingTabLayout.OnPageChangedListener() {
                @Override
                public void onPageChanged(int position) {
                    // Positions 0, 1 and 2 map to DAY_VIEW, MONTH_VIEW and YEAR_VIEW.
                    currentView = position + 1;
                    // A page is switched with false on its first visit only. For example, after
                    // starting on the month page, the first tap on the day tab finds initDay false
                    // and switches once; later taps skip this.
                    if (currentView == DAY_VIEW && !initDay) {
                        initDay = true;
                        mReportImpl.switchFragmentView(false, DAY_VIEW,
                                mCurrentYear, mCurrentMonth, mCurrentDay);
                    }
                    if (currentView == MONTH_VIEW && !initMonth) {
                        initMonth = true;
                        mReportImpl.switchFragmentView(false, MONTH_VIEW,
                                mCurrentYear, mCurrentMonth, mCurrentDay);
                    }
                    if (currentView == YEAR_VIEW && !initYear) {
                        initYear = true;
                        mReportImpl.switchFragmentView(false, YEAR_VIEW,
                                mCurrentYear, mCurrentMonth, mCurrentDay);
                    }
                    // The share button is shown only on the day page.
                    if (currentView == DAY_VIEW) {
                        findViewById(R.id.header_right_btn).setVisibility(View.VISIBLE);
                    } else {
                        hiddenHeaderRightImageBtn();
                    }
                }
            });

        }
    }

    /**
     * Also used as the retry action of both warning dialogs, so a retry repeats whichever request
     * type the current parameter selects.
     */
    private void obtainCalendarData() {
        if (MyTextUtils.isBlank(mRequestParam)) {
            mPresenter.obtainAllData(mRTime);
        } else {
            mPresenter.obtainAddData(mRTime, mRequestParam);
        }
    }

    /**
     * The date is stored before the request parameter is read from the presenter, then data is
     * fetched with that parameter.
     */
    @Override
    public void initDate(int year, int month, int day) {
        this.mCurrentYear = year;
        this.mCurrentMonth = month;
        this.mCurrentDay = day;
        // 请求参数
        mRequestParam = mPresenter.getRequestParams();
        obtainCalendarData();
    }

    @Override
    public void updateCalendarData(ArrayList<CalendarDay> mCalendarDayList) {
        mReportImpl.setCalendarData(mCalendarDayList);
    }

    /**
     * Refreshes the pages on every call. On the first call only, it marks the current page as
     * initialized so the tab listener won't switch it again, then switches to it with true.
     */
    @Override
    public void refreshFragment() {
        mReportImpl.refreshFragment();
        if (isFistRefresh) {
            isFistRefresh = false;
            if (currentView == DAY_VIEW) {
                initDay = true;
            }
            if (currentView == MONTH_VIEW) {
                initMonth = true;
            }
            if (currentView == YEAR_VIEW) {
                initYear = true;
            }
            mReportImpl.switchFragmentView(true, currentView,
                    mCurrentYear, mCurrentMonth, mCurrentDay);
        }
    }

    /**
     * The null check covers calls that arrive before initData creates the dialog.
     */
    @Override
    public void showLoading(String tip) {
        if (mBlockDialog != null) {
            mBlockDialog.setText(tip);
            mBlockDialog.show();
        }
    }

    @Override
    public void disLoading() {
        if (mBlockDialog != null) {
            mBlockDialog.dismiss();
        }
    }

    @Override
    public void showInitWarnDialog() {
        // BUTTON_POSITIVE closes the screen and BUTTON_NEGATIVE retries the load. The key listener
        // also closes on Back and consumes that key, while other keys pass through.
        DialogUtils.showAlertDialogChooseDisposeBackBtn(mActivity, "提示",
                "可能网络不稳定等原因导致初始化失败", "返回", "重试", true, false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            finish();
                        } else if (DialogInterface.BUTTON_NEGATIVE == which) {
                            obtainCalendarData();
                        }

                    }
                }, new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                        boolean isActive = false;
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            finish();
                            isActive = true;
                        }
                        return isActive;
                    }
                });
    }

    @Override
    public void showLoadingWarnDialog() {
        DialogUtils.showAlertDialogChoose(mActivity, "提示",
                "可能网络不稳定等原因导致加载失败，请重试", "取消", "重试",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The combined condition holds only for BUTTON_NEGATIVE, which retries.
                        // Any other button just dismisses the dialog.
                        if (DialogInterface.BUTTON_POSITIVE != which
                                && DialogInterface.BUTTON_NEGATIVE == which) {
                            obtainCalendarData();
                        }

                    }
                });

    }

    /**
     * Back while the loading dialog is visible dismisses it and leaves the screen; otherwise
     * nothing happens.
     */
    @Override
    public void onDialogBackPressed() {
        if (mBlockDialog != null && mBlockDialog.isShowing()) {
            mBlockDialog.dismiss();
            finish();
        }
    }

    /**
     * Requests a share of the report at the time the pages currently show, handing the presenter
     * the pager, then logs a statistics event.
     */
    @OnClick(R.id.header_right_btn)
    void share() {
        mPresenter.getReportShare(mReportImpl.getCurrentTime(), 1, mReportPager);
        KartorStatsCommonAgent.onEvent(mActivity, "1202");
    }

    /**
     * Requests a quote of the report at the time the pages currently show, handing the presenter
     * the pager.
     */
    @OnClick(R.id.header_right_text)
    void quoteReport() {
        mPresenter.getReportQuote(mReportImpl.getCurrentTime(), mReportPager);
    }
}

/*
 * Lets the user attach a piece of one car's data to a topic being published: its position, a
 * track, a report, a violation, its condition or a PK. onResume loads the user's cars, picks the
 * car saved in preferences or else the first after sorting, and shows or hides the quote panel.
 * Most buttons launch a picker for that car under their own request code; onActivityResult tags
 * the returned CommentQuoteData, highlights the button and posts a CommentAddEvent on the global
 * bus. The PK path instead asks the server to start a PK and builds the quote from its reply. The
 * host supplies isHaveQuote and the page info.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CommentAddEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavChat;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.QuoteSharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuoteBreakRuleTask;
import cn.obnotra.iov.app.webapi.task.QuoteStartPkTask;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class PublishTopicQuoteFragment extends BaseFragment {
    /**
     * These string codes are matched only by setBtnAnim, to choose which button to flash.
     */
    private static final String QUOTE_CAR_POSITION = "1";
    private static final String QUOTE_CAR_HISTORY_TRACK = "2";
    private static final String QUOTE_CAR_REPORT = "3";
    private static final String QUOTE_BREAK_RULE = "4";
    private static final String QUOTE_CAR_CONDITION = "5";
    private static final String QUOTE_PK = "6";

    /**
     * The views below are filled by ButterKnife.inject in onCreateView and stay null until then.
     */
    @InjectView(R.id.car_plate_num)
    TextView mCarNickname;
    @InjectView(R.id.quote_panel_layout)
    LinearLayout mQuotePlane;
    @InjectView(R.id.car_position_btn)
    Button mCarPos;
    @InjectView(R.id.car_condition_btn)
    Button mCarCondition;
    @InjectView(R.id.break_rule_btn)
    Button mBreakRule;
    @InjectView(R.id.car_report_btn)
    Button mCarReport;
    @InjectView(R.id.history_trace_btn)
    Button mHistoryBtn;
    @InjectView(R.id.pk_btn)
    Button mPk;
    @InjectView(R.id.select_car_arrow)
    ImageView mRightArrow;

    private Context mContext;
    private ActionSheetDialog mCarReportChooseDialog;
    /**
     * Holds the last quote built. Every successful pick or PK reply replaces it, and getQuoteData
     * returns it.
     */
    private CommentQuoteData mQuoteData;
    private BlockDialog mBlockDialog;
    /**
     * Created on the first PK tap and reused afterwards.
     */
    private PkChoseDialog choosePkDialog;
    /**
     * Set by the host through setHaveQuote. While it is true, the car selector and every quote
     * button only show the quote_tip toast.
     */
    private boolean isHaveQuote = false;

    private CarInfo mCarInfo;
    private List<CarInfo> mCarInfoList = new ArrayList<>();

    /**
     * Holds the id read from preferences in onResume. getCarId returns it unchanged, even when no
     * car matched it and the first car was used instead.
     */
    private String mCarId;
    private PageInfo mPageInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.publish_topic_quote_fragment, null);
        // Must run before any injected view is touched, since the click handlers and onResume use
        // these fields.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The PkChoseDialog constructor later overwrites mContext with the context it is given.
        mContext = getActivity();
        mBlockDialog = new BlockDialog(mContext);
    }

    /**
     * Car data is reloaded on every resume, so a quote car id stored in preferences while this
     * screen was hidden is honoured on return.
     */
    public void onResume() {
        super.onResume();
        mCarInfoList = getAppHelper().getCarData().getMyCarList(getUserId());
        // Sorting must happen before the pick, because index 0 is the fallback car both when no id
        // is saved and when the saved id no longer matches.
        ListSortUtils.sort(mCarInfoList, new CarInfo.CarAddTimeComparator());
        mCarId = QuoteSharedPreferencesUtils.getQuoteCarId(mContext, getUserId());
        // Cleared first so a car that has since been removed cannot survive from the previous
        // resume.
        mCarInfo = null;
        if (mCarInfoList != null && mCarInfoList.size() > 0) {
            if (MyTextUtils.isEmpty(mCarId)) {
                mCarInfo = mCarInfoList.get(0);
            } else {
                // The loop does not break, so if two cars share the id the last one wins. With the
                // saved id "B" and the list [A, B, C], the result is B.
                for (CarInfo car : mCarInfoList) {
                    if (car != null) {
                        if (mCarId.equals(car.carId)) {
                            mCarInfo = car;
                        }
                    }
                }
                //若sp 取得id没有在 mCarInfoList中  重新定位到mCarInfo
                if (mCarInfo == null) {
                    mCarInfo = mCarInfoList.get(0);
                }
            }
            if (mCarInfo != null) {
                ViewUtils.visible(mQuotePlane);
                mCarNickname.setText(mCarInfo.getDisplayName());
                // The arrow appears only when another car can be chosen: with a size of 1 it is
                // hidden, and with 2 or more it is shown.
                if (mCarInfoList.size() == 1) {
                    ViewUtils.gone(mRightArrow);
                } else if (mCarInfoList.size() > 1) {
                    ViewUtils.visible(mRightArrow);
                }
            }
        } else {
            ViewUtils.gone(mQuotePlane);
        }
    }

    @OnClick(R.id.select_car_layout)
    void selectCar() {
        if (isHaveQuote) {
            ToastUtils.show(mActivity, getString(R.string.quote_tip));
        } else {
            // With exactly one car a tap does nothing, because there is nothing to switch to.
            if (mCarInfoList != null && mCarInfoList.size() > 1) {
                ActivityNav.car().startTopicSelectCar(mActivity, mCarInfoList,
                        mCarInfo.getDisplayName(),
                        ((BaseActivity) mActivity).getPageInfo());
            }
        }
    }

    @OnClick(R.id.history_trace_btn)
    void quoteHistory() {
        KartorStatsCommonAgent.onEvent(mActivity, "220501");
        StatisticsUtils.onEvent(mActivity, "find_citation_history");
        StatisticsUtils.onEvent(mActivity, "find_guote");
        if (!isHaveQuote) {
            // Track, position, report, condition and PK require a bound device and otherwise show
            // the no-device dialog. Violations skip this check.
            if (mCarInfo.isCarDeviceBound()) {
                // The track list takes the current time in seconds: 1,234,567,890,123 ms becomes
                // 1,234,567,890. Its pick comes back here as 2035.
                ActivityNav.car().startTrackListForResult(this, mCarInfo.carId, System.currentTimeMillis() / 1000, TrackListActivity.StartType.QUOTATION, 2035, mPageInfo);
            } else {
                showBoundCarDialog();
            }
        } else {
            ToastUtils.show(mActivity, getString(R.string.quote_tip));
        }
    }

    @OnClick(R.id.car_position_btn)
    public void quoteCarPosition() {
        KartorStatsCommonAgent.onEvent(mActivity, "220502");
        StatisticsUtils.onEvent(mActivity, "find_citation_car_position");
        StatisticsUtils.onEvent(mActivity, "find_guote");
        if (!isHaveQuote) {
            if (mCarInfo.isCarDeviceBound()) {
                // The picked location comes back to onActivityResult under request code 2044.
                ActivityNavChat.getInstance().startMapLocation(mActivity,
                        getString(R.string.car_position), 0.0, 0.0,
                        19, mCarInfo.carId,
                        2044,
                        mPageInfo);
            } else {
                showBoundCarDialog();
            }
        } else {
            ToastUtils.show(mActivity, getString(R.string.quote_tip));
        }
    }

    @OnClick(R.id.car_report_btn)
    public void quoteCarReport() {
        KartorStatsCommonAgent.onEvent(mActivity, "220505");
        StatisticsUtils.onEvent(mActivity, "find_citation_report");
        StatisticsUtils.onEvent(mActivity, "find_guote");
        if (!isHaveQuote) {
            if (mCarInfo.isCarDeviceBound()) {
                showCarReportDialog();
            } else {
                showBoundCarDialog();
            }
        } else {
            ToastUtils.show(mActivity, getString(R.string.quote_tip));
        }
    }

    @OnClick(R.id.car_condition_btn)
    void quoteCarCondition() {
        KartorStatsCommonAgent.onEvent(mActivity, "220503");
        StatisticsUtils.onEvent(mActivity, "find_citation_car_condition");
        StatisticsUtils.onEvent(mActivity, "find_guote");
        if (!isHaveQuote) {
            if (mCarInfo.isCarDeviceBound()) {
                // The fragment, not the activity, is passed here, so the result is delivered to
                // this fragment's onActivityResult under 2047.
                ActivityNavDiscovery.getInstance().startQuoteCarCondition(this, mCarInfo.carId, 2047);
            } else {
                showBoundCarDialog();
            }
        } else {
            ToastUtils.show(mActivity, getString(R.string.quote_tip));
        }
    }

    @OnClick(R.id.break_rule_btn)
    void quoteBreakRule() {
        KartorStatsCommonAgent.onEvent(mActivity, "220504");
        StatisticsUtils.onEvent(mActivity, "find_citation_violation");
        StatisticsUtils.onEvent(mActivity, "find_guote");
        if (!isHaveQuote) {
            // Violation quoting has no device check and goes straight to the picker, which reports
            // back under 2043.
            ActivityNav.discovery().startQuoteBreakRuleActivity(mActivity, mCarInfo.carId, 2043);
        } else {
            ToastUtils.show(mActivity, getString(R.string.quote_tip));
        }
    }

    @OnClick(R.id.pk_btn)
    public void quotePk() {
        KartorStatsCommonAgent.onEvent(mActivity, "220506");
        StatisticsUtils.onEvent(mActivity, "find_citation_pk");
        StatisticsUtils.onEvent(mActivity, "find_guote");
        if (!isHaveQuote) {
            if (mCarInfo.isCarDeviceBound()) {
                // The dialog is built lazily on the first tap and then reused, so its injected
                // listeners are attached only once.
                if (choosePkDialog == null) {
                    choosePkDialog = new PkChoseDialog(mActivity);
                }
                choosePkDialog.show();
            } else {
                showBoundCarDialog();
            }
        } else {
            ToastUtils.show(mContext, getString(R.string.quote_tip));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code matches the launcher that sent it. A result other than RESULT_OK, or
        // missing data, leaves mQuoteData and the buttons untouched.
        switch (requestCode) {
            case 2035: //车辆轨迹requestCode
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The track branch sets only the outer type to "view" and keeps data.type
                    // exactly as the track list returned it.
                    setBtnBackground(mHistoryBtn);
                    mQuoteData = (CommentQuoteData) data.getSerializableExtra("data");
                    mQuoteData.type = "view";
                    EventBusManager.global().post(new CommentAddEvent(mQuoteData));
                }
                break;
            case 2044: //车辆位置requestCode
                if (resultCode == Activity.RESULT_OK && data != null) {
                    mQuoteData = (CommentQuoteData) data.getSerializableExtra("data");
                    mQuoteData.type = "view";
                    // The other branches also set data.type so the receiver of the event can tell
                    // the kinds apart: "loc", "condition", "violation" or "report".
                    mQuoteData.data.type = "loc";
                    setBtnBackground(mCarPos);
                    EventBusManager.global().post(new CommentAddEvent(mQuoteData));
                }
                break;
            case 2047:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    mQuoteData = (CommentQuoteData) data.getSerializableExtra("data");
                    mQuoteData.type = "view";
                    mQuoteData.data.type = "condition";
                    setBtnBackground(mCarCondition);
                    EventBusManager.global().post(new CommentAddEvent(mQuoteData));
                }
                break;
            case 2043: //违章请求requestCode
                if (resultCode == Activity.RESULT_OK && data != null) {
                    mQuoteData = (CommentQuoteData) data.getSerializableExtra("data");
                    mQuoteData.type = "view";
                    mQuoteData.data.type = "violation";
                    // A violation quote also carries the separate breakRuleData extra, which is
                    // posted in the same event.
                    QuoteBreakRuleTask.Data ruleData = (QuoteBreakRuleTask.Data) data.getSerializableExtra("breakRuleData");
                    setBtnBackground(mBreakRule);
                    EventBusManager.global().post(new CommentAddEvent(mQuoteData, ruleData));
                }
                break;
            // Day, month and year reports are launched under 2036, 2045 and 2046, and all three
            // become the same "report" quote.
            case 2036:
            case 2045:
            case 2046:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    mQuoteData = (CommentQuoteData) data.getSerializableExtra("data");
                    mQuoteData.type = "view";
                    mQuoteData.data.type = "report";
                    setBtnBackground(mCarReport);
                    EventBusManager.global().post(new CommentAddEvent(mQuoteData));
                }
                break;
        }
    }

    public void showCarReportDialog() {
        // The sheet and its listeners are built once; later calls only show it again. The
        // listeners read mCarInfo at tap time, so they use whichever car is current then.
        if (mCarReportChooseDialog == null) {
            mCarReportChooseDialog = new ActionSheetDialog(mContext);
            View carReportChooseView = LayoutInflater.from(mContext).inflate(R.layout.car_report_choose, null);
            mCarReportChooseDialog.setContentView(carReportChooseView);
            Button dayReport = (Button) carReportChooseView.findViewById(R.id.day_report);
            Button monthReport = (Button) carReportChooseView.findViewById(R.id.month_report);
            Button yearReport = (Button) carReportChooseView.findViewById(R.id.year_report);
            Button cancel = (Button) carReportChooseView.findViewById(R.id.report_cancel);
            dayReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCarReportChooseDialog.dismiss();
                    // The day report opens a different screen from the month and year reports,
                    // which both open the report web view. Each of the three returns under its own
                    // request code.
                    ActivityNav.car().startCarInformForResult(mActivity, mCarInfo.carId, 1, 1, 2036, ((BaseActivity) mActivity).getPageInfo());
                }
            });
            monthReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCarReportChooseDialog.dismiss();
                    ActivityNav.car().startDriveReportWebView(mActivity, mCarInfo.carId, 2, 1, 2045, mPageInfo);
                }
            });
            yearReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCarReportChooseDialog.dismiss();
                    ActivityNav.car().startDriveReportWebView(mActivity, mCarInfo.carId, 3, 1, 2046, mPageInfo);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCarReportChooseDialog.dismiss();
                }
            });
        }
        mCarReportChooseDialog.show();
    }

    /**
     * An action sheet offering five PK kinds plus cancel. Each choice dismisses the sheet and then
     * requests a PK for the current car.
     */
    class PkChoseDialog extends ActionSheetDialog {

        public PkChoseDialog(Context context) {
            super(context);
            // This writes the outer fragment's context, so that init inflates with the same
            // context the sheet was built with.
            PublishTopicQuoteFragment.this.mContext = context;
            init();
        }

        private void init() {
            View view = LayoutInflater.from(PublishTopicQuoteFragment.this.mContext).inflate(R.layout.chat_circle_pk_chose, null);
            // The PK ViewInjector finds the six rows in this freshly inflated view, so inflation
            // must come before injection.
            ButterKnife.inject(this, view);
            setContentView(view);
        }

        /**
         * The five choices send the type codes "1" to "5" in the order oil, mile, time, speed,
         * comfort. The same code becomes data.type of the resulting quote.
         */
        @OnClick(R.id.pk_oil)
        public void pkOil() {
            dismiss();
            getQuoteStartPk("1");
        }

        @OnClick(R.id.pk_mile)
        public void pkMile() {
            dismiss();
            getQuoteStartPk("2");
        }

        @OnClick(R.id.pk_time)
        public void pkTime() {
            dismiss();
            getQuoteStartPk("3");
        }

        @OnClick(R.id.pk_speed)
        public void pkSpeed() {
            dismiss();
            getQuoteStartPk("4");
        }

        @OnClick(R.id.pk_comfort)
        public void pkComfort() {
            dismiss();
            getQuoteStartPk("5");
        }

        @OnClick(R.id.pk_cancel)
        public void pkCancel() {
            dismiss();
        }

        /**
         * The blocking dialog is shown before the request and dismissed on success, failure and
         * error alike. A success whose result is null posts nothing.
         */
        private void getQuoteStartPk(final String type) {
            QuoteStartPkTask.Data data = new QuoteStartPkTask.Data();
            data.cid = mCarInfo.carId;
            data.type = type;
            mBlockDialog.show();
            DiscoveryWebService.getInstance().getQuoteStartPk(true, mCarInfo.carId, data, new MyAppServerTaskCallback<QuoteStartPkTask.QueryParams, QuoteStartPkTask.BodyJO, QuoteStartPkTask.ResJO>() {

                @Override
                public void onSuccess(QuoteStartPkTask.QueryParams queryParams, QuoteStartPkTask.BodyJO bodyJO, QuoteStartPkTask.ResJO resJO) {
                    mBlockDialog.dismiss();
                    if (resJO.result != null) {
                        mQuoteData = new CommentQuoteData();
                        mQuoteData.des = resJO.result.des;
                        // The quote is built from the server reply plus the current car id. Its
                        // outer type is "start_pk" rather than the "view" that activity results
                        // use.
                        mQuoteData.data.pkbatch = resJO.result.pkbatch;
                        mQuoteData.data.url = resJO.result.url;
                        mQuoteData.data.cid = mCarInfo.carId;
                        mQuoteData.type = "start_pk";
                        mQuoteData.data.type = type;
                        setBtnBackground(mPk);
                        EventBusManager.global().post(new CommentAddEvent(mQuoteData));
                    }
                }

                @Override
                public void onFailure(QuoteStartPkTask.QueryParams queryParams, QuoteStartPkTask.BodyJO bodyJO, QuoteStartPkTask.ResJO resJO) {
                    mBlockDialog.dismiss();
                    ToastUtils.showFailure(mActivity, resJO);
                    // Only the failure path clears every button's highlight. The error path leaves
                    // the buttons as they are.
                    resetBackground();
                }

                @Override
                public void onError(Throwable t) {
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);
                }

                @Override
                public boolean acceptResp() {
                    // Accepts the reply only while isDestroyedCompat reports that the host is
                    // still alive.
                    return !isDestroyedCompat();
                }
            });
        }
    }

    private void showBoundCarDialog() {
        CarPromptUtils.showNoCarDeviceDialog(mActivity, mCarInfo.carId);
    }

    /**
     * Fades from opaque to transparent over 300 ms. A repeat count of 1 plays it twice, about 600
     * ms in total. The start callback paints the pressed look, and the end callback restores the
     * normal selector and text colours.
     */
    private void setQuoteAnim(final Button quoteBtn) {
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(300);
        animation.setRepeatCount(1);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                quoteBtn.setBackgroundResource(R.drawable.quote_btn_p);
                quoteBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                quoteBtn.setBackgroundResource(R.drawable.topic_tag_bg_selecter);
                quoteBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.topic_tag_text_selector));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        quoteBtn.startAnimation(animation);
    }

    /**
     * Runs before a new flash so that an earlier flash does not keep running on another button.
     */
    private void cancelAnimation() {
        mHistoryBtn.clearAnimation();
        mCarReport.clearAnimation();
        mPk.clearAnimation();
        mBreakRule.clearAnimation();
        mCarCondition.clearAnimation();
        mCarPos.clearAnimation();
    }

    /**
     * Restores all six buttons to the normal selector. The text is white while pressed and gray
     * otherwise; the {0} entry matches any state, so it acts as the fallback after the pressed
     * entry.
     */
    public void resetBackground() {
        mHistoryBtn.setBackgroundResource(R.drawable.topic_tag_bg_selecter);
        mCarPos.setBackgroundResource(R.drawable.topic_tag_bg_selecter);
        mCarCondition.setBackgroundResource(R.drawable.topic_tag_bg_selecter);
        mBreakRule.setBackgroundResource(R.drawable.topic_tag_bg_selecter);
        mCarReport.setBackgroundResource(R.drawable.topic_tag_bg_selecter);
        mPk.setBackgroundResource(R.drawable.topic_tag_bg_selecter);
        ColorStateList colors = new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {0}},
                new int[]{ContextCompat.getColor(mActivity, R.color.white),
                        ContextCompat.getColor(mActivity, R.color.gray)});
        mHistoryBtn.setTextColor(colors);
        mCarPos.setTextColor(colors);
        mCarCondition.setTextColor(colors);
        mBreakRule.setTextColor(colors);
        mCarReport.setTextColor(colors);
        mPk.setTextColor(colors);
    }

    /**
     * Marks a button as the one quoted. The mark is removed only by resetBackground.
     */
    private void setBtnBackground(Button button) {
        button.setBackgroundResource(R.drawable.quote_btn_p);
        button.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
    }

    public void setHaveQuote(boolean isHaveQuote) {
        this.isHaveQuote = isHaveQuote;
    }

    public void setPageInfo(PageInfo pageInfo) {
        mPageInfo = pageInfo;
    }

    /**
     * A null or empty code does nothing. Any other code first clears all flashes; "3" then flashes
     * the report button, while an unknown code flashes none.
     */
    public void setBtnAnim(String quote) {
        if (MyTextUtils.isNotEmpty(quote)) {
            cancelAnimation();
            switch (quote) {
                case QUOTE_CAR_POSITION: //车辆位置
                    setQuoteAnim(mCarPos);
                    break;
                case QUOTE_CAR_HISTORY_TRACK: //车辆轨迹
                    setQuoteAnim(mHistoryBtn);
                    break;
                case QUOTE_CAR_REPORT: //车辆日月年报告
                    setQuoteAnim(mCarReport);
                    break;
                case QUOTE_BREAK_RULE: //违章
                    setQuoteAnim(mBreakRule);
                    break;
                case QUOTE_CAR_CONDITION: //车辆状况
                    setQuoteAnim(mCarCondition);
                    break;
                case QUOTE_PK: //pk
                    setQuoteAnim(mPk);
                    break;
            }
        }
    }

    public CommentQuoteData getQuoteData() {
        return mQuoteData;
    }

    /**
     * Re-enables all six quote buttons.
     */
    public void resetQuoteBtn() {
        mHistoryBtn.setEnabled(true);
        mCarPos.setEnabled(true);
        mCarCondition.setEnabled(true);
        mBreakRule.setEnabled(true);
        mCarReport.setEnabled(true);
        mPk.setEnabled(true);
    }

    /**
     * Returns the id from preferences, which can differ from mCarInfo.carId when that id matched
     * no car.
     */
    public String getCarId() {
        return mCarId;
    }
}

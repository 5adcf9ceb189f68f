/*
 * Shows a car's traffic violation records in a pull-to-refresh list, filled either from the server
 * page by page or from lists passed in the arguments, with the source chosen by BreakType.
 * newIntent packs the arguments. After onCreateView injects the views, onActivityCreated runs
 * initData, initView and selectType in that order, because initView reads mBreakType and
 * selectType needs the adapter and the header view. getBreakRuleData appends each loaded page to
 * mBreakRuleEntityList, which the adapter shares, and keeps the raw bodies in mData.lists. A quote
 * click sends the matching body back to the calling activity as its result.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.QueryCarBreakRuleTask;
import cn.obnotra.iov.app.car.condition.CarConditionBreakRulesNoticeActivity;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuoteBreakRuleTask;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;

public class BreakRuleListFragment extends BaseFragment {

    /**
     * These keys are written by newIntent and read back by initData, so a renamed key must change
     * in both places.
     */
    public static final String PARAM_CAR_ID = "carId";
    public static final String PARAM_DETECT_DEAL_SUB_TITLE = "detectDealSubTitle";
    public static final String PARAM_TYPE_KEY = "type";
    public static final String PARAM_OTHER_BREAK_LIST = "otherBreakRuleList";
    public static final String PARAM_NEW_BREAK_RULE_MAP = "newBreakRuleMaps";
    public static final String PARAM_PREVIEW_QUOTE_LIST = "paramPreviewQuoteList";

    /**
     * Value of the server's isconfig flag that makes getBreakRuleData replace the list area with a
     * config panel for some types.
     */
    public static final String BREAK_RULE_CONFIG = "1";

    /**
     * Chooses where records come from and which parts of the screen show, both in selectType and
     * in the isconfig switch of getBreakRuleData.
     */
    public enum BreakType {
        HOME, OTHER, DETECT_NORMAL, DETECT_DEAL, DETECT_NOTICE, DETECT_QUOTE, PREVIEW_QUOTE, GROUP_TYPE_PERSON_TO_CAR, GROUP_TYPE_CIRCLE
    }

    /**
     * Filled by the injector in onCreateView and nulled by its reset, so these are null before
     * injection.
     */
    @InjectView(R.id.not_complete_view)
    RelativeLayout mNotCompleteGroup;
    @InjectView(R.id.complete_message)
    LinearLayout mNotCompleteLayout;
    @InjectView(R.id.no_break_layout)
    LinearLayout mNoBreakRuleLayout;
    @InjectView(R.id.edit_car_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.edit_car_data_layout)
    RelativeLayout mDataLayout;
    @InjectView(R.id.bottom_ll)
    LinearLayout ButtonView;
    @InjectView(R.id.car_break_rule_list)
    PullToRefreshListView mCarBreakRuleListView;
    @InjectView(R.id.line_shadow)
    ImageView lineShadow;

    // 判断是否可以查询违章信息和办理违章
    @InjectView(R.id.list_data)
    RelativeLayout listRelative;
    @InjectView(R.id.config_data)
    RelativeLayout configRelative;

    // 引用有奖
    @InjectView(R.id.config_quote_data)
    RelativeLayout configQuoteRelative;
    // 广告等配置url;
    private String configUrl;

    /**
     * Widgets of the list header, found in initView and shown or hidden per type in selectType.
     */
    private TextView txt_title, txt_check_tip, txt_tip;
    private View headerView;
    /**
     * Created in initView only for HOME, DETECT_NORMAL, DETECT_DEAL, DETECT_NOTICE and
     * DETECT_QUOTE, and otherwise left null.
     */
    private ViewTipModule mViewTipModule;
    private String mCarId;
    private String mSubTitle;
    private BreakType mBreakType;
    /**
     * Handed to the adapter when it is built and only changed in place with clear, addAll and add,
     * never reassigned, so the adapter keeps showing this same list.
     */
    private ArrayList<BreakRuleEntity> mBreakRuleEntityList = new ArrayList<>();
    /**
     * Replaced in initData by the list from the arguments, which is null when the caller passed
     * null.
     */
    private ArrayList<BreakRuleEntity> mOtherBreakRuleEntityList = new ArrayList<>();
    private ArrayList<BreakRuleEntity> mPreviewList = new ArrayList<>();
    private CarConditionBreakRulesNoticeActivity.SerializableMap mNewBreakRuleMap = new CarConditionBreakRulesNoticeActivity.SerializableMap();
    BreakRuleListAdapter breakRuleAdapter;
    /**
     * Next page to request. It starts at 1, advances only after a page that held at least one
     * record, and is set back to 1 after the info-completion screen returns RESULT_OK.
     */
    private int mPage = 1;
    /**
     * Set to "1" or "0" in initData and passed along when a record's map page is opened.
     */
    private String mSpan;
    private PageInfo mPageInfo;
    private String isConfig;
    /**
     * Collects raw server bodies in the same order their entities are appended by
     * getBreakRuleData. The quote callback indexes it by list position.
     */
    private QuoteBreakRuleTask.Data mData = new QuoteBreakRuleTask.Data();
    private int mViewType;

    /**
     * Stores all six values in the fragment's arguments bundle. The lists and the map go in as
     * Serializable values, and initData reads them back under the same keys.
     */
    public static final BreakRuleListFragment newIntent(String carId, String detectDealSubTitle, BreakType type, ArrayList<BreakRuleEntity> otherBreakRuleEntityList, CarConditionBreakRulesNoticeActivity.SerializableMap newBreakRuleMap, ArrayList<BreakRuleEntity> previewQuote) {
        BreakRuleListFragment fragment = new BreakRuleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CAR_ID, carId);
        bundle.putString(PARAM_DETECT_DEAL_SUB_TITLE, detectDealSubTitle);
        bundle.putSerializable(PARAM_TYPE_KEY, type);
        bundle.putSerializable(PARAM_OTHER_BREAK_LIST, otherBreakRuleEntityList);
        bundle.putSerializable(PARAM_NEW_BREAK_RULE_MAP, newBreakRuleMap);
        bundle.putSerializable(PARAM_PREVIEW_QUOTE_LIST, previewQuote);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.break_rule_list_fragment, container, false);
        // From here on every injected field is usable, which onActivityCreated relies on.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initData sets mBreakType and the adapter, initView branches on that type,
        // and selectType uses both.
        initData();
        initView();
        selectType();
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Without arguments, mBreakType and mSpan stay null and the three lists keep their initial
        // empty instances.
        if (bundle != null) {
            mCarId = bundle.getString(PARAM_CAR_ID);
            mSubTitle = bundle.getString(PARAM_DETECT_DEAL_SUB_TITLE);
            mBreakType = (BreakType) bundle.getSerializable(PARAM_TYPE_KEY);
            // 朋友圈、引用、预览引用和通知类型的value为1，其他为0
            if (BreakType.GROUP_TYPE_CIRCLE == mBreakType || BreakType.DETECT_QUOTE == mBreakType || BreakType.PREVIEW_QUOTE == mBreakType || BreakType.DETECT_NOTICE == mBreakType) {
                mSpan = "1";
            } else {
                mSpan = "0";
            }
            mOtherBreakRuleEntityList = (ArrayList<BreakRuleEntity>) bundle.getSerializable(PARAM_OTHER_BREAK_LIST);
            mNewBreakRuleMap = (CarConditionBreakRulesNoticeActivity.SerializableMap) bundle.getSerializable(PARAM_NEW_BREAK_RULE_MAP);
            mPreviewList = (ArrayList<BreakRuleEntity>) bundle.getSerializable(PARAM_PREVIEW_QUOTE_LIST);
        }

        // Casts the host to BaseActivity. The page info it returns is forwarded to every
        // navigation call in this fragment.
        mPageInfo = ((BaseActivity) getActivity()).getPageInfo();

        mData.lists = new ArrayList<>();
        // The adapter receives the same mBreakRuleEntityList instance, so an in-place change
        // followed by notifyDataSetChanged refreshes the rows.
        breakRuleAdapter = new BreakRuleListAdapter(mActivity, mBreakType, mBreakRuleEntityList, mNewBreakRuleMap);
        breakRuleAdapter.addCallBack(new BreakRuleListAdapter.MyCallback() {
            @Override
            public void onItemClick(BreakRuleEntity item) {
                // A click opens the map page only when there is an entity and a non-empty car id.
                // The statistics event carries the entity's type as text.
                if (item != null && MyTextUtils.isNotEmpty(mCarId)) {
                    KartorStatsCommonAgent.onEvent(mActivity,"1301",   String.valueOf(item.getType()) );
                    ActivityNav.car().startCarBreakRuleMap(mActivity, item, mCarId, mSpan, mPageInfo);
                }
            }
        });
        breakRuleAdapter.setMyCallback(new BreakRuleListAdapter.PositionCallback() {// 引用有奖的回调
            @Override
            public void onItemCallback(int position) {
                // The adapter's position is used directly as an index into mData.lists. This
                // matches the right record only while bodies are appended in step with entities,
                // as getBreakRuleData does.
                QueryCarBreakRuleTask.ResJO.Result.BreakBody body = mData.lists.get(position);
                getQuote(body);
            }
        });
        mCarBreakRuleListView.setAdapter(breakRuleAdapter);
    }

    private void initView() {
        // Inflated without a parent. It reaches the list only through addHeaderView in selectType.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.breaklist_headview, null, false);
        txt_title = (TextView) headerView.findViewById(R.id.check_break_rule_sub_tittles);
        txt_check_tip = (TextView) headerView.findViewById(R.id.break_rule_check_tip);
        txt_tip = (TextView) headerView.findViewById(R.id.break_rule_tip);

        // Only server-backed types get the tip module and pull-to-refresh. The other four types
        // show lists handed in through the arguments.
        if (!mBreakType.equals(BreakType.OTHER) && !BreakType.PREVIEW_QUOTE.equals(mBreakType) && !mBreakType.equals(BreakType.GROUP_TYPE_PERSON_TO_CAR) && !mBreakType.equals(BreakType.GROUP_TYPE_CIRCLE)) {
            // Both the module's retry and the pull gesture request mPage, the next page not yet
            // loaded, so a pull appends a page instead of reloading the first.
            mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
                @Override
                public void getData() {
                    getBreakRuleData(mPage);
                }
            });
            mCarBreakRuleListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    getBreakRuleData(mPage);
                }
            });
        }
    }

    // 引用违章记录
    private void getQuote(QueryCarBreakRuleTask.ResJO.Result.BreakBody breakBody) {
        // Sends a single record, tagged with the car id, to the quote service while a blocking
        // dialog is shown. On success the description and url go back to the calling activity,
        // which then closes.
        final BlockDialog blockDialog = new BlockDialog(mActivity);
        QuoteBreakRuleTask.Data data = new QuoteBreakRuleTask.Data();
        data.cid = mCarId;// 车辆id
        data.lists = new ArrayList<>();
        data.lists.add(breakBody);

        // Final so the success callback can fill it after the request returns.
        final Intent intent = new Intent();

        blockDialog.show();
        DiscoveryWebService.getInstance().getQuoteBreakRule(true, mCarId, data,
                        new MyAppServerTaskCallback<QuoteBreakRuleTask.QueryParams, QuoteBreakRuleTask.BodyJO, QuoteBreakRuleTask.ResJO>() {
                            @Override
                            public void onSuccess(QuoteBreakRuleTask.QueryParams queryParams, QuoteBreakRuleTask.BodyJO bodyJO, QuoteBreakRuleTask.ResJO resJO) {
                                blockDialog.dismiss();
                                // With a null result the dialog closes and the activity stays open
                                // without a message.
                                if (resJO.result != null) {
                                    CommentQuoteData quoteData = new CommentQuoteData();
                                    quoteData.des = resJO.result.des;// 描述
                                    quoteData.data.url = resJO.result.url;
                                    // 将原数据传回
                                    intent.putExtra("data", quoteData);
                                    // data is the one-record request built above, so the caller
                                    // gets back exactly the record that was quoted.
                                    intent.putExtra("breakRuleData", data);
                                    mActivity.setResult(Activity.RESULT_OK, intent);
                                    mActivity.finish();
                                }
                            }

                            @Override
                            public void onFailure(QuoteBreakRuleTask.QueryParams queryParams, QuoteBreakRuleTask.BodyJO bodyJO, QuoteBreakRuleTask.ResJO resJO) {
                                // A server-side failure only closes the dialog. Only onError shows
                                // a toast.
                                blockDialog.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                blockDialog.dismiss();
                                ToastUtils.show(mActivity, "引用失败");
                            }

                            @Override
                            public boolean acceptResp() {
                                // Returns false once the fragment is destroyed, to tell the
                                // callback layer not to deliver this response.
                                return !isDestroyedCompat();
                            }
                        }
        );
    }

    /**
     * Per BreakType, decides which header tip shows, whether the bottom buttons and shadow hide,
     * and whether records load from the server or are copied from the arguments.
     */
    private void selectType() {

        switch (mBreakType) {
            case HOME:
            case DETECT_NORMAL:
                setCommonTip();
                getBreakRuleData(mPage);
                break;

            // Adds the header itself instead of calling setCommonTip. A non-empty subtitle is
            // shown with the check tip; otherwise only the plain tip shows, as setCommonTip does.
            case DETECT_DEAL:
                ViewUtils.gone(ButtonView);
                ViewUtils.gone(lineShadow);
                mCarBreakRuleListView.getRefreshableView().addHeaderView(headerView);
                ViewUtils.visible(txt_title);
                getBreakRuleData(mPage);

                if (MyTextUtils.isNotEmpty(mSubTitle)) {
                    txt_title.setText(mSubTitle);
                    ViewUtils.gone(txt_tip);
                    ViewUtils.visible(txt_check_tip);
                } else {
                    ViewUtils.visible(txt_tip);
                    ViewUtils.gone(txt_check_tip);
                    ViewUtils.gone(txt_title);
                }

                break;

            case OTHER:
            case GROUP_TYPE_PERSON_TO_CAR:
            case GROUP_TYPE_CIRCLE:
                setCommonTip();
                ViewUtils.gone(ButtonView);
                ViewUtils.gone(lineShadow);
                // Copies the passed list into the adapter's own list. A null argument list makes
                // addAll throw NullPointerException.
                mBreakRuleEntityList.clear();
                mBreakRuleEntityList.addAll(mOtherBreakRuleEntityList);
                breakRuleAdapter.notifyDataSetChanged();
                break;
            case DETECT_NOTICE:
                setCommonTip();
                ViewUtils.gone(ButtonView);
                ViewUtils.gone(lineShadow);
                getBreakRuleData(mPage);
                break;
            case DETECT_QUOTE:
                setCommonTip();
                ViewUtils.gone(ButtonView);
                ViewUtils.gone(lineShadow);
                getBreakRuleData(mPage);
                break;
            case PREVIEW_QUOTE:
                setCommonTip();
                ViewUtils.gone(ButtonView);
                ViewUtils.gone(lineShadow);
                // Fills the list from the preview argument without any server request.
                mBreakRuleEntityList.clear();
                mBreakRuleEntityList.addAll(mPreviewList);
                break;

            // All nine BreakType values have their own case, so this branch runs only for a value
            // added to the enum later.
            default:
                setCommonTip();
                break;
        }
    }

    /**
     * Adds the header once per call. selectType calls this or adds the header itself exactly once
     * for each type.
     */
    private void setCommonTip() {
        mCarBreakRuleListView.getRefreshableView().addHeaderView(headerView);
        ViewUtils.visible(txt_tip);
        ViewUtils.gone(txt_check_tip);
        ViewUtils.gone(txt_title);
    }

    /**
     * Requests one page for mCarId. On success it chooses between the list and the config panels,
     * appends the records, and shows an empty-state layout when nothing has loaded at all.
     */
    public void getBreakRuleData(int page) {

        AppServerCarService.getInstance().getBreakRuleList(true, mCarId, page,
                new BaseTaskCallback<QueryCarBreakRuleTask.ResJO.Result, QueryCarBreakRuleTask.ResJO>() {
                    @Override
                    public void onSuccess(QueryCarBreakRuleTask.ResJO.Result result) {
                        mCarBreakRuleListView.onRefreshComplete();
                        // Relies on the mViewTipModule created in initView, and runs before result
                        // is checked.
                        mViewTipModule.showSuccessState();// 展示页面
                        if (result != null) {
                            isConfig = result.isconfig;
                            // For example, isconfig "1" with DETECT_QUOTE shows only the quote
                            // panel. With HOME it shows the config panel and keeps config_url for
                            // query(). Any other type, or any other flag value, shows the list.
                            if (BREAK_RULE_CONFIG.equals(isConfig)) {
                                switch (mBreakType) {
                                    // 引用有奖
                                    case DETECT_QUOTE:
                                        listRelative.setVisibility(View.GONE);
                                        configRelative.setVisibility(View.GONE);
                                        configQuoteRelative.setVisibility(View.VISIBLE);
                                        break;
                                    case HOME:
                                    case DETECT_NORMAL:
                                    case DETECT_DEAL:
                                    case DETECT_NOTICE:
                                        listRelative.setVisibility(View.GONE);
                                        configRelative.setVisibility(View.VISIBLE);
                                        configQuoteRelative.setVisibility(View.GONE);
                                        configUrl = result.config_url;
                                        break;
                                    default:
                                        listRelative.setVisibility(View.VISIBLE);
                                        configRelative.setVisibility(View.GONE);
                                        configQuoteRelative.setVisibility(View.GONE);
                                        break;
                                }
                            } else {
                                listRelative.setVisibility(View.VISIBLE);
                                configRelative.setVisibility(View.GONE);
                                configQuoteRelative.setVisibility(View.GONE);
                            }
                            // Each body becomes an entity appended to the existing list, so pages
                            // build up. An empty or null page leaves mPage unchanged, and the next
                            // request asks for the same page again.
                            if (!(result.lists == null || result.lists.isEmpty())) {
                                for (QueryCarBreakRuleTask.ResJO.Result.BreakBody body : result.lists) {
                                    BreakRuleEntity bean = new BreakRuleEntity();
                                    bean.setAddress(body.area);
                                    bean.setContent(body.act);
                                    bean.setMoney(body.money);
                                    bean.setId(body.id);//违章id
                                    bean.setScore(body.fen);
                                    // handled is turned into the entity's int type through
                                    // Integer.valueOf.
                                    bean.setType(Integer.valueOf(body.handled));

                                    // The parsed time is stored as epoch milliseconds in text
                                    // form; a parse result of 1000 ms becomes "1000". When parsing
                                    // returns null, the entity keeps no date.
                                    Date date = TimeUtils.StringToDate(body.date, "yyyy-MM-dd HH:mm:ss");
                                    if (date != null) {
                                        bean.setDate(String.valueOf(date.getTime()));// 字符串形式
                                    }

                                    mBreakRuleEntityList.add(bean);
                                    mData.lists.add(body);// 传给后台
                                }
                                breakRuleAdapter.notifyDataSetChanged();
                                ViewUtils.visible(mCarBreakRuleListView);
                                mPage++;
                            }

                            // Tested on the whole accumulated list, so an empty later page keeps
                            // what is shown. fillwz 0 shows the complete-info prompt with an
                            // underlined link, 1 shows the no-violation layout, and any other
                            // value leaves visibility unchanged.
                            if (mBreakRuleEntityList.size() == 0) {
                                ViewUtils.gone(mCarBreakRuleListView);
                                if (result.fillwz == 0) {
                                    ViewUtils.visible(mNotCompleteGroup, mNotCompleteLayout);
                                    ViewUtils.gone(mNoBreakRuleLayout);
                                    setUnderline();
                                } else if( result.fillwz == 1 ) {
                                    ViewUtils.gone(mNotCompleteLayout);
                                    ViewUtils.visible(mNotCompleteGroup, mNoBreakRuleLayout);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(QueryCarBreakRuleTask.ResJO resJO) {
                        mCarBreakRuleListView.onRefreshComplete();
                        ToastUtils.showFailure(mActivity, resJO);
                        // Only a failure while mPage is still 1 switches to the fail state. After
                        // a page has loaded, the list stays and only the toast appears.
                        if (mPage == 1) {
                            mViewTipModule.showFailState("1001");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mCarBreakRuleListView.onRefreshComplete();
                        ToastUtils.showError(mActivity);
                        if (mPage == 1) {
                            mViewTipModule.showFailState("1002");
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    // 跳转到完善车辆信息界面
    @OnClick(R.id.not_complete_go_tv)
    void goCompleteInfo() {
        // 2030 is the request code that onActivityResult matches. Starting from the fragment sends
        // the result back to this fragment.
        ActivityNav.car().starCompleteBreakRuleInfoActivityFromFragment(this, mCarId, 2030, mPageInfo);
    }

    /**
     * 查询其他车辆违章
     */
    @OnClick(R.id.query_others_break_rule_btn)
    void setBtnClick() {
        // 统计按钮点击
        StatisticsUtils.onEvent(mActivity, "main_violation_query_others");
        KartorStatsCommonAgent.onEvent(mActivity, "1303" );

        ActivityNav.car().startCarBreakRulesCustomQuery(mActivity, mPageInfo);
    }

    private void setUnderline() {
        // Finds the link through getView, so this needs the fragment's view to exist. setFlags
        // replaces every paint flag with the underline, which is why anti-aliasing is turned on
        // again on the next line.
        TextView textView = (TextView) getView().findViewById(R.id.not_complete_go_tv);
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only RESULT_OK for request 2030 triggers a reload, starting again from page 1.
            case 2030:
                if (resultCode == Activity.RESULT_OK) {
                    // 刷新历史数据
                    mPage = 1;
                    getBreakRuleData(mPage);
                }
                break;
        }

    }

    /**
     * 跳转到广告界面
     */
    @OnClick(R.id.query_btn)
    void query() {
        // Does nothing until a successful load with isconfig "1" for HOME, DETECT_NORMAL,
        // DETECT_DEAL or DETECT_NOTICE has stored config_url.
        if (!MyTextUtils.isEmpty(configUrl)) {
            CommonWebViewActivity.CommonWebviewHeaderController controller = new CommonWebViewActivity.CommonWebviewHeaderController();
            ActivityNav.common().startCommonWebView(mActivity, configUrl, null, controller);
        }

    }

}

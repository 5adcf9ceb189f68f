/*
 * Activity showing one car's event feed: a pull-to-refresh list with three header views and a
 * footer, filled by paged requests to CarWebService. onCreate reads the car id and sets a
 * shared-preference refresh flag; onResume and getData call initSetting, which loads page 1 only
 * while that flag is set, and each success advances pageNumber and clears the flag. When the
 * response says events are not open, a full-screen PopupWindow covers the page. Its start button
 * fetches car details and either enables events, which sets the flag and reloads, or opens a
 * screen for completing the car data. Pulling from the end loads the next page, whose events are
 * merged by eid.
 */
package cn.obnotra.iov.app.car.events;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.obnotra.iov.app.webapi.task.SetOpenEventsTask;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆动态页面
 */
public class CarEventActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,ViewTipModule.Callback{

    /**
     * Filled by ButterKnife.inject in onCreate; initView and PopStartEvent need them set.
     */
    @InjectView(R.id.car_account_list_lv)
    PullToRefreshListView listView;
    @InjectView(R.id.main_layout)
    FrameLayout mMainLayout;
    @InjectView(R.id.header_left_text)
    TextView mBackView;

    String mCarId;
    /**
     * Next page to request: reset to 1 by initSetting while the refresh flag is set, and
     * incremented after each successful response.
     */
    public int pageNumber = 1;
    public int pageSize = 50;
    /**
     * True while the request in flight is for a page above 1. requestData sets it; parseEvent,
     * initListView and the failure handlers read it.
     */
    private boolean isReFresh = false;

    public PopStartEvent popEvent;
    private CarHeader mCarHeader;
    private CarMileHeader mCarMileHeader;
    private CarTargetHeader mCarTargetHeader;

    private ViewTipModule mViewTipModule;
    private CarEventListAdapter eventListAdapter;
    /**
     * Merged events across pages; the adapter copies this list into its own on each setResultData.
     */
    private List<CarEventTask.ResJO.Event> mEventList;

    /**
     * Created by the PopStartEvent constructor and kept here so onDestroy can dismiss it.
     */
    private PopupWindow mPopupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inject, because the injector looks the ids up in the
        // activity's views.
        setContentView(R.layout.car_event_act);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setPageInfoStatic();
        setHeaderTitle(getString(R.string.car_account_title));
        //标题右边的图标
        setHeaderRightImageBtn(R.drawable.head_setting_btn);
        // The car id must be read before init, since the target and mile headers receive it in
        // their constructors.
        getParameter();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests run only while the refresh flag is set; the first resume after onCreate loads
        // page 1 because getParameter set it.
        initSetting();
    }

    private void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        // Setting the flag here makes the first onResume load page 1.
        SharedPreferencesUtils.setEventRefresh(this, true);
    }

    private void init() {
        initView();
        setAdapter();
    }

    @Override
    public void getData() {
        initSetting();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        //BlockDialog的创建,应该在showDialg之前
        mBlockDialog = new BlockDialog(mActivity);

        // Loading state stays until successRequest shows success or a first-page failure shows the
        // fail state.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, listView,this);
        mViewTipModule.showLodingState();

        // Must come after inject, because the constructor reads mBackView's text.
        popEvent = new PopStartEvent(this);

        mCarHeader = new CarHeader(this);
        // The headers sit above the events in the order added: car, target, mile.
        listView.getRefreshableView().addHeaderView(mCarHeader.layout);

        mCarTargetHeader = new CarTargetHeader(this,mCarId);
        listView.getRefreshableView().addHeaderView(mCarTargetHeader.layout);

        mCarMileHeader = new CarMileHeader(this,mCarId);
        listView.getRefreshableView().addHeaderView(mCarMileHeader.layout);

        View footView = LayoutInflater.from(this).inflate(R.layout.car_event_list_item_foot, null);
        listView.getRefreshableView().addFooterView(footView);

        // PULL_FROM_END means only pulling up at the bottom calls onRefresh, which loads the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);
    }

    /**
     * 设置页面view
     */
    private void setActivityView(CarEventTask.ResJO.ResultItem result) {
        // successRequest has already given the adapter its data, so notifyDataSetChanged here
        // redraws the rows.
        initMaskView(result);
        mCarHeader.setView(result);
        mCarTargetHeader.setView(result.page0);
        mCarMileHeader.setView(result);
        eventListAdapter.notifyDataSetChanged();
    }

    /**
     * 如果开启，显示主面,如果没有开启，显示没有内容的界面
     */
    public void initMaskView(CarEventTask.ResJO.ResultItem result) {
        // Open events close the overlay and reveal the list; any other value puts the start
        // overlay over the page.
        if (result.open == Constant.OPEN_OK) {
            popEvent.close();
            //显示listview
            initListView();
        } else {
            popEvent.show();
        }
    }

    private void initSetting() {
        // Example: flag set and pageNumber 4 gives pageNumber 1 and requestData(1), which replaces
        // the list; with the flag cleared nothing is requested.
        pageNumber = SharedPreferencesUtils.getEventReFresh(this) ? 1 : pageNumber;
        if (SharedPreferencesUtils.getEventReFresh(this)) {
            isReFresh = false;
            requestData(pageNumber);
        }
    }

    private void initListView() {
        // The list is revealed with a fade-in only on a first-page load and only while its inner
        // list view isn't shown.
        if (!isReFresh && !listView.getRefreshableView().isShown()) {
            listView.getRefreshableView().setVisibility(View.VISIBLE);
            listView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_fade_in));
        }
    }

    /**
     * 跳设置
     */
    @OnClick(R.id.header_right_btn)
    public void goSetting() {
        StatisticsUtils.onEvent(mActivity, "main_event_set");
        ActivityNav.car().starSetCarEventsActivity(mActivity, mCarId, mPageInfo);
    }

    private void setAdapter() {
        // parseEvent relies on this list being non-null.
        mEventList = new ArrayList<>();
        eventListAdapter = new CarEventListAdapter(this);
        listView.getRefreshableView().setAdapter(eventListAdapter);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // After a page succeeds, pageNumber already points at the next one: once page 1 has loaded
        // it is 2, so this requests page 2 and isReFresh becomes true.
        requestData(pageNumber);
    }

    public class PopStartEvent {

        public View layout;

        /**
         * Inflates the overlay and binds its clicks through its injector. It copies the activity's
         * back label, falling back to R.string.back when blank, and creates a full-screen,
         * non-focusable PopupWindow stored in the outer mPopupWindow.
         */
        public PopStartEvent(Activity mContext) {
            layout = LayoutInflater.from(mContext).inflate(R.layout.car_event_start_event, null);
            ButterKnife.inject(this, layout);
            TextView backView = (TextView) layout.findViewById(R.id.header_left_text);
            backView.setVisibility(View.VISIBLE);
            String backName = mBackView.getText().toString();
            if (MyTextUtils.isBlank(backName)) {
                backView.setText(R.string.back);
            } else {
                backView.setText(backName);
            }
            TextView headerTitleView = (TextView) layout.findViewById(R.id.header_title);
            headerTitleView.setText(R.string.car_account_title);
            mPopupWindow = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, false);
            mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
        }

        public void show() {
            // Shown only when not already showing, so repeated calls to initMaskView don't stack
            // it; it is anchored to the bottom of the decor view.
            if (mPopupWindow != null && !mPopupWindow.isShowing())
                mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM,
                        0, 0);
        }

        public void close() {
            if (mPopupWindow != null && mPopupWindow.isShowing())
                mPopupWindow.dismiss();
        }

        @OnClick(R.id.car_event_button_start)
        public void start() {
            StatisticsUtils.onEvent(mActivity, "main_event_enter");
            // mPopupWindow is null after onDestroy, and then start does nothing.
            if (mPopupWindow != null) {
                requestCarData();
            }
        }

        @OnClick(R.id.header_left_text)
        public void finishThis() {
            // The overlay covers the activity's own header, so its back label ends the whole
            // activity.
            finish();
        }
    }

    /**
     * 更新页面数据
     */
    private void successRequest(CarEventTask.ResJO.ResultItem resultItem) {
        // The page counter advances first so the next pull asks for the following page; clearing
        // the flag stops onResume from reloading. The adapter gets its data before setActivityView
        // calls notifyDataSetChanged.
        pageNumber++;
        mViewTipModule.showSuccessState();
        SharedPreferencesUtils.setEventRefresh(this, false);
        eventListAdapter.setResultData(resultItem, parseEvent(resultItem.event));
        setActivityView(resultItem);
        listView.onRefreshComplete();
    }

    /**
     * 加载更多时合并新数据并去掉已有的事件，否则用新数据替换
     */
    private List<CarEventTask.ResJO.Event> parseEvent(List<CarEventTask.ResJO.Event> newList) {
        // A null event list returns a new empty list and leaves mEventList unchanged.
        if (newList == null) {
            return new ArrayList<>();
        } else {
            if (isReFresh) {
                if (mEventList != null && mEventList.size() > 0) {
                    // Collects the eids already held, appends the whole new page, then removes
                    // each new event whose eid was already known. Example: old eids [a,b] and a
                    // new page [b,c] give [a,b,b,c], and one b is removed, leaving a, b and c.
                    List<String> idList = new ArrayList<>();
                    for (CarEventTask.ResJO.Event oldEvent : mEventList) {
                        if (oldEvent != null) {
                            idList.add(oldEvent.eid);
                        }
                    }
                    mEventList.addAll(newList);
                    for (CarEventTask.ResJO.Event newEvent : newList) {
                        if (newEvent != null && (idList.contains(newEvent.eid))) {
                            mEventList.remove(newEvent);
                        }
                    }
                } else {
                    // Nothing is held yet, so the page is appended as is.
                    mEventList.addAll(newList);
                }
            } else {
                // A first-page load replaces everything.
                mEventList.clear();
                mEventList.addAll(newList);
            }
            // Returns the shared list itself.
            return mEventList;
        }
    }

    /**
     * 来源，调取事件方法（无任何处理页面iitem）
     */
    public CarEventTask.ResJO.Event getEvent(int type) {
        // Returns the first event of the given type whose status equals Constant.TYPE_STATUS_2, or
        // null if there is none.
        if (mEventList != null) {
            for (CarEventTask.ResJO.Event e : mEventList) {
                if (e != null && e.type == type && e.status == Constant.TYPE_STATUS_2) {
                    return e;
                }
            }
        }
        return null;
    }

    /**
     * 后台获取车辆动态列表
     */
    public void requestData(int pageNumber) {
        // Set before each request so the callbacks and parseEvent know whether this is a
        // load-more.
        isReFresh = pageNumber > 1;
        CarWebService.getInstance().getCarEventList(true, mCarId,
                pageNumber, pageSize, new MyAppServerGetTaskCallback<CarEventTask.QueryParams, CarEventTask.ResJO>() {
                    @Override
                    public void onSuccess(CarEventTask.QueryParams queryParams, Void sendData,
                                          CarEventTask.ResJO resJO) {
                        // A success with a null body or null result changes nothing.
                        if (resJO != null) {
                            if (resJO.result != null) {
                                successRequest(resJO.result);
                            }
                        }
                    }

                    @Override
                    public void onFailure(CarEventTask.QueryParams queryParams, Void sendData,
                                          CarEventTask.ResJO resJO) {
                        // Only first-page failures show the fail state, with "1001" for a failure
                        // and "1002" for an error; a failed load-more keeps the current list and
                        // just ends the pull.
                        if (!isReFresh) mViewTipModule.showFailState("1001");
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (!isReFresh) mViewTipModule.showFailState("1002");
                        listView.onRefreshComplete();
                    }

                    @Override
                    public boolean acceptResp() {
                        // Reports false once the activity is destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * 获取车辆车辆资料
     */
    public void requestCarData() {
        // The dialog is dismissed in each of the three outcomes below.
        mBlockDialog.show();
        AppServerCarService.getInstance().getUserCarDetail(true, mCarId,
                new BaseTaskCallback<CarEntity, Integer>() {

                    @Override
                    public void onSuccess(CarEntity result) {
                        mBlockDialog.dismiss();
                        if (null != result) {
                            // All five required car fields present enables events; otherwise the
                            // car entity is passed to the completion screen. A null result only
                            // dismisses the dialog.
                            if (verify(result)) {
                                //开启事件，进入主界面
                                startEvent();
                            } else {
                                //车辆资料不全，跳转补全资料
                                ActivityNav.car().starEventsCompleteInfoActivity(CarEventActivity.this, result, mPageInfo);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer failType) {
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * On success the refresh flag is set and page 1 reloaded; the open result then closes the
     * overlay through initMaskView.
     */
    private void startEvent() {
        CarWebService.getInstance().setOpenGreatEvent(true, mCarId,
                new MyAppServerTaskCallback<SetOpenEventsTask.QueryParams, SetOpenEventsTask.BodyJO, AppServerResJO>() {

                    @Override
                    public void onSuccess(SetOpenEventsTask.QueryParams requestParams, SetOpenEventsTask.BodyJO requestBodyInfo,
                                          AppServerResJO result) {
                        mBlockDialog.dismiss();
                        SharedPreferencesUtils.setEventRefresh(mActivity, true);
                        initSetting();
                        ToastUtils.show(mActivity, getString(R.string.event_start_sucess));
                    }

                    @Override
                    public void onFailure(SetOpenEventsTask.QueryParams requestParams, SetOpenEventsTask.BodyJO requestBodyInfo,
                                          AppServerResJO result) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, getString(R.string.event_start_failure));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, getString(R.string.event_start_failure));
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Returns false as soon as any of the five fields is blank. Example: an empty insure value
     * gives false and opens the completion screen.
     */
    public boolean verify(CarEntity result) {
        String totalMile = result.getTotalMile();
        String maintainMile = result.getMaintainMile();
        String mmile = result.getMmile();
        String register = result.getRegister();
        String insure = result.getInsure();
        String[] strs = {totalMile, maintainMile, mmile, register, insure};
        for (int i = 0; i < strs.length; i++) {
            if (MyTextUtils.isBlank(strs[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is attached to the decor view, so it is dismissed before the window goes away;
        // nulling it turns show, close and start into no-ops.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }
}

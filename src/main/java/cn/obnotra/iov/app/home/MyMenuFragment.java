/*
 * Shows the signed-in user's personal page: a profile header, a car list, activity counts,
 * optional service rows and custom web rows, each of which opens another screen or a web view when
 * tapped. onCreate reads feature switches from ProductConfigs, onCreateView inflates the layout,
 * binds views through ButterKnife and hides disabled rows, and onActivityCreated attaches the car
 * list adapter. Each resume refreshes the update dot, the local car list and the user info;
 * showing the fragment again refreshes the dot and the user info. User info is drawn at once from
 * local data and redrawn when the server call succeeds. Car data is read on a GetMyCarTask
 * background thread and applied on the main thread through mHandler, with
 * mNeedUpdateDataAfterThisUpdate folding overlapping refresh requests into one follow-up run.
 */
package cn.obnotra.iov.app.home;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.appserver.KartorServiceServerUrl;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.customized.CustomizedHelper;
import cn.obnotra.iov.app.customized.data.MyMenuData;
import cn.obnotra.iov.app.customized.data.ServiceTelData;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.mainmenu.RescueSelectCarActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AppUpdateEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.user.Label;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.obnotra.iov.app.webapi.task.GetLibaoScoreTask;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;
import cn.obnotra.iov.app.webapi.task.GetUserEventTopicGroupNumTask;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.widget.CarHeadView;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.app.widget.ListViewNoVScroll;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 我的，个人主页
 */
public class MyMenuFragment extends BaseFragment {
    /**
     * The fields down to discoveryEntryLayout are filled by MyMenuFragment$$ViewInjector during
     * ButterKnife.inject in onCreateView, so they must stay non-private for that class to assign
     * them.
     */
    @InjectView(R.id.user_avatar_icon)
    ImageView mUserAvatarIcon;
    @InjectView(R.id.add_car)
    FullHorizontalButton mAddCar;
    @InjectView(R.id.user_nickname)
    TextView mUserNickName;
    @InjectView(R.id.user_kartor_no)
    TextView mUserKartorNo;
    @InjectView(R.id.setting)
    FullHorizontalButton settingBtn;
    @InjectView(R.id.my_car_list_view)
    ListViewNoVScroll mCarListView;
    @InjectView(R.id.car_list_divide_line)
    View mCarListDivideLine;
    @InjectView(R.id.beans)
    FullHorizontalButton mLibaoScroe;
    @InjectView(R.id.wallet)
    FullHorizontalButton mWallet;
    @InjectView(R.id.two_dimension_code)
    FullHorizontalButton mTwoDimensionCode;
    @InjectView(R.id.common_info)
    FullHorizontalButton mCommonInfo;
    @InjectView(R.id.order)
    FullHorizontalButton morder;
    @InjectView(R.id.collection)
    FullHorizontalButton mCollection;
    @InjectView(R.id.service_call_rescue)
    FullHorizontalButton rescueBtn;
    @InjectView(R.id.business_cooperation)
    FullHorizontalButton businessBtn;
    @InjectView(R.id.bbs_layout)
    LinearLayout mBbsLayout;
    @InjectView(R.id.store_view_area)
    LinearLayout mMallLayout;
    @InjectView(R.id.my_menu_go_group_list)
    RelativeLayout mGoGroupList;
    @InjectView(R.id.topic_num)
    TextView tNum;
    @InjectView(R.id.activity_num)
    TextView aNum;
    @InjectView(R.id.group_num)
    TextView gNum;
    @InjectView(R.id.discovery_entry_layout)
    LinearLayout discoveryEntryLayout;

    /**
     * Created in initView; it is null before onActivityCreated.
     */
    private CarListAdapter mCarListAdapter;
    private UserInfo mUserInfo;
    /**
     * Written by GetMyCarTask on its background thread, and read by updateCarListView on the main
     * thread once MESSAGE_UPDATE_LIST arrives.
     */
    private ArrayList<CarInfo> carList;
    /**
     * Holds the task that is running or ran last. It is cancelled before a new one starts, and
     * again in onDestroy.
     */
    private GetMyCarTask mGetMyCarTask;
    protected BlockDialog mBlockDialog;
    /**
     * Service phone entries from CustomizedHelper, reloaded on every serviceCallClick.
     */
    private ArrayList<ServiceTelData.Item> tels;

    // 区分应用模块是否需要展示
    private boolean mIsFunctionRescueEnabled = false;
    /**
     * All the switches in this group are read once in onCreate, so a config change shows only
     * after the fragment is created again. onCreateView then uses them to set each row's
     * visibility.
     */
    private boolean mIsFunctionBusinessEnabled = false;
    private boolean mIsFunctionMallEnabled = false;
    private boolean mIsFunctionBBSEnabled = false;
    private boolean mIsFunctionCommonInfoEnabled = false;
    private boolean mIsFunctionWalletEnabled = false;
    private boolean mIsFunctionTwoDimensionCodeEnabled = false;
    private boolean mIsFunctionDiscoveryEnabled = false;

    /**
     * isCarInfoUpdating is true from the start of a GetMyCarTask until mHandler handles its
     * message. A refresh asked for in that window only sets mNeedUpdateDataAfterThisUpdate, which
     * triggers one more run afterwards.
     */
    private boolean isCarInfoUpdating = false;
    private boolean mNeedUpdateDataAfterThisUpdate = false;

    /**
     * Message code that GetMyCarTask sends to mHandler once the car list has been read.
     */
    private final int MESSAGE_UPDATE_LIST = 1;
    /**
     * Custom rows from CustomizedHelper. When none of the fixed mall rows is visible,
     * setMallLeftPadding also uses this list to decide whether the mall area stays visible.
     */
    private ArrayList<MyMenuData.Item> myMenuItem;
    private boolean mIsFuncEnabledCustomConfig;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsFunctionRescueEnabled = ProductConfigs.getInstance().funcEnabledRescue();
        mIsFunctionBusinessEnabled = ProductConfigs.getInstance().funcEnabledBusiness();
        mIsFunctionBBSEnabled = ProductConfigs.getInstance().funcEnabledBBS();
        mIsFunctionMallEnabled = ProductConfigs.getInstance().funcEnabledMall();
        mIsFunctionCommonInfoEnabled = ProductConfigs.getInstance().funcEnabledCommonInfo();
        mIsFunctionWalletEnabled = ProductConfigs.getInstance().funcEnabledWallet();
        mIsFunctionTwoDimensionCodeEnabled = ProductConfigs.getInstance().funcEnabledTwoDimensionCode();
        mIsFunctionDiscoveryEnabled = ProductConfigs.getInstance().funcEnabledDiscovery();
        mIsFuncEnabledCustomConfig = ProductConfigs.getInstance().funcEnabledCustomConfig();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.home_my_fragment, container, false);
        // Must run before any bound field is used below; it fills the @InjectView fields and wires
        // the @OnClick handlers.
        ButterKnife.inject(this, view);

        mBlockDialog = new BlockDialog(mActivity);

        rescueBtn.setVisibility(mIsFunctionRescueEnabled ? View.VISIBLE : View.GONE);
        businessBtn.setVisibility(mIsFunctionBusinessEnabled ? View.VISIBLE : View.GONE);
        mBbsLayout.setVisibility(mIsFunctionBBSEnabled ? View.VISIBLE : View.GONE);
        // Order and collection both follow the mall switch, which setMallLeftPadding relies on
        // when it picks the first visible row.
        morder.setVisibility(mIsFunctionMallEnabled ? View.VISIBLE : View.GONE);
        mCollection.setVisibility(mIsFunctionMallEnabled ? View.VISIBLE : View.GONE);
        mWallet.setVisibility(mIsFunctionWalletEnabled ? View.VISIBLE : View.GONE);
        mTwoDimensionCode.setVisibility(mIsFunctionTwoDimensionCodeEnabled ? View.VISIBLE : View.GONE);
        mCommonInfo.setVisibility(mIsFunctionCommonInfoEnabled ? View.VISIBLE : View.GONE);
        discoveryEntryLayout.setVisibility(mIsFunctionDiscoveryEnabled ? View.VISIBLE : View.GONE);
        // Custom rows are inserted into mMallLayout here, once per view creation, after the fixed
        // rows' visibility is set.
        if (mIsFuncEnabledCustomConfig) {
            addMyMenuItem();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the header title and attaches the car list adapter and its item click handler.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so AppUpdateEvent reaches
        // onEventMainThread only while the fragment is resumed.
        EventBusManager.global().register(this);
        showTipsDot();
        // The local car list is drawn first. loadData then asks the server, and reads local
        // storage again on success.
        updateMyCarInfoFromDB();
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusManager.global().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGetMyCarTask != null) {
            // Stops a car load that is still running when the fragment is destroyed.
            mGetMyCarTask.cancel(true);
        }
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment becomes visible; hiding it does nothing. A local car read is
        // not started directly here; it follows a successful server car list response in loadData.
        if (!hidden) {
            showTipsDot();
            loadData();
        }
    }

    private void initView() {
        setHeaderTitle(getString(R.string.main_tab_five_title));
        mCarListAdapter = new CarListAdapter(mActivity);
        mCarListView.setAdapter(mCarListAdapter);
        mCarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's CarInfo for that row, and the null check
                // skips navigation for a null entry.
                CarInfo carInfo = (CarInfo) parent.getItemAtPosition(position);
                StatisticsUtils.onEvent(mActivity, "user_car_info");
                if (carInfo != null) {
                    ActivityNav.car().startEditCar(mActivity, carInfo.carId,
                            "come_from_my", ((BaseActivity) mActivity).getPageInfo());
                }
            }
        });
    }

    /**
     * Starts two server requests and then, without waiting, draws user info from local data. Both
     * callbacks use acceptResp to drop responses once the fragment is destroyed. On car list
     * success the local car list is read again; on user info success mUserInfo is reloaded from
     * local data and the header is redrawn.
     */
    private void loadData() {
        final AppHelper appHelper = getAppHelper();
        // Update car list
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback() {
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetMyCarListTask.QueryParams queryParams, Void bodyParams,
                                  GetMyCarListTask.ResJO result) {
                // super.onSuccess runs before the local read, so that read follows the response's
                // base handling.
                super.onSuccess(queryParams, bodyParams, result);
                updateMyCarInfoFromDB();
            }
        });
        // Update self info
        UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32() {
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetMyInfoTask_V32.QueryParams queryParams, Void bodyParams, GetMyInfoTask_V32.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                mUserInfo = appHelper.getUserInfoData().getMyInfo(getUserId());
                appHelper.getUserInfoData().updateTempUserInfo(mUserInfo);
                updateUserView();
            }
        });
        // Runs right after the requests are started, so the header shows local data before any
        // response arrives.
        mUserInfo = appHelper.getUserInfoData().getMyInfo(getUserId());
        appHelper.getUserInfoData().updateTempUserInfo(mUserInfo);
        updateUserView();
    }

    /**
     * If no load is running, cancels any previous task, marks a load as running and starts a new
     * GetMyCarTask; otherwise it records that one more load is needed. Example: onResume starts a
     * load, and the server car list succeeds while it runs. The second call only sets the flag,
     * and mHandler starts exactly one more load when the first finishes, however many calls came
     * in between.
     */
    private void updateMyCarInfoFromDB() {
        if (!isCarInfoUpdating) {
            if (mGetMyCarTask != null) {
                mGetMyCarTask.cancel(true);
            }
            mGetMyCarTask = new GetMyCarTask();
            isCarInfoUpdating = true;
            mGetMyCarTask.execute();
        } else {
            mNeedUpdateDataAfterThisUpdate = true;
        }
    }

    /**
     * Requires mUserInfo to be set. It fills the avatar, name and number rows, starts the count
     * and score requests, then recomputes the mall row dividers, because mLibaoScroe's visibility
     * may have changed.
     */
    private void updateUserView() {
        // Load user avatar
        if (MyTextUtils.isNotEmpty(mUserInfo.getAvatarPath())) {
            ImageLoaderHelper.displayAvatar(mUserInfo.getAvatarPath(), mUserAvatarIcon);
        } else {
            mUserAvatarIcon.setImageResource(R.drawable.none_avatar_icon);
        }

        // A null nickname falls back to the mobile number; an empty but non-null nickname is shown
        // as it is.
        mUserNickName.setText(mUserInfo.getNickname() == null ? mUserInfo.getMobileNum() : mUserInfo.getNickname());

        // loadNum starts a new server request on every header redraw, so one loadData can fire it
        // twice: once from local data and once after the user info response.
        loadNum();
        if (MyTextUtils.isNotEmpty(mUserInfo.getKartorNum())) {
            mUserKartorNo.setText("驾图号: " + mUserInfo.getKartorNum());
            ViewUtils.visible(mUserKartorNo);
        } else {
            ViewUtils.gone(mUserKartorNo);
        }

        // 乐豆隐藏逻辑
        if (getAppHelper().isLiBaoAppUser() && mUserInfo.isComeFromLibao()) {
            ViewUtils.visible(mLibaoScroe);
            // The old score is cleared before the request, so a previous value does not linger if
            // the request fails.
            mLibaoScroe.setHintText("");
            loadLibaoScore();
        } else {
            ViewUtils.gone(mLibaoScroe);
        }
        setMallLeftPadding();

    }

    /**
     * Gives the first visible mall row a divider with no left padding, and the rows checked after
     * it a 50dp left padding. Rows are tested in the order collection, common info, order, wallet,
     * beans, two-dimension code. Example: with the mall switch off, collection and order are gone,
     * so a visible common info row gets 0 padding while order, wallet, beans and two-dimension
     * code get 50dp.
     */
    private void setMallLeftPadding() {
        // Skipped when the fragment has no activity or its activity is finishing, since dip2px
        // below needs that activity as context.
        if (getActivity() == null || getActivity().isFinishing()) return;
        // Shown first; only the final branch can hide the area again.
        mMallLayout.setVisibility(View.VISIBLE);
        int leftPadding = ViewUtils.dip2px(getActivity(), 50);
        if (mCollection.getVisibility() == View.VISIBLE) {
            mCollection.setDividePadding(0, 0);
            mCommonInfo.setDividePadding(leftPadding, 0);
            morder.setDividePadding(leftPadding, 0);
            mWallet.setDividePadding(leftPadding, 0);
            mLibaoScroe.setDividePadding(leftPadding, 0);
            mTwoDimensionCode.setDividePadding(leftPadding, 0);
        } else if (mCommonInfo.getVisibility() == View.VISIBLE) {
            mCommonInfo.setDividePadding(0, 0);
            morder.setDividePadding(leftPadding, 0);
            mWallet.setDividePadding(leftPadding, 0);
            mLibaoScroe.setDividePadding(leftPadding, 0);
            mTwoDimensionCode.setDividePadding(leftPadding, 0);
        } else if (morder.getVisibility() == View.VISIBLE) {
            morder.setDividePadding(0, 0);
            mWallet.setDividePadding(leftPadding, 0);
            mLibaoScroe.setDividePadding(leftPadding, 0);
            mTwoDimensionCode.setDividePadding(leftPadding, 0);
        } else if (mWallet.getVisibility() == View.VISIBLE) {
            mWallet.setDividePadding(0, 0);
            mLibaoScroe.setDividePadding(leftPadding, 0);
            mTwoDimensionCode.setDividePadding(leftPadding, 0);
        } else if (mLibaoScroe.getVisibility() == View.VISIBLE) {
            mLibaoScroe.setDividePadding(0, 0);
            mTwoDimensionCode.setDividePadding(leftPadding, 0);
        } else if (mTwoDimensionCode.getVisibility() == View.VISIBLE) {
            mTwoDimensionCode.setDividePadding(0, 0);
        } else {
            // If none of the six rows is visible and there are no custom rows, the whole mall area is hidden.
            mMallLayout.setVisibility(mIsFuncEnabledCustomConfig && myMenuItem != null && !myMenuItem.isEmpty()
                    ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fills the topic, group and activity counts. Failures and errors are ignored, so the previous
     * numbers stay on screen.
     */
    private void loadNum() {
        UserWebService.getInstance().getNum(true, new MyAppServerGetTaskCallback<GetUserEventTopicGroupNumTask.QueryParams, GetUserEventTopicGroupNumTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetUserEventTopicGroupNumTask.QueryParams url, Void aVoid, GetUserEventTopicGroupNumTask.ResJO o) {
                if (o.result != null) {
                    // stotal goes to the topic count, gtotal to the group count and atotal to the
                    // activity count.
                    tNum.setText(o.result.stotal);
                    gNum.setText(o.result.gtotal);
                    aNum.setText(o.result.atotal);
                }
            }

            @Override
            public void onFailure(GetUserEventTopicGroupNumTask.QueryParams url, Void aVoid, GetUserEventTopicGroupNumTask.ResJO o) {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Shows the beans score as the hint text of mLibaoScroe. A null response or null result leaves
     * the hint empty, as updateUserView cleared it.
     */
    private void loadLibaoScore() {
        UserWebService.getInstance().getLibaoScore(true, new MyAppServerGetTaskCallback<GetLibaoScoreTask.QueryParams, GetLibaoScoreTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetLibaoScoreTask.QueryParams url, Void aVoid, GetLibaoScoreTask.ResJO o) {
                if (MyObjectUtils.isAllNotNull(o, o.result)) {
                    if (mLibaoScroe != null) {
                        // Appending an empty string turns the score into text for setHintText.
                        mLibaoScroe.setHintText(o.result.rescores + "");
                    }
                }
            }

            @Override
            public void onFailure(GetLibaoScoreTask.QueryParams url, Void aVoid, GetLibaoScoreTask.ResJO o) {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }


    /**
     * Called from mHandler on the main thread. An empty list hides the list view and shows the add
     * car button, and a non-empty list does the reverse; the divider is shown in both cases.
     */
    private void updateCarListView() {
        mCarListAdapter.updateData(carList);
        ViewUtils.visible(mCarListDivideLine);
        if (carList.isEmpty()) {
            ViewUtils.gone(mCarListView);
            ViewUtils.visible(mAddCar);
        } else {
            ViewUtils.visible(mCarListView);
            ViewUtils.gone(mAddCar);
        }
    }

    ///////////////////userinfo area

    @OnClick(R.id.user_info_area)
    void userInfoAreaClick() {
        // Read before any navigation, because the flag is cleared further down on the first
        // qualifying click.
        boolean isFirstUserTag = SharedPreferencesUtils.isFirstSetUserInterestTag(mActivity, mUserInfo.getUserId());
        ArrayList<Label> userTagList = null;
        try {
            // labels is parsed as a JSON array of Label. A parse failure is logged and leaves
            // userTagList null, which counts as having no tags.
            userTagList = MyJsonUtils.jsonToBean(mUserInfo.labels, new TypeToken<ArrayList<Label>>() {
            }.getType());
        } catch (Exception e) {
            Log.e("userInfo", e.getMessage(), e);
        }
        StatisticsUtils.onEvent(mActivity, "user_info");
        KartorStatsCommonAgent.onEvent(mActivity, "2401");

        //如果头像为空或者性别非男非女的时候就跳转到上传头像的界面
        if (MyTextUtils.isEmpty(mUserInfo.getAvatarPath()) || mUserInfo.getSex() == 0) {
            ActivityNav.user().startUploadAvatar(mActivity, ((BaseActivity) mActivity).getPageInfo());
        } else {
            // On the first click with a complete profile, the flag is cleared and the user goes to
            // my info if tags exist, otherwise to the interest tag screen. Later clicks with a
            // complete profile go straight to my info.
            if (isFirstUserTag) {
                SharedPreferencesUtils.setFirstSetUserInterestTag(mActivity, mUserInfo.getUserId(), false);
                if (userTagList != null && userTagList.size() != 0) {
                    ActivityNav.user().startMyInfo(mActivity, ((BaseActivity) mActivity).getPageInfo(), mUserInfo.getUserId());
                } else {
                    ActivityNav.user().startInterestTag(mActivity, ((BaseActivity) mActivity).getPageInfo());
                }
            } else {
                ActivityNav.user().startMyInfo(mActivity, ((BaseActivity)mActivity).getPageInfo(), mUserInfo.getUserId());
            }
        }
    }

    /////////////////////car area

    @OnClick(R.id.add_car)
    void addCarClick() {
        //跳转到添加车辆的页面
        ActivityNav.car().startAddCar(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    /////////////////////my info area

    @OnClick(R.id.topic)
    void goMyTopic() {
        StatisticsUtils.onEvent(mActivity, "me_topic");
        KartorStatsCommonAgent.onEvent(mActivity, "2402");
        ActivityNav.user().startMyTopic(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.event)
    void goMyEvent() {
        StatisticsUtils.onEvent(mActivity, "me_activity");
        KartorStatsCommonAgent.onEvent(mActivity, "2403");
        ActivityNavDiscovery.getInstance().startUserActivity(mActivity, 3, null, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.my_menu_go_group_list)
    void goGroupList() {
        StatisticsUtils.onEvent(mActivity, "me_group");
        KartorStatsCommonAgent.onEvent(mActivity, "2404");
        ActivityNavDiscovery.getInstance().startMyGroupsActivity(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    ///////////////////mall area

    @OnClick(R.id.two_dimension_code)
    void twoDimensionCodeClick() {
        final CommonWebViewActivity.CommonWebviewHeaderController headerController
                = new CommonWebViewActivity.CommonWebviewHeaderController();
        // Opens the two-dimension code page in a web view with a default header, passing the
        // current page info.
        final String url = WebViewUrl.getTwoCodeUrl();
        ActivityNav.common().startCommonWebView(mActivity, url, ((BaseActivity) mActivity).getPageInfo(), headerController);
    }

    @OnClick(R.id.beans)
    void beansClick() {
        // 乐豆点击暂无操作
    }

    @OnClick(R.id.wallet)
    void walletClick() {
        KartorStatsCommonAgent.onEvent(mActivity, "2405");
        final CommonWebViewActivity.CommonWebviewHeaderController headerController
                = new CommonWebViewActivity.CommonWebviewHeaderController();
        // Wallet, order and common info pass null page info, unlike the two-dimension code row.
        // Wallet also sends a second event after starting the web view.
        ActivityNav.common().startCommonWebView(mActivity, KartorServiceServerUrl.MY_WALLET, null, headerController);
        KartorStatsCommonAgent.onEvent(mActivity, "12040101");
    }

    @OnClick(R.id.order)
    void orderClick() {
        StatisticsUtils.onEvent(mActivity, "user_myorder");
        KartorStatsCommonAgent.onEvent(mActivity, "2406");
        final CommonWebViewActivity.CommonWebviewHeaderController headerController
                = new CommonWebViewActivity.CommonWebviewHeaderController();
        ActivityNav.common().startCommonWebView(mActivity, KartorServiceServerUrl.MY_ORDERS, null, headerController);
    }

    @OnClick(R.id.common_info)
    void getCommonInfo() {
        KartorStatsCommonAgent.onEvent(mActivity, "2407");
        final CommonWebViewActivity.CommonWebviewHeaderController headerController
                = new CommonWebViewActivity.CommonWebviewHeaderController();
        ActivityNav.common().startCommonWebView(mActivity, KartorServiceServerUrl.COMMON_INFO, null, headerController);
    }


    @OnClick(R.id.collection)
    void collectionClick() {
        StatisticsUtils.onEvent(mActivity, "user_mycollection");
        KartorStatsCommonAgent.onEvent(mActivity, "2408");
        ActivityNavDiscovery.getInstance().startFavoriteActivity(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.service_call_rescue)
    void rescueClick() {

        // The configured action decides the flow. CALL dials the rescue number from resources
        // directly; any other value, including null, goes through the user's car list.
        String fuction = ProductConfigs.getInstance().getFuncActionRescueMenuClick();
        //CALL直接打电话
        if ("CALL".equals(fuction)) {
            String tel = getString(R.string.rescue_tel);
            Tools.dail(mActivity, tel);
        } else {
            // Read fresh from local car data rather than from the carList field, which this local
            // variable shadows. Example: no cars shows the add car dialog, one car calls with its
            // carId and sosTelNum directly, and two or more open the car selection screen.
            ArrayList<CarInfo> carList = getAppHelper().getCarData().getMyCarList(getAppHelper().getUserId());
            if (carList != null && carList.size() > 0) {
                if (carList.size() == 1) {
                    CarInfo carInfo = carList.get(0);
                    RescueSelectCarActivity.call(mActivity, carInfo.carId, carInfo.sosTelNum);
                } else {
                    ActivityNav.car().startRescueSelectCarActivity(mActivity, ((BaseActivity) mActivity).getPageInfo());
                }
            } else {
                CarPromptUtils.showNoCarDialog(mActivity, "你需要添加一辆车才能发布紧急救援请求，是否现在就去添加？");
            }
        }
    }

    @OnClick(R.id.business_cooperation)
    public void businessCooperation() {
        final CommonWebViewActivity.CommonWebviewHeaderController headerController
                = new CommonWebViewActivity.CommonWebviewHeaderController();
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.SHAILIN_BUSINESS_COOPERATION,
                null, headerController);
    }

    @OnClick(R.id.setting)
    void settingClick() {
        StatisticsUtils.onEvent(mActivity, "user_set");
        KartorStatsCommonAgent.onEvent(mActivity, "2410");
        ActivityNav.user().startSetting(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.service_call)
    void serviceCallClick() {
        StatisticsUtils.onEvent(mActivity, "user_service_tel");
        KartorStatsCommonAgent.onEvent(mActivity, "2409");

        // A null list dials the default number from resources, and a single entry dials its own
        // tel. Any other size, including an empty list, goes to multiPhoneDail. Both paths send
        // the same event on a successful dial and ignore failures.
        tels = CustomizedHelper.getServiceTel();
        if (tels == null || tels.size() == 1) {
            String tel = getString(R.string.my_menu_telephone);
            if (tels != null)
                tel = tels.get(0).tel;
            Tools.dail(mActivity, tel, new Tools.OnCallBack() {
                @Override
                public void onSuccess() {
                    KartorStatsCommonAgent.onEvent(mActivity, "350306");
                }

                @Override
                public void onFailed() {
                }
            });
        } else {
            Tools.multiPhoneDail(mActivity, tels, new Tools.OnCallBack() {
                @Override
                public void onSuccess() {
                    KartorStatsCommonAgent.onEvent(mActivity, "350306");
                }

                @Override
                public void onFailed() {
                }
            });
        }
    }

    @OnClick(R.id.discussion)
    void discussionClick() {
        StatisticsUtils.onEvent(mActivity, "user_forum");
        CommonWebViewActivity.CommonWebviewHeaderController mHeader = new CommonWebViewActivity.CommonWebviewHeaderController();
        // The forum web view hides its title, unlike the other web rows here.
        mHeader.shouldDisplayTitle = false;
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.getMenuSingleUrl(WebViewUrl.CAS_URL_FUNCTION_ID_KARTOR_BBS),
                null, mHeader);
    }

    /**
     * Shows the dot on the settings row when the stored update check result says an update is
     * needed. INVISIBLE, not GONE, keeps the dot's space in the row layout.
     */
    private void showTipsDot() {
        CheckVersionUpdateTask.ResJO.Result data = SharedPreferencesUtils.getLatestVersonData(mActivity);
        if (data != null && data.needUpdate()) {
            settingBtn.setTipsDotVisibility(View.VISIBLE);
        } else {
            settingBtn.setTipsDotVisibility(View.INVISIBLE);
        }
    }

    /**
     * EventBus calls this on the main thread for each AppUpdateEvent posted while the fragment is
     * registered, so a new update check result redraws the dot.
     */
    public void onEventMainThread(AppUpdateEvent event) {
        showTipsDot();
    }

    /**
     * Builds one FullHorizontalButton per custom item, styled to match the fixed rows, and inserts
     * it into mMallLayout at index i + 1, so the custom rows follow the first child in list order.
     * Null entries are skipped, and i still advances past them. Each click sends an event with the
     * item's id and opens its url in a web view.
     */
    @SuppressWarnings("deprecation")
    private void addMyMenuItem() {
        myMenuItem = CustomizedHelper.getMyMenuData();
        if (myMenuItem != null) {
            for (int i = 0; i < myMenuItem.size(); i++) {
                final MyMenuData.Item item = myMenuItem.get(i);
                if (item != null) {
                    FullHorizontalButton fullHorizontalButton = new FullHorizontalButton(mActivity);
                    // Reuses mTwoDimensionCode's layout params object, so custom rows get the same
                    // size and margins as that row.
                    fullHorizontalButton.setLayoutParams(mTwoDimensionCode.getLayoutParams());
                    fullHorizontalButton.setContentHeight(ViewUtils.dip2px(mActivity, 44));
                    fullHorizontalButton.setContextPadding(ViewUtils.dip2px(mActivity, 10), ViewUtils.dip2px(mActivity, 10));
                    fullHorizontalButton.setArrowImg(mActivity.getResources().getDrawable(R.drawable.right_arrow));
                    fullHorizontalButton.setArrowWidthAndHeight(ViewUtils.dip2px(mActivity, 8), ViewUtils.dip2px(mActivity, 14));
                    fullHorizontalButton.setButtonIconHeight(ViewUtils.dip2px(mActivity, 29));
                    fullHorizontalButton.setHintTextColor(R.color.unable_text_color);
                    fullHorizontalButton.setHintTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    fullHorizontalButton.setTitleTextColor(R.color.black);
                    fullHorizontalButton.setDivideBackaground(getResources().getDrawable(R.color.dividing_line_2));
                    fullHorizontalButton.setDivideHeight(1);
                    // Matches the 50dp divider padding that setMallLeftPadding gives non-first
                    // rows; that method never adjusts custom rows.
                    fullHorizontalButton.setDividePadding(ViewUtils.dip2px(mActivity, 50), 0);
                    fullHorizontalButton.setDivideVisibility(View.VISIBLE);
                    fullHorizontalButton.setButtonIcon(item.drawable);
                    fullHorizontalButton.setTitleText(item.name);
                    fullHorizontalButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KartorStatsCommonAgent.onEvent(mActivity,"2411",item.id);
                            final CommonWebViewActivity.CommonWebviewHeaderController headerController
                                    = new CommonWebViewActivity.CommonWebviewHeaderController();
                            final String url = item.url;
                            ActivityNav.common().startCommonWebView(mActivity, url, ((BaseActivity) mActivity).getPageInfo(), headerController);
                        }
                    });
                    mMallLayout.addView(fullHorizontalButton, i + 1);
                }
            }
        }
    }

    /**
     * Static, so the adapter holds no reference to the fragment; it keeps its own list of cars.
     */
    public static class CarListAdapter extends BaseAdapter {

        private ArrayList<CarInfo> mCarList = new ArrayList<>();
        private LayoutInflater mLayoutInflater;
        private Context mContext;

        public CarListAdapter(Context context) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        /**
         * Copies the given elements into the owned list, so later changes to the caller's list do
         * not reach the adapter until the next call. A null argument empties the list.
         */
        public void updateData(ArrayList<CarInfo> carList) {
            mCarList.clear();
            if (carList != null) {
                mCarList.addAll(carList);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mCarList == null ? 0 : mCarList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCarList == null ? null : mCarList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids do not stay tied to a car across updates.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no recycled view; ViewHolder.get then finds the
            // child views on either kind of row.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.home_my_fragment_car_list_item, parent, false);
            }

            CircularImage mCarIconImageView = (CircularImage) ViewHolder.get(convertView, R.id.common_car_avatar);
            ImageView mCarOwnedIconImageView = (ImageView) ViewHolder.get(convertView,
                    R.id.common_car_device_type_enterprise);
            TextView mCarNumTextView = (TextView) ViewHolder.get(convertView, R.id.car_plate_num);
            CarHeadView mCarOutlineView = (CarHeadView) ViewHolder.get(convertView, R.id.car_outline);

            CarInfo carInfo = mCarList.get(position);
            if (carInfo != null) {
                // Cancels a pending image load on a recycled row and shows the default icon first,
                // so a slow load for an earlier car does not land on this row.
                ImageLoaderHelper.cancelDisplayTask(mCarIconImageView);
                mCarIconImageView.setImageResource(R.drawable.car_default_icon_dp_40);
                ImageLoaderHelper.displayAvatar(carInfo.avatarPath, mCarIconImageView);
                String carDisplayName = carInfo.getDisplayName();
                mCarNumTextView.setText(carDisplayName);

                if (carInfo.isCarDeviceTypeEnterprise()) {
                    ViewUtils.visible(mCarOwnedIconImageView);
                } else {
                    ViewUtils.gone(mCarOwnedIconImageView);
                }

                mCarOutlineView.setCarInfo(carInfo);
            }
            return convertView;
        }

    }

    /**
     * An inner class, so it can write carList and reach mHandler. It returns nothing and signals
     * completion only by sending MESSAGE_UPDATE_LIST.
     */
    private class GetMyCarTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            AppHelper appHelper = getAppHelper();
            carList = appHelper.getCarData().getMyCarList(getUserId());
            mHandler.sendEmptyMessage(MESSAGE_UPDATE_LIST);
            return null;
        }
    }

    /**
     * Built with the thread that creates the fragment, normally the main thread, so handleMessage
     * runs the list updates there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_UPDATE_LIST:
                    updateCarListView();
                    // The flag is cleared before the follow-up check, so the follow-up call starts
                    // a new task instead of setting the flag again.
                    isCarInfoUpdating = false;
                    if (mNeedUpdateDataAfterThisUpdate) {
                        mNeedUpdateDataAfterThisUpdate = false;
                        updateMyCarInfoFromDB();
                    }
                    break;

                default:
                    break;
            }
        }
    };

}

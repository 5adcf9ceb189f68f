/*
 * Shows a user's profile page, either another user's or the account owner's own, with friend
 * actions. onCreate inflates the layout, injects the views, reads intent extras, then initView
 * picks a mode. For another user, setData fetches the profile and recent posts from the server,
 * and updateView fills the screen from the app's cached user info. For the owner, the car list is
 * built from local car data. The bottom buttons add a friend or open a chat, and the header action
 * sheet deletes or reports. Back presses and deletion return the current friend flag to the caller
 * through onSetResult.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.user.news.SquareRoundedAdapter;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.UserCarData;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.obnotra.iov.app.webapi.callback.GetFriendInfoTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddFriendTask;
import cn.obnotra.iov.app.webapi.task.DeleteFriendTask;
import cn.obnotra.iov.app.webapi.task.GetFriendInfoTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.GetUserNewDynamicTask;
import cn.obnotra.iov.app.webapi.task.SetFriendRequestVerityTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupScrollView;
import cn.obnotra.iov.app.widget.pullOnDetail.PtrDefaultHandler;
import cn.obnotra.iov.app.widget.pullOnDetail.PtrHandler;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.google.gson.reflect.TypeToken;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;

/**
 * 好友主页，处理 profile
 */
public class FriendHomeActivity extends BaseActivity {

    /**
     * Default for mJumpType when the intent carries no value. onAddBtn only compares mJumpType
     * with 102 to choose which ad event to log.
     */
    public static final int NOT_RECORDE_JUMP_TYPE = -1;

    public static final int KARTOR_DATA_JUMP_IN = 101;

    /**
     * Read from the intent. After a successful delete, true starts the home screen and finishes.
     * False marks the user as not a friend, sets the activity result and finishes.
     */
    private boolean shouldGoHomeAfterDelFriend;

    @InjectView(R.id.friend_info_scroll_view)
    GroupScrollView mScrollView;

    @InjectView(R.id.friend_info_pull_head_layout)
    GroupPullHeadLayout mGroupPullHeadLayout;

    @InjectView(R.id.bg_img_view)
    SquareImageView mBackgroundImg;

    @InjectView(R.id.friend_info_dynamic)
    LinearLayout mNewDynamicLayout;

    @InjectView(R.id.dynamic_num)
    TextView mDynamicNum;

    @InjectView(R.id.dynamic_layout)
    GridView mDynamicPicLayout;

    @InjectView(R.id.friend_home_kartorNo)
    TextView mFriendKartorNo;

    @InjectView(R.id.friend_home_constellation_tv)
    TextView mFriendCons;

    @InjectView(R.id.friend_home_constellation_ll)
    RelativeLayout mFriendConsLayout;

    @InjectView(R.id.friend_home_city)
    TextView mFriendCity;

    @InjectView(R.id.friend_home_car_list)
    LinearLayout carListLayout;

    @InjectView(R.id.friend_home_car_list_ll)
    RelativeLayout mCarListLayout;

    @InjectView(R.id.friend_home_mood)
    TextView mFriendMood;

    @InjectView(R.id.friend_home_remark_tv)
    TextView mFriendRemark;

    @InjectView(R.id.friend_home_remark)
    RelativeLayout friendRemarkLayout;

    @InjectView(R.id.friend_home_description)
    RelativeLayout friendDescriptionLayout;

    @InjectView(R.id.friend_request_description)
    TextView mFriendDescription;

    @InjectView(R.id.friend_request_description_tv)
    TextView mFriendDescriptionTv;

    @InjectView(R.id.activity_bottom_layout)
    LinearLayout mBottomLayout;

    @InjectView(R.id.friend_home_add_btn)
    LinearLayout addFriendBtn;

    @InjectView(R.id.friend_home_send_btn)
    LinearLayout sendMessageBtn;

    @InjectView(R.id.friend_home_main_layout)
    RelativeLayout mMainLayout;

    @InjectView(R.id.friend_home_data_layout)
    RelativeLayout mDataLayout;

    @InjectView(R.id.user_info_interest_ll)
    RelativeLayout mUserInterestLayout;

    @InjectView(R.id.flow_layout)
    FlowLayout mInterestTagLayout;

    @InjectView(R.id.user_vip)
    ImageView mIdentifyPersonImg;

    @InjectView(R.id.user_sex_icon)
    ImageView mUserSex;

    @InjectView(R.id.user_age_tag)
    TextView mUserAgeTag;

    @InjectView(R.id.user_name)
    TextView mUserName;

    @InjectView(R.id.group_remark)
    LinearLayout mGroupRemarkView;// 分组的别名

    @InjectView(R.id.group_remark_text)
    TextView mGroupRemarkTxt;// 分组的别名

    /**
     * Created only in setData, so it stays null in the owner's own-profile mode. loadFriendsInfo's
     * callbacks switch it between success and failure states. Its retry callback re-runs both the
     * post request and the profile request.
     */
    ViewTipModule mViewTipModule;

    /**
     * Loaded in initView only when a message id extra is present. onAddBtn reads its senderId in
     * the validation path. isFriendValidation can only become true when this is non-null.
     */
    private Message mMessage;
    /**
     * Filled by updateView from the app's user info data and null until then. rightBtn checks for
     * null, but the click handlers for remark, send and add read it directly.
     */
    private UserInfo mFriendInfo;
    private UserImagesFragment mFriendImagesFragment;
    /**
     * Built lazily on the first header-button click. The delete button's visibility is decided
     * from isFriend at that moment and is not recomputed on later opens.
     */
    private ActionSheetDialog chooseDialog;

    private String mMessageId;
    /**
     * The profile owner's id. Comparing it with the account id decides the own-profile or
     * other-user mode in onResume, initView and updateView.
     */
    private String mUserId;
    private String groupRemark;// 分组的别名
    private boolean isFriendValidation = false;//如果是从好友验证页面进来的就为true。
    private boolean isFromPublic;//是否来自公聊
    /**
     * Read once in onCreate from ProductConfigs. When false, requestNewDynamic sends nothing and
     * the recent-post area keeps its layout default.
     */
    private boolean mIsFunctionDiscoveryEnabled = false;
    private int mJumpType = NOT_RECORDE_JUMP_TYPE;
    /**
     * Filled from local CarInfo entries in own-profile mode. In loadFriendsInfo it is replaced
     * wholesale by the server's car list.
     */
    private ArrayList<UserCarData> carList = new ArrayList<UserCarData>();
    private SquareRoundedAdapter mDynamicAdapter;

    /**
     * Order matters here. setContentView must come before ButterKnife.inject, since the injector
     * looks views up in the inflated layout. getIntentData must run before initView, which reads
     * mUserId and mMessageId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_home_activity);
        ButterKnife.inject(mActivity);
        mIsFunctionDiscoveryEnabled = ProductConfigs.getInstance().funcEnabledDiscovery();
        getIntentData();
        initView();
    }

    /**
     * Copies all intent extras into fields once. Later code reads the fields, not the intent,
     * except onSetResult, which writes back into the same intent.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mUserId = IntentExtra.getUserId(intent);
        isFromPublic = IntentExtra.getIsFromPublic(intent);
        shouldGoHomeAfterDelFriend = IntentExtra.getShouldGoHomeAfterDelFriend(intent);
        mMessageId = IntentExtra.getMessageId(intent);
        mJumpType = IntentExtra.getAdEventJumpType(intent);
        groupRemark = IntentExtra.getGroupRemark(intent);
    }

    /**
     * Runs on every resume, including the return from the profile editor. The owner gets an edit
     * text button and a fresh recent-post request each time. Any other user gets the more-options
     * icon that opens the action sheet.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getAccountUserId().equals(mUserId)) {
            setHeaderRightTextBtn(getString(R.string.main_tab_edit));
            requestNewDynamic();
        } else {
            if (isFromPublic || !getAccountUserId().equals(mUserId))
                setHeaderRightImageBtn(R.drawable.friend_home_more_btn);
        }
    }

    /**
     * Sets up the view only. For another user the profile data arrives asynchronously through
     * setData; for the owner it is filled synchronously from local data.
     */
    private void initView() {
        setHeaderLeftTextBtn();
        mBlockDialog = new BlockDialog(mActivity);
        mDynamicAdapter = new SquareRoundedAdapter(mActivity);
        mDynamicPicLayout.setAdapter(mDynamicAdapter);
        // The listener returns true for every event, so the grid's own item handling never runs.
        // Only ACTION_UP calls goDynamic, which makes the whole picture grid act as one button
        // that opens the post list.
        mDynamicPicLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    goDynamic();
                }
                return true;
            }
        });
        // The album fragment is declared in the layout, so it exists once setContentView has run.
        // Of its callbacks, only setViewHeight does anything: it resizes the pull header to the
        // album's height.
        mFriendImagesFragment = (UserImagesFragment) getFragmentManager().findFragmentById(R.id.friend_images_fragment);
        mFriendImagesFragment.initFragment(false, new UserImagesFragment.BackGroundSettingCallBack() {
            @Override
            public void setBackGround(String str) {
            }

            @Override
            public void setViewHeight(int height) {
                ViewUtils.setAlbumBgHeight(mActivity, mGroupPullHeadLayout, height);
            }

            @Override
            public void setAvatar(String str) {
            }
        });

        // With a message id, the message is marked opened and loaded. The description row then
        // shows either the message text, when its msgType equals "98", or a fixed phone-contacts
        // label. Without a message id, the row is hidden.
        if (MyTextUtils.isNotEmpty(mMessageId)) {
            String txt = "";
            getAppHelper().addFriendsMsgData().setMessageOpened(getAccountUserId(), mMessageId);
            mMessage = getAppHelper().getMessageData().getMessage(getAccountUserId(), mMessageId);
            if (mMessage != null) {
                MessageBody.Text messageBody = MessageBody.parseTextMsgBody(mMessage.msgBody);
                if (messageBody != null) {
                    txt = messageBody.txt;
                }
                // If the message is missing from local data, isFriendValidation stays false and
                // txt stays empty.
                isFriendValidation = "98".equals(mMessage.msgType);
            }
            ViewUtils.visible(friendDescriptionLayout);
            mFriendDescription.setText(isFriendValidation ? getString(R.string.addition_info) : getString(R.string.from));
            mFriendDescriptionTv.setText(!isFriendValidation ? "手机通讯录" : txt);
        } else {
            ViewUtils.gone(friendDescriptionLayout);
        }
        // Another user's profile takes the network path through setData. The owner's own profile
        // takes the local path and never creates mViewTipModule.
        if (!getAccountUserId().equals(mUserId))
            setData();
        else {
            // Maps each local CarInfo to UserCarData: carId to cid, plateNum to license, nickname,
            // typename to model, carBrandPath to path. The result is the same shape the server
            // returns for other users' cars.
            ArrayList<CarInfo> myCarList = getAppHelper().getCarData().getMyCarList(mUserId);
            for (int i = 0; i < myCarList.size(); i++) {
                UserCarData Item = new UserCarData();
                CarInfo info = myCarList.get(i);
                Item.cid = myCarList.get(i).carId;
                Item.license = info.plateNum;
                Item.nickname = info.nickname;
                Item.model = info.typename;
                Item.path = info.carBrandPath;
                carList.add(Item);
            }
            setCarList();
            updateView();
        }

        // Pull gestures on the header layout are allowed only when PtrDefaultHandler reports that
        // the scroll view can move in that direction.
        mGroupPullHeadLayout.setHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoPullUp(GroupPullHeadLayout frame) {
                return PtrDefaultHandler.checkContentCanBePulledUp(frame, mScrollView);
            }

            @Override
            public boolean checkCanDoPullDown(GroupPullHeadLayout felame) {
                return PtrDefaultHandler.checkCanDoRefreshDown(felame, mScrollView);
            }
        });

    }

    /**
     * Used both for the first load and to reload after a successful add. It clears the car views
     * first, so a slow reply does not leave stale rows next to new ones. Each call creates a fresh
     * ViewTipModule over the main and data layouts.
     */
    private void setData() {
        carListLayout.removeAllViews();
        // 获取该车主的车辆信息
        loadFriendsInfo();
        requestNewDynamic();
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestNewDynamic();
                loadFriendsInfo();
            }
        });
    }

    /**
     * On success, super.onSuccess runs first, then carList is replaced by the server's cars and
     * both the car rows and the profile are redrawn. The two failure paths pass different codes to
     * the tip module: "1001" for a failed response and "1002" for an error. acceptResp returns
     * false once the activity is destroyed, so late replies are not applied.
     */
    private void loadFriendsInfo() {
        UserWebService.getInstance().getFriendInfo(true, mUserId, new GetFriendInfoTaskCallback() {

            @Override
            public void onSuccess(GetFriendInfoTask.QueryParams queryParams,
                                  Void bodyParams, GetFriendInfoTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                mViewTipModule.showSuccessState();
                carList = result.result.cars;
                setCarList();
                updateView();
            }

            @Override
            public void onFailure(GetFriendInfoTask.QueryParams queryParams,
                                  Void bodyParams, GetFriendInfoTask.ResJO result) {
                super.onFailure(queryParams, bodyParams, result);
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                mViewTipModule.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Reads the profile from the app's user info data by account id and user id, not from the
     * network reply itself. It assumes that data exists. The sex value 1 shows the man icon, 2 the
     * woman icon, and any other value hides the icon.
     */
    private void updateView() {
        mFriendInfo = getAppHelper().getUserInfoData().getUserInfo(getAccountUserId(), mUserId);
        if (mFriendInfo.getSex() == 1) {
            ViewUtils.visible(mUserSex);
            mUserSex.setImageResource(R.drawable.topics_sex_man_icon);
        } else if (mFriendInfo.getSex() == 2) {
            ViewUtils.visible(mUserSex);
            mUserSex.setImageResource(R.drawable.topics_sex_woman_icon);
        } else {
            ViewUtils.gone(mUserSex);
        }
        mUserName.setText(mFriendInfo.getNickname());
        if ("1".equals(mFriendInfo.vip)) {
            ViewUtils.visible(mIdentifyPersonImg);
        } else {
            ViewUtils.gone(mIdentifyPersonImg);
        }
        // The bottom bar is shown only for another user who was not opened from the public chat. A
        // friend gets the send button and remark row. A non-friend gets only the add button, and
        // the remark row keeps whatever visibility it already had.
        if (!isFromPublic && !getAccountUserId().equals(mUserId)) {
            ViewUtils.visible(mBottomLayout);
            if (mFriendInfo.isFriend()) {
                ViewUtils.visible(sendMessageBtn, friendRemarkLayout);
                setRemarkView(mFriendInfo.getFriendRemark());
                ViewUtils.gone(addFriendBtn);
            } else {
                ViewUtils.gone(sendMessageBtn);
                ViewUtils.visible(addFriendBtn);
            }
        } else {
            ViewUtils.gone(mBottomLayout);
        }
        //背景图
        ImageLoaderHelper.displayPhotoImage(mFriendInfo.backgroundUrl, mBackgroundImg);
        //我的相册
        try {
            // Album entries are stored as JSON in obJectData. A parse failure is only logged, so
            // the sections below still fill.
            ArrayList<UserImage> friendImageList = MyJsonUtils.jsonToBean(mFriendInfo.obJectData, new TypeToken<ArrayList<UserImage>>() {
            }.getType());
            mFriendImagesFragment.setImages(friendImageList);
        } catch (Exception e) {
            Log.e("userInfo", e.getMessage(), e);
        }

        // 星座
        if (!MyTextUtils.isEmpty(mFriendInfo.getBirthday())) {

            String star = UserInfoUtils.getConstellation(mFriendInfo.getBirthday());
            mFriendCons.setText(star);
        } else {
            ViewUtils.gone(mFriendConsLayout);
        }
        //标签
        String ageTag = UserInfoUtils.getAgeTag(mActivity, String.valueOf(mFriendInfo.getSex()), mFriendInfo.getBirthday());
        if (MyTextUtils.isNotEmpty(ageTag)) {
            ViewUtils.visible(mUserAgeTag);
            mUserAgeTag.setText(ageTag);
        } else {
            ViewUtils.gone(mUserAgeTag);
        }
        //卡尔编号
        String kartorNum = mFriendInfo.getKartorNum();
        // An empty number falls back to the shared hint string. The city check below uses isBlank,
        // so a name of only spaces also falls back to the hint.
        mFriendKartorNo.setText(MyTextUtils.isEmpty(kartorNum) ? getString(R.string.friend_home_text_hint) : kartorNum);
        //城市
        String cityStr = AppHelper.getInstance().getCityData().getCityName(mFriendInfo.cityCode);
        mFriendCity.setText(MyTextUtils.isBlank(cityStr) ? getString(R.string.friend_home_text_hint) : cityStr);
        //用户爱好
        try {
            // Labels are JSON parsed into Label objects. The tag layout is emptied before adding,
            // so repeated updateView calls do not duplicate tags. Each tag is a 29 dp tall
            // TextView with 10 dp side padding and 5 dp right and bottom margins. An empty or null
            // list hides the interest row.
            ArrayList<Label> userTagList = MyJsonUtils.jsonToBean(mFriendInfo.labels, new TypeToken<ArrayList<Label>>() {
            }.getType());
            if (userTagList != null && userTagList.size() > 0) {
                ViewUtils.visible(mUserInterestLayout);
                mInterestTagLayout.removeAllViews();
                for (int i = 0; i < userTagList.size(); i++) {
                    TextView textView = new TextView(mActivity);
                    FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
                            ViewUtils.dip2px(mActivity, 29f));
                    textView.setTextColor(getResources().getColor(R.color.black_666));
                    textView.setBackgroundResource(R.drawable.car_friend_tag_bg);
                    textView.setPadding(ViewUtils.dip2px(mActivity, 10f), 0, ViewUtils.dip2px(mActivity, 10f), 0);
                    textView.setGravity(Gravity.CENTER);
                    layoutParams.setMargins(0, 0, ViewUtils.dip2px(mActivity, 5f), ViewUtils.dip2px(mActivity, 5f));
                    textView.setLayoutParams(layoutParams);
                    textView.setText(userTagList.get(i).name);
                    mInterestTagLayout.addView(textView);
                }
            } else {
                ViewUtils.gone(mUserInterestLayout);
            }
        } catch (Exception e) {
            Log.e("userInfo", e.getMessage(), e);
        }
        //心情
        String moodStr = mFriendInfo.getSignature();
        mFriendMood.setText(MyTextUtils.isEmpty(moodStr) ? getString(R.string.friend_home_mood_hint) : moodStr);


        // Shown only when the group remark extra is non-empty. Nothing here hides the row, so it
        // keeps its layout default otherwise.
        if (MyTextUtils.isNotEmpty(groupRemark)) {
            ViewUtils.visible(mGroupRemarkView);
            mGroupRemarkTxt.setText(groupRemark);
        }

    }

    /**
     * An empty list hides the whole car section. Otherwise the rows are rebuilt from carList.
     */
    private void setCarList() {
        if (carList.size() < 1) {
            ViewUtils.gone(mCarListLayout);
        } else {
            updateCarDataView();
        }
    }

    /**
     * Treats a null or empty remark as blank text, so an earlier remark does not linger.
     */
    private void setRemarkView(String remarkStr) {
        if (!MyTextUtils.isEmpty(remarkStr)) {
            mFriendRemark.setText(remarkStr);
        } else {
            mFriendRemark.setText("");
        }

    }

    /**
     * Inflates one row per car. Each row cancels any pending image load and sets the default icon
     * before loading carItem.path, so a reused view never shows an old image. Only the last row
     * hides its short divider: with 3 cars, rows 0 and 1 keep it and row 2 hides it.
     */
    private void updateCarDataView() {
        carListLayout.removeAllViews();
        for (int i = 0; i < carList.size(); i++) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.friend_home_car_item, null);
            CircularImage mCarIconImageView = (CircularImage) view.findViewById(R.id.friend_home_car_avatar);
            TextView mCarNumTextView = (TextView) view.findViewById(R.id.friend_home_car_plateno);
            TextView carType = (TextView) view.findViewById(R.id.friend_home_carType);
            View shortLine = view.findViewById(R.id.list_line_short);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = ViewUtils.dip2px(mActivity, 10f);

            UserCarData carItem = carList.get(i);
            ImageLoaderHelper.cancelDisplayTask(mCarIconImageView);
            mCarIconImageView.setImageResource(R.drawable.car_default_icon_dp_40);
            ImageLoaderHelper.displayAvatar(carItem.path, mCarIconImageView);

            String displayName = carItem.getDisplayName();
            mCarNumTextView.setText(displayName);

            carType.setText(MyTextUtils.isEmpty(carItem.model) ? getString(R.string.friend_home_text_hint) : carItem.model);

            if (i == carList.size() - 1) {
                ViewUtils.gone(shortLine);
            }
            carListLayout.addView(view,params);
        }

    }

    /**
     * Starts the remark editor with request code 2060. onActivityResult reads the returned text
     * from that code.
     */
    @OnClick(R.id.friend_home_remark)
    void onUpdateRemarkBtn() {
        ActivityNav.user().startUpdateRemark(mActivity, mFriendInfo.getUserId(),
                mFriendInfo.getFriendRemark(), ((BaseActivity) mActivity).getPageInfo(), 2060);
    }

    /**
     * Opening a chat takes two requests. getGroup for the friend id with "1" yields a gid, and
     * requestGroupMembersInfo then opens the chat. The block dialog stays up across both steps and
     * is dismissed by whichever step ends the flow.
     */
    @OnClick(R.id.friend_home_send_btn)
    void onSendBtn() {
        mBlockDialog.show();
        GroupWebService.getInstance().getGroup(true, mFriendInfo.getUserId(), "1", new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                requestGroupMembersInfo(resJO.result.gid);
            }

            @Override
            public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * The chat starts only when the reply has a result with a non-empty gid. Otherwise the dialog
     * is dismissed and nothing else happens.
     */
    void requestGroupMembersInfo(String groupId) {
        GroupWebService.getInstance().getGroupInfoAndMember(true, groupId, new GetGroupInfoAndMemberTaskCallback() {
            @Override
            public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                mBlockDialog.dismiss();
                if (result.result != null && MyTextUtils.isNotEmpty(result.result.gid))
                    ActivityNav.chat().startManChat(mActivity, result.result.gid, String.valueOf(result.result.gtype), null);
            }

            @Override
            public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                super.onFailure(queryParams, bodyParams, result);
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, result);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Does nothing until the profile is loaded and non-empty, because the sheet's contents depend
     * on mFriendInfo.isFriend.
     */
    @OnClick(R.id.header_right_btn)
    void rightBtn() {

        if (mFriendInfo == null || mFriendInfo.isEmptyContent()) {
            return;
        }
        KartorStatsCommonAgent.onEvent(mActivity, "240102");
        if (chooseDialog == null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            chooseDialog = new ActionSheetDialog(mActivity);
            View rootView = inflater.inflate(R.layout.friend_home_right_btn_action_sheet, null);
            chooseDialog.setContentView(rootView);
            Button delBtn = (Button) rootView.findViewById(R.id.friend_home_delete_btn);
            Button reportBtn = (Button) rootView.findViewById(R.id.friend_home_report_btn);
            Button cancelBtn = (Button) rootView.findViewById(R.id.action_sheet_cancel_btn);
            // For a non-friend, the delete button is hidden and report gets the single-button
            // background, since it is the only action left above cancel.
            if (mFriendInfo.isFriend()) {
                ViewUtils.visible(delBtn);
            } else {
                ViewUtils.gone(delBtn);
                reportBtn.setBackgroundResource(R.drawable.activity_sheet_single_btn);
            }
            delBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseDialog.dismiss();
                    // The sheet is dismissed before the confirm dialog opens. Only BUTTON_POSITIVE
                    // calls setDeleteFriend; the negative choice just closes the dialog.
                    DialogUtils.showAlertDialogChoose(mActivity, "删除好友", getString(R.string.friend_home_del_content), "删除", "不删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                setDeleteFriend();
                            }
                        }

                    });
                }
            });
            reportBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KartorStatsCommonAgent.onEvent(mActivity, "240104");
                    ActivityNavDiscovery.getInstance().startUserInformActivity(mActivity, "5", mUserId, mPageInfo);
                    chooseDialog.dismiss();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseDialog.dismiss();
                }
            });
        }
        chooseDialog.show();
    }

    /**
     * Opens the owner's profile editor with request code 2056. A RESULT_OK return triggers
     * updateView to reread the cached profile.
     */
    @OnClick(R.id.header_right_text)
    void startEditUser() {
        ActivityNav.user().startUserInfo(mActivity, mPageInfo, 2056);
    }

    /**
     * On success it marks the message agreed and removes the one-to-one chat for bodyJO.friendid
     * before leaving. In the non-home path, setIsFriend(2) runs before onSetResult, so the caller
     * receives the post-deletion friend flag.
     */
    private void setDeleteFriend() {
        KartorStatsCommonAgent.onEvent(mActivity, "240103");
        mBlockDialog.show();
        UserWebService.getInstance().deleteFriend(true, mFriendInfo.getUserId(), new MyAppServerTaskCallback<DeleteFriendTask.QueryParams,
                DeleteFriendTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(DeleteFriendTask.QueryParams queryParams, DeleteFriendTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                getAppHelper().addFriendsMsgData().setMessageAgreed(getAccountUserId(), mMessageId);
                getAppHelper().getMessageController().deletePersonToPersonGroupChat(getAccountUserId(), bodyJO.friendid);
                ToastUtils.show(mActivity, getString(R.string.delete_success));
                if (shouldGoHomeAfterDelFriend) {
                    ActivityNav.home().startHomeActivity(mActivity, null);
                    finish();
                } else {
                    mFriendInfo.setIsFriend(2);
                    onSetResult();
                    finish();
                }
            }

            @Override
            public void onFailure(DeleteFriendTask.QueryParams queryParams, DeleteFriendTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, getString(R.string.delete_fail));
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Logs one of two ad events, chosen by whether mJumpType is 102. There are then three paths.
     * Validation mode answers the request using mMessage.senderId. A user who requires validation
     * opens the validation screen without a request. Any other user is added directly. The two
     * network paths share requestSuccess, requestFailure and requesError.
     */
    @OnClick(R.id.friend_home_add_btn)
    void onAddBtn() {
        if (mJumpType == 102) {
            KartorStatsCommonAgent.onADEvent(mActivity, "ad3015", mFriendInfo.getUserId());
        } else {
            KartorStatsCommonAgent.onADEvent(mActivity, "ad3012", mFriendInfo.getUserId());
        }
        if (isFriendValidation) {
            mBlockDialog.show();
            UserWebService.getInstance().setFriendRequestVerity(true, mMessage.senderId, new MyAppServerTaskCallback<SetFriendRequestVerityTask.QueryParams,
                    SetFriendRequestVerityTask.BodyJO, AppServerResJO>() {
                @Override
                public void onSuccess(SetFriendRequestVerityTask.QueryParams queryParams, SetFriendRequestVerityTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                    requestSuccess();
                }

                @Override
                public void onFailure(SetFriendRequestVerityTask.QueryParams queryParams, SetFriendRequestVerityTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                    requestFailure();
                }

                @Override
                public void onError(Throwable error) {
                    requesError();
                }

                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            });

        } else if (mFriendInfo.needFriendValidate()) {
            // 跳转到验证页面
            // 验证详细信息
            ActivityNav.user().startFriendValidation(mActivity, mFriendInfo.getUserId(), ((BaseActivity) mActivity).getPageInfo());

        } else {
            mBlockDialog.show();
            UserWebService.getInstance().addFriend(true, mFriendInfo.getUserId(), null, new MyAppServerTaskCallback<AddFriendTask.QueryParams, AddFriendTask.BodyJO, AppServerResJO>() {
                @Override
                public void onSuccess(AddFriendTask.QueryParams queryParams, AddFriendTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                    requestSuccess();
                }

                @Override
                public void onFailure(AddFriendTask.QueryParams queryParams, AddFriendTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                    requestFailure();
                }

                @Override
                public void onError(Throwable error) {
                    requesError();
                }

                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            });
        }
    }

    /**
     * A non-empty newsnum shows the post area with that count. Pictures are replaced only when the
     * list is non-empty, so an empty list leaves earlier pictures in place. Failures and errors
     * are ignored, leaving the area as it was.
     */
    private void requestNewDynamic() {
        if (mIsFunctionDiscoveryEnabled) {
            UserWebService.getInstance().getUserNewDynamic(true, mUserId, new MyAppServerTaskCallback<GetUserNewDynamicTask.QueryParams, Void, GetUserNewDynamicTask.ResJO>() {
                @Override
                public void onSuccess(GetUserNewDynamicTask.QueryParams queryParams, Void v, GetUserNewDynamicTask.ResJO resJO) {
                    if (resJO != null && resJO.result != null && MyTextUtils.isNotEmpty(resJO.result.newsnum)) {
                        ViewUtils.visible(mNewDynamicLayout);
                        mDynamicNum.setText(resJO.result.newsnum);
                        if (resJO.result.newspic != null && resJO.result.newspic.size() > 0)
                            mDynamicAdapter.setDate(resJO.result.newspic);
                    } else {
                        ViewUtils.gone(mNewDynamicLayout);
                    }
                }

                @Override
                public void onFailure(GetUserNewDynamicTask.QueryParams queryParams, Void v, GetUserNewDynamicTask.ResJO resJO) {
                }

                @Override
                public void onError(Throwable error) {
                }

                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            });
        }
    }

    /**
     * Reached both from the post area's click binding and from the picture grid's ACTION_UP, so
     * every tap logs both events.
     */
    @OnClick(R.id.friend_info_dynamic)
    void goDynamic() {
        KartorStatsCommonAgent.onEvent(mActivity, "240101");
        StatisticsUtils.onEvent(mActivity, "personal_trends");
        ActivityNavUser.getInstance().startLatestNewsActivity(mActivity, mUserId, ((BaseActivity) mActivity).getPageInfo());
    }

    /**
     * Calls setData to reload the profile, so the bottom bar switches from add to send once the
     * cached info marks the user as a friend. The message is marked agreed only when the page was
     * opened from a message.
     */
    private void requestSuccess() {
        mBlockDialog.dismiss();
        if (MyTextUtils.isNotEmpty(mMessageId))
            getAppHelper().addFriendsMsgData().setMessageAgreed(getAccountUserId(), mMessageId);
        setData();
        ToastUtils.show(mActivity, "好友添加成功");
    }

    private void requestFailure() {
        mBlockDialog.dismiss();
        ToastUtils.show(mActivity, "好友添加失败");
    }

    private void requesError() {
        mBlockDialog.dismiss();
        ToastUtils.showError(mActivity);
    }

    /**
     * Writes the friend flag into the launching intent and returns it with RESULT_OK. When the
     * profile never loaded, no result is set and the caller sees the default.
     */
    void onSetResult() {
        if (mFriendInfo != null) {
            Intent intent = getIntent();
            IntentExtra.setIsFriend(intent, mFriendInfo.isFriend());
            setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * Both back paths, header button and system back, set the result before finishing, so the
     * caller always gets the current friend flag when it is known.
     */
    @Override
    protected void onBackBtnClick() {
        onSetResult();
        finish();
    }

    @Override
    public void onBackPressed() {
        onSetResult();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Request code 2060 comes from the remark editor and shows the returned text without a reload.
     * Code 2056 comes from the profile editor and rereads the cached profile. Other codes and
     * non-OK results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2060:
                if (resultCode == Activity.RESULT_OK) {
                    String personalityStr = IntentExtra.getContent(data);
                    setRemarkView(personalityStr);
                }
                break;
            case 2056:
                if (resultCode == Activity.RESULT_OK) {
                    updateView();
                }
                break;
        }

    }
}

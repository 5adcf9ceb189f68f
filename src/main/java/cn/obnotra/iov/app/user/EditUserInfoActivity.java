/*
 * Lets the signed-in user edit their own profile and save it in one request. onCreate loads the
 * cached UserInfo for the account. initView then wires the header, the images fragment, the
 * birthday picker and the pull handler before updateView fills the rows from that object. Each row
 * opens either a dialog (sex, birthday), whose choice is written straight into the views and
 * mUserInfo, or another screen, whose result comes back through onActivityResult under request
 * codes 2030, 2033, 2034, 2053 or 2057. saveUserInfo builds the update body from the row
 * TextViews, fields of mUserInfo and any new image urls, and closes the screen with RESULT_OK on
 * success.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.RefreshDataEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoDynamicFieldTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.obnotra.iov.app.widget.pullOnDetail.PtrDefaultHandler;
import cn.obnotra.iov.app.widget.pullOnDetail.PtrHandler;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.google.gson.reflect.TypeToken;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

public class EditUserInfoActivity extends BaseActivity {

    public static final int REQUEST_CAPTURE_IMAGE = 20121;
    public static final int REQUEST_SELECT_IMAGE = 20122;
    public static final int REQUEST_CROP_IMAGE = 20123;

    private static final String TAG = EditUserInfoActivity.class.getSimpleName();

    /**
     * The profile being edited. Sex and the city and province codes are changed in place on this
     * object, and saveUserInfo reads them back from it.
     */
    private UserInfo mUserInfo;
    /**
     * Interest labels, shown as chips and sent on save. The list starts empty and is replaced as a
     * whole by updateView or by the 2053 result. showInterestTag copes with it being null.
     */
    private List<Label> mInterestLabels = new ArrayList<>();

    /**
     * Null until the images fragment reports a new avatar or background. While null, saveUserInfo
     * sends the value already stored in mUserInfo.
     */
    private String avatarUrl;
    private String backgroundUrl;

    @InjectView(R.id.user_info_scroll_view)
    ScrollView mScrollView;

    @InjectView(R.id.user_info_pull_head_layout)
    GroupPullHeadLayout mGroupPullHeadLayout;

    @InjectView(R.id.bg_img_view)
    SquareImageView mBackgroundImg;

    @InjectView(R.id.user_info_kartorNo_tv)
    TextView mUserKartorNoTv;

    @InjectView(R.id.item_right_arrow)
    View mItemRightArraw;

    @InjectView(R.id.user_info_nickName_tv)
    TextView mUserNickNameTv;

    @InjectView(R.id.user_info_mood_tv)
    TextView mUserMoodTv;

    @InjectView(R.id.user_info_sex_tv)
    TextView mUserSexTv;//1帅哥,2美女,0未知

    @InjectView(R.id.user_info_birth_tv)
    TextView mUserBirthTv;

    @InjectView(R.id.age_tag)
    TextView mUserAgeTag;

    @InjectView(R.id.user_info_city_tv)
    TextView mUserCityTv;

    @InjectView(R.id.flow_layout)
    FlowLayout mInterestTagLayout;

    /**
     * The sex chooser, built on the first tap and reused afterwards.
     */
    private ActionSheetDialog chooseDialog;

    private UserImagesFragment mUserImagesFragment;
    /**
     * The birthday picker, created in initView. updateView and onSetBirth set its current date
     * from the shown birthday before it opens.
     */
    DateActionSheetDialog dateActionSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_activity);
        ButterKnife.inject(mActivity);
        // Must run before initView, which reads mUserInfo throughout.
        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getAccountUserId());
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A null or empty path is ignored, so the image already shown stays.
     */
    public void setBackground(String imagePath) {
        if (MyTextUtils.isNotEmpty(imagePath)) {
            ImageLoaderHelper.displayPhotoImage(imagePath, mBackgroundImg);
        }
    }


    /**
     * Nickname, birthday and signature are read from the TextViews, because the 2030 and 2033
     * results and the birthday picker update those views. Sex and the city codes come from
     * mUserInfo, which the sex sheet and the 2057 result change. The block dialog stays up until
     * one of the three callbacks below dismisses it.
     */
    @OnClick(R.id.header_right_text)
    void saveUserInfo() {
        mBlockDialog.show();

        UpdateMyInfoDynamicFieldTask.BodyJOBuilder bodyJOBuilder = UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create()
                .sex(mUserInfo.getSex())
                .province(mUserInfo.provinceCode)
                .city(mUserInfo.cityCode)
                .nickname(mUserNickNameTv.getText().toString())
                .avatar(avatarUrl == null ? mUserInfo.getAvatarPath() : avatarUrl)
                .backgroundUrl(backgroundUrl == null ? mUserInfo.backgroundUrl : backgroundUrl)
                .birthday(mUserBirthTv.getText().toString())
                .signature(mUserMoodTv.getText().toString())
                .interestTag(mInterestLabels);

        UserWebService.getInstance().updateMyInfo(true, bodyJOBuilder, new UpdateMyInfoDynamicFieldTaskCallback() {

            @Override
            public void onSuccess(UpdateMyInfoDynamicFieldTask.QueryParams queryParams, Map<String, Object> bodyJO, AppServerResJO appServerResJO) {
                super.onSuccess(queryParams, bodyJO, appServerResJO);
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, mActivity.getString(R.string.save_success));
                // RESULT_OK with no extras tells the caller that the profile changed.
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(UpdateMyInfoDynamicFieldTask.QueryParams queryParams, Map<String, Object> bodyJO, AppServerResJO appServerResJO) {
                // On failure or error the screen stays open, so the edits are kept and the save
                // can be tried again.
                super.onFailure(queryParams, bodyJO, appServerResJO);
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, mActivity.getString(R.string.save_failure));
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, mActivity.getString(R.string.save_failure));
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the activity has been destroyed.
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Back closes without saving but still reports RESULT_OK, the same result as a successful
     * save. onBackPressed routes here too, so both ways out behave the same.
     */
    @Override
    protected void onBackBtnClick() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.person_info));
        setHeaderRightTextBtn(getString(R.string.save));

        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity);

        mUserImagesFragment = (UserImagesFragment) getFragmentManager().findFragmentById(R.id.user_images_fragment);

        // The callbacks keep the header background, the header height and the pending avatar and
        // background urls in step with what the fragment reports.
        mUserImagesFragment.initFragment(true, new UserImagesFragment.BackGroundSettingCallBack() {
            @Override
            public void setBackGround(String url) {
                setBackground(url);
                // Remembered so that saveUserInfo sends the new background instead of the stored
                // one.
                backgroundUrl = url;
            }

            @Override
            public void setViewHeight(int size) {
                ViewUtils.setAlbumBgHeight(mActivity, mGroupPullHeadLayout, size);

            }

            @Override
            public void setAvatar(String url) {
                EditUserInfoActivity.this.avatarUrl = url;
            }
        });
        // For example, a ratio of 80 from UserInfoUtils gives the label 完整度80%, meaning
        // completeness 80%.
        String Fulls = "完整度" + UserInfoUtils.getFullRatio(mUserInfo) + "%";
        mUserImagesFragment.setFullRatioTv(Fulls);
        Calendar c = Calendar.getInstance();
        // The picker's range runs from this same month and day one hundred years ago up to today.
        // If the current year is Y, the earliest year offered is Y-100.
        int minYear = c.get(Calendar.YEAR) - 100, minMonth = c.get(Calendar.MONTH), minDay = c.get(Calendar.DAY_OF_MONTH);
        int todayYear = c.get(Calendar.YEAR), todayMonth = c.get(Calendar.MONTH), todayDay = c.get(Calendar.DAY_OF_MONTH);
        dateActionSheet = new DateActionSheetDialog(mActivity, minYear, minMonth, minDay, todayYear, todayMonth, todayDay);
        // Starting point when no birthday is stored. updateView below overrides it when a valid
        // birthday exists.
        dateActionSheet.setNowDate(1990, 1, 1);
        dateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int day) {
                // The picked date goes both into the view, which saveUserInfo reads, and into
                // mUserInfo. The age tag is then recomputed, because it depends on the birthday
                // text.
                String nowDate = MyDateUtils.userBirthdayFormat(year, month, day);
                mUserBirthTv.setText(nowDate);
                mUserInfo.setBirthday(nowDate);
                setAgeTagTxt();
            }
        });
        // Must follow the creation of the picker, because updateView calls setNowDate on it.
        updateView();
        initUserBean();
        // Both pull checks are handed to PtrDefaultHandler, measured against mScrollView.
        mGroupPullHeadLayout.setHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoPullUp(GroupPullHeadLayout frame) {
                return PtrDefaultHandler.checkContentCanBePulledUp(frame, mScrollView);
            }

            @Override
            public boolean checkCanDoPullDown(GroupPullHeadLayout frame) {
                return PtrDefaultHandler.checkCanDoRefreshDown(frame, mScrollView);
            }
        });
    }

    private void initUserBean() {
        // The row shows the city name looked up from the stored city code.
        String cityName = getAppHelper().getCityData().getCityName(mUserInfo.cityCode);
        mUserCityTv.setText(cityName);
    }

    private void updateView() {
        if (mUserInfo != null) {

            setBackground(mUserInfo.backgroundUrl);
            // Images and labels are decoded from JSON strings held on mUserInfo. Any exception is
            // logged and skips the rest of this try block. So a bad image list also leaves the
            // labels unparsed, and mInterestLabels keeps its previous value.
            try {
                ArrayList<UserImage> userImageList = MyJsonUtils.jsonToBean(
                        mUserInfo.obJectData, new TypeToken<ArrayList<UserImage>>() {
                        }.getType()
                );

                // A null image list leaves the fragment as it was.
                if (userImageList != null) {
                    mUserImagesFragment.setImages(userImageList);
                }
                mInterestLabels = MyJsonUtils.jsonToBean(mUserInfo.labels, new TypeToken<ArrayList<Label>>() {
                        }.getType()
                );
                showInterestTag();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            String kartorNum = mUserInfo.getKartorNum();
            // An empty number leaves the arrow visible, so the row can still be set. Once a number
            // exists it is shown and the arrow is hidden, which matches onSetKartorNo refusing to
            // change it.
            if (MyTextUtils.isEmpty(kartorNum)) {
                ViewUtils.visible(mItemRightArraw);
            } else {
                mUserKartorNoTv.setText(kartorNum);
                ViewUtils.gone(mItemRightArraw);
            }

            mUserNickNameTv.setText(mUserInfo.getNickname());

            mUserMoodTv.setText(mUserInfo.getSignature());

            String sexText = "";
            // Only 1 and 2 get a label. Any other value, such as 0, leaves the row blank.
            switch (mUserInfo.getSex()) {
                case 1:
                    sexText = getString(R.string.man);
                    mUserInfo.setSex(1);
                    break;
                case 2:
                    sexText = getString(R.string.woman);
                    mUserInfo.setSex(2);
                    break;
            }
            mUserSexTv.setText(sexText);

            String bth = mUserInfo.getBirthday();
            if (MyTextUtils.isEmpty(bth)) {
                mUserBirthTv.setText("");
            } else {
                try {
                    // A stored value such as 1990-05-12 splits into three parts, sets the picker
                    // to 1990, 5, 12 and is then shown as it is. Fewer than three parts blank the
                    // row. A part that is not a number is only logged, and the row keeps its
                    // previous text.
                    String[] dateArr = bth.split("-");
                    if (dateArr.length >= 3) {
                        int dateYear = Integer.parseInt(dateArr[0]),
                                dateMonth = Integer.parseInt(dateArr[1]),
                                dateDay = Integer.parseInt(dateArr[2]);
                        dateActionSheet.setNowDate(dateYear, dateMonth, dateDay);
                        mUserBirthTv.setText(bth);
                        // The age tag is refreshed here as well, because it needs both sex and the
                        // birthday text.
                        setAgeTagTxt();
                    } else {
                        mUserBirthTv.setText("");
                    }
                } catch (NumberFormatException numberEx) {
                    Log.e(TAG, numberEx.getMessage());
                } catch (PatternSyntaxException patternEx) {
                    Log.e(TAG, patternEx.getMessage());
                }
            }

        }
    }

    private void showInterestTag() {
        if (mInterestLabels != null) {
            // Old chips are removed first, so calling this again after a 2053 result does not add
            // duplicates.
            mInterestTagLayout.removeAllViews();
            for (int i = 0; i < mInterestLabels.size(); i++) {
                TextView textView = new TextView(mActivity);
                // Each chip is 29dp high and as wide as its text, with 10dp padding on both sides
                // and a 5dp gap to the right and below.
                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(
                        FlowLayout.LayoutParams.WRAP_CONTENT, ViewUtils.dip2px(mActivity, 29));
                textView.setTextColor(getResources().getColor(R.color.black_666));
                textView.setBackgroundResource(R.drawable.car_friend_tag_bg);
                textView.setPadding(ViewUtils.dip2px(mActivity, 10), 0, ViewUtils.dip2px(mActivity, 10), 0);
                textView.setGravity(Gravity.CENTER);
                layoutParams.setMargins(0, 0, ViewUtils.dip2px(mActivity, 5), ViewUtils.dip2px(mActivity, 5));
                textView.setLayoutParams(layoutParams);
                textView.setText(mInterestLabels.get(i).name);
                mInterestTagLayout.addView(textView);
            }
        }
    }

    @OnClick(R.id.user_info_kartorNo)
    void onSetKartorNo() {
        if (mUserInfo != null) {
            // Checks the shown text rather than mUserInfo, so a number set through the 2034 result
            // in this session also blocks a second edit.
            String kartorNum = mUserKartorNoTv.getText().toString();
            if (MyTextUtils.isNotEmpty(kartorNum)) {
                // The toast says the number already exists and cannot be changed.
                ToastUtils.show(mActivity, "驾图号已存在，不能修改");
            } else {
                ActivityNav.user().startUpdateKartorNo(
                        mActivity, mPageInfo, 2034);
            }
        }
    }

    @OnClick(R.id.user_info_nickName)
    void onSetNickName() {
        // The edited nickname comes back under request code 2030, the mood under 2033 (two
        // handlers below), and onActivityResult handles both.
        ActivityNav.user().starCommonUserItemEditActivity(mActivity, 2030,
                mUserNickNameTv.getText().toString(), true, mPageInfo);
    }

    @OnClick(R.id.user_info_mood)
    void onSetMood() {
        ActivityNav.user().startUpdateMood(mActivity, mUserMoodTv.getText().toString(), true, mPageInfo, 2033);
    }

    @OnClick(R.id.user_info_sex)
    void onSetSex() {
        // The dialog and its layout are built only once. Later taps just show the same dialog
        // again.
        if (chooseDialog == null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            chooseDialog = new ActionSheetDialog(mActivity);
            View rootView = inflater.inflate(R.layout.user_sex_action_sheet, null);
            chooseDialog.setContentView(rootView);

            Button manBtn = (Button) rootView.findViewById(R.id.action_sheet_man_btn);
            Button womanBtn = (Button) rootView.findViewById(R.id.action_sheet_woman_btn);
            Button cancelBtn = (Button) rootView.findViewById(R.id.action_sheet_cancel_btn);

            // All three buttons share mSheetListener, which tells them apart by view id.
            manBtn.setOnClickListener(mSheetListener);
            womanBtn.setOnClickListener(mSheetListener);
            cancelBtn.setOnClickListener(mSheetListener);

        }
        chooseDialog.show();

    }

    @OnClick(R.id.user_info_birth)
    void onSetBirth() {
        // The picker is first synced with the shown birthday, so reopening starts at the date
        // chosen last. Empty text or "0" skips the sync and keeps the picker's current date.
        String bth = mUserBirthTv.getText().toString();
        if (!MyTextUtils.isEmpty(bth) && !"0".equals(bth)) {
            try {
                String[] dateArr = bth.split("-");
                if (dateArr.length >= 3) {
                    int dateYear = Integer.parseInt(dateArr[0]),
                            dateMonth = Integer.parseInt(dateArr[1]),
                            dateDay = Integer.parseInt(dateArr[2]);
                    dateActionSheet.setNowDate(dateYear, dateMonth, dateDay);
                }
            } catch (NumberFormatException numberEx) {
                Log.e(TAG, numberEx.getMessage());
            } catch (PatternSyntaxException patternEx) {
                Log.e(TAG, patternEx.getMessage());
            }
        }
        dateActionSheet.show();
    }

    @OnClick(R.id.user_info_city)
    void onSetCity() {
        ActivityNavCommon.getInstance().startSelectCityActivity(mActivity,
                2057, "", mPageInfo);
    }

    private View.OnClickListener mSheetListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dismissed for every button. The cancel button has no case below and changes nothing
            // else.
            chooseDialog.dismiss();
            switch (v.getId()) {
                case R.id.action_sheet_man_btn:
                    mUserSexTv.setText(R.string.man);
                    mUserInfo.setSex(1);
                    // The age tag depends on sex, so it is refreshed after each change.
                    setAgeTagTxt();
                    break;
                case R.id.action_sheet_woman_btn:
                    mUserSexTv.setText(R.string.woman);
                    mUserInfo.setSex(2);
                    setAgeTagTxt();
                    break;
            }

        }
    };

    /**
     * The tag is shown only when sex is 1 or 2 and a birthday is displayed. For example, sex 0 or
     * an empty birthday hides it. Sex is passed to getAgeTag as a string, such as "2".
     */
    private void setAgeTagTxt() {

        String bth = mUserBirthTv.getText().toString();
        if ((mUserInfo.getSex() != 1 && mUserInfo.getSex() != 2) || !MyTextUtils.isNotEmpty(bth)) {
            ViewUtils.gone(mUserAgeTag);
        } else {
            ViewUtils.visible(mUserAgeTag);
            String ageTag = UserInfoUtils.getAgeTag(mActivity,
                    String.valueOf(mUserInfo.getSex()),
                    bth);
            mUserAgeTag.setText(ageTag);
        }
    }

    @OnClick(R.id.set_interest_tag)
    void setInterestTag() {
        // The current labels are handed to the tag screen, and the edited list comes back under
        // request code 2053.
        ActivityNavUser.getInstance().startInterestTag(mActivity, mPageInfo, mInterestLabels, true, 2053);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored. The nickname, mood and number results change
        // only the TextViews, which saveUserInfo reads later.
        switch (requestCode) {
            case 2030:
                if (resultCode == Activity.RESULT_OK) {
                    String nickName = IntentExtra.getContent(data);
                    mUserNickNameTv.setText(nickName);
                }
                break;
            case 2033:
                if (resultCode == Activity.RESULT_OK) {
                    String mood = IntentExtra.getContent(data);
                    mUserMoodTv.setText(mood);
                }
                break;
            case 2034:
                if (resultCode == Activity.RESULT_OK) {
                    String kartorNumber = IntentExtra.getContent(data);
                    mUserKartorNoTv.setText(kartorNumber);
                }
                break;
            case 2057:
                if (resultCode == Activity.RESULT_OK) {
                    String cityName = IntentExtra.getCityName(data);
                    mUserInfo.cityCode = IntentExtra.getCityCode(data);
                    // The province code is derived from the new city code, so the two stay
                    // consistent for saveUserInfo.
                    mUserInfo.provinceCode = AppHelper.getInstance().getCityData().getProvinceCode(mUserInfo.cityCode);
                    mUserCityTv.setText(cityName);
                }
                break;
            case 2053:
                if (resultCode == Activity.RESULT_OK) {
                    mInterestLabels = IntentExtra.getUserLabels(data);
                    showInterestTag();
                }
                break;
            default:
                break;

        }
        // Posted after every result, whatever the request code and whether or not it succeeded.
        EventBusManager.global().post(new RefreshDataEvent(true));
    }
}

/*
 * Shows a car's chat settings: the car's avatar, name and plate, whether group message
 * notifications are on, and actions to open the car's home page, open notification settings or
 * clear the group's messages. onCreate reads the car and group ids from the launching intent. Each
 * onResume reloads the stored CarInfo for the current account and renders it. It also starts a
 * group info request, and on success that request copies nickname, plate and avatar onto the same
 * CarInfo and renders it again. mTitle is set while rendering the name and is passed on to the
 * notification settings screen, so that screen gets the name that was last rendered.
 */
package cn.obnotra.iov.app.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * 车辆聊天设置
 */
public class CarChatSettingActivity extends BaseActivity {

    /**
     * 消息通知按钮
     */
    @InjectView(R.id.news_notification)
    FullHorizontalButton mNewsNotification;

    /**
     * 车辆头像
     */
    @InjectView(R.id.car_head_icon)
    CircularImage mCarHeadIcon;

    /**
     * 名称
     */
    @InjectView(R.id.car_display_name)
    TextView mCarDialayName;

    /**
     * 车牌号
     */
    @InjectView(R.id.car_plate_text)
    TextView mCarPlateText;

    /**
     * Badge that updateView shows when the car's device type counts as enterprise and hides
     * otherwise.
     */
    @InjectView(R.id.common_car_device_type_enterprise)
    ImageView mCommonCarDeviceTypeEnterprise;

    /**
     * 车辆ID
     */
    private String carId;

    /**
     * 群组ID
     */
    private String groupId;

    /**
     * Reassigned from stored car data on every onResume; when it is null, every render step and
     * the copy of server fields into it are skipped.
     */
    private CarInfo mCarInfo;
    /**
     * Display name captured by the last name render; it stays null until a CarInfo has been
     * rendered, and it is what the notification settings screen receives.
     */
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_chat_setting);
        ButterKnife.inject(this);

        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.chat_set));
        setPageInfoStatic();

        // Both ids are read once here, before any onResume, which uses them for the lookup and the
        // request.
        carId = IntentExtra.getCarId(getIntent());
        groupId = IntentExtra.getGroupId(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded on every resume, so changes stored while this screen was in the background show
        // up on return.
        mCarInfo = getAppHelper().getCarData().getCarInfo(getAccountUserId(), carId);

        //获取车辆名称和车牌号
        getMemberData();

        // Renders stored data at once; the request started just above renders again from its
        // callback if it succeeds.
        updateView();
    }

    /**
     * Renders avatar, name and plate, and the enterprise badge; when mCarInfo is null the layout
     * keeps whatever it last showed.
     */
    private void updateView() {
        if (mCarInfo != null) {
            updateCarHeadIcon();
            updateCarDialayName();

            if (CarInfo.isCarDeviceTypeEnterprise(mCarInfo.carDeviceType)) {
                ViewUtils.visible(mCommonCarDeviceTypeEnterprise);
            } else {
                ViewUtils.gone(mCommonCarDeviceTypeEnterprise);
            }
        }
    }

    private void updateCarHeadIcon() {
        if (mCarInfo != null) {
            ImageLoaderHelper.displayAvatar(mCarInfo.avatarPath, mCarHeadIcon);
        }
    }

    /**
     * Picks one of four layouts from which of nickname and plate are empty. Example: nickname
     * empty and plate "A12345" shows only the plate, in title color at 16dip; both set shows the
     * nickname plus the plate in content color at 14dip, so the plate reads as secondary text.
     */
    private void updateCarDialayName() {
        if (mCarInfo != null) {
            // Taken before the branches, so mTitle follows getDisplayName whichever layout is
            // chosen below.
            mTitle = mCarInfo.getDisplayName();
            if (TextUtils.isEmpty(mCarInfo.nickname) && TextUtils.isEmpty(mCarInfo.plateNum)) {     //车牌号和名称都为空
                ViewUtils.visible(mCarDialayName);
                ViewUtils.gone(mCarPlateText);
                // With neither value present, a fixed placeholder string stands in for the name.
                mCarDialayName.setText(R.string.user_car_no_display_name_string);
            } else if (TextUtils.isEmpty(mCarInfo.nickname) && !TextUtils.isEmpty(mCarInfo.plateNum)) { //没有车辆名称，显示车牌号
                ViewUtils.gone(mCarDialayName);
                ViewUtils.visible(mCarPlateText);

                mCarPlateText.setText(mCarInfo.plateNum);
                mCarPlateText.setTextColor(
                        getResources().getColor(R.color.common_list_title_color));
                mCarPlateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            } else if (!TextUtils.isEmpty(mCarInfo.nickname) && TextUtils.isEmpty(
                    mCarInfo.plateNum)) {            //车牌号为空，只显示名称
                ViewUtils.visible(mCarDialayName);
                ViewUtils.gone(mCarPlateText);

                mCarDialayName.setText(mCarInfo.nickname);
            } else {                 //有车辆名称和车牌号，都要显示
                ViewUtils.visible(mCarDialayName, mCarPlateText);

                mCarDialayName.setText(mCarInfo.nickname);
                mCarPlateText.setText(mCarInfo.plateNum);
                mCarPlateText.setTextColor(
                        getResources().getColor(R.color.common_list_content_color));
                mCarPlateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }

            mCarDialayName.setFocusable(true);
            mCarDialayName.setFocusableInTouchMode(true);
            mCarDialayName.requestFocus();
        }
    }

    /**
     * 获取车辆名称/车牌号/头像/消息通知状态
     */
    private void getMemberData() {
        GroupWebService.getInstance().getGroupInfoAndMember(true, groupId,
                new GetGroupInfoAndMemberTaskCallback() {
                    @Override
                    public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams,
                                          Void body, GetGroupInfoAndMemberTask.ResJO resJO) {
                        // Continues only when the response, its result and its member list are all
                        // present; otherwise nothing on screen changes.
                        if (MyObjectUtils.isAllNotNull(resJO, resJO.result, resJO.result.members)) {
                            // The member whose mid is this car's id holds this car's data.
                            GetGroupInfoAndMemberTask.ResJO.Member member = null;
                            for (GetGroupInfoAndMemberTask.ResJO.Member item : resJO.result.members) {
                                // A null entry is skipped, a null carId matches nothing, and the
                                // first matching member wins.
                                if (item != null && carId != null && carId.equals(item.mid)) {
                                    member = item;
                                    break;
                                }
                            }

                            if (member != null) {
                                if (mCarInfo != null) {
                                    // Server values overwrite the in-memory CarInfo, null ones
                                    // included; the next onResume replaces this object with a
                                    // fresh copy from stored data.
                                    mCarInfo.nickname = member.nickname;
                                    mCarInfo.plateNum = member.plate;
                                    mCarInfo.avatarPath = member.path;
                                    updateCarHeadIcon();
                                    updateCarDialayName();
                                }

                                // Only "0" or "1" changes the hint; any other value, null
                                // included, leaves the current hint in place.
                                if ("0".equals(member.overallright)) {              //消息通知未打开
                                    mNewsNotification.setHintText(getString(R.string.not_open_msg_notice));
                                } else if ("1".equals(member.overallright)) {       //消息通知已打开
                                    mNewsNotification.setHintText(getString(R.string.already_open));
                                }
                            }
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returning false once the activity is destroyed lets late responses be
                        // ignored instead of touching its views.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * 头像点击
     */
    @OnClick(R.id.car_head_icon)
    void carHeadIconClick() {
        // Passes a fixed source tag marking this screen as where the car home page was opened
        // from.
        ActivityNav.car().startUserCarHome(mActivity, carId,
                "come_from_chat_setting", getPageInfo());
    }

    /**
     * 消息通知设置
     */
    @OnClick(R.id.news_notification)
    void newsNotification() {
        // mTitle is null here if no CarInfo has been rendered yet.
        ActivityNav.chat().startCarNewsNotificationSettingActivity(mActivity, groupId, carId,
                mTitle, getPageInfo());
    }

    /**
     * 清空消息记录
     */
    @OnClick(R.id.set_clear_btn)
    public void setClearBtn() {
        // Nothing is deleted until the user picks the confirm button in this alert.
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip),
                getString(R.string.if_delete_conversation_not_recover), getString(R.string.confirm),
                getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Only the positive button deletes; cancel goes straight to dismiss.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // The boolean result picks the success or failure toast; an
                                // exception thrown during the delete skips both toasts.
                                if (getAppHelper().getMessageController()
                                        .deleteGroupAllMessage(getAccountUserId(), groupId)) {
                                    ToastUtils.show(mActivity,
                                            getString(R.string.delete_success));
                                } else {
                                    ToastUtils.show(mActivity,
                                            getString(R.string.delete_fail));
                                }
                            }
                        } catch (Exception e) {

                        }
                        // Outside the try, so the dialog is dismissed after either button and also
                        // after an exception.
                        dialog.dismiss();
                    }
                });
    }
}

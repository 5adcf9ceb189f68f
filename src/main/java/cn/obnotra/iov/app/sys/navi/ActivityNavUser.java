/*
 * Opens the user, friend, account and settings screens: profile editing, friend home pages and
 * requests, contacts, identity checks before binding a mobile number or changing a password, login
 * and registration steps, and the settings pages. Most methods call the private intent helper to
 * attach the PageInfo, add their extras through IntentExtra, then start the target. Methods that
 * take an Activity and a requestCode use startActivityForResult, so the result arrives in that
 * activity's onActivityResult under the same code. The three VERIFY_FOR_* constants are the values
 * shared by the identity-check and password screens. The single instance keeps no state.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.MobileContact;
import cn.obnotra.iov.app.discovery.group.GroupSearchActivity;
import cn.obnotra.iov.app.discovery.topic.MyTopicActivity;
import cn.obnotra.iov.app.home.team.FocusCirclesForTeamActivity;
import cn.obnotra.iov.app.mainmenu.DetailFriendRequestActivity;
import cn.obnotra.iov.app.mainmenu.FriendRequestActivity;
import cn.obnotra.iov.app.setting.AboutActivity;
import cn.obnotra.iov.app.setting.CopyrightStatementActivity;
import cn.obnotra.iov.app.setting.KPlaySettingActivity;
import cn.obnotra.iov.app.setting.NewsNotificationActivity;
import cn.obnotra.iov.app.setting.PrivacyActivity;
import cn.obnotra.iov.app.setting.SettingActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.user.AddInterestTagActivity;
import cn.obnotra.iov.app.user.CommonUserItemEditActivity;
import cn.obnotra.iov.app.user.EditUserInfoActivity;
import cn.obnotra.iov.app.user.FriendHomeActivity;
import cn.obnotra.iov.app.user.FriendSearchActivity;
import cn.obnotra.iov.app.user.FriendSearchListActivity;
import cn.obnotra.iov.app.user.FriendValidationActivity;
import cn.obnotra.iov.app.user.IdentityInfoActivity;
import cn.obnotra.iov.app.user.MobileContactActivity;
import cn.obnotra.iov.app.user.MobileContactHomeActivity;
import cn.obnotra.iov.app.user.MobileRegisterCompleteInfoActivity;
import cn.obnotra.iov.app.user.MyAccountActivity;
import cn.obnotra.iov.app.user.RegisterNavAddCarActivity;
import cn.obnotra.iov.app.user.UpdateDriverLicenseActivity;
import cn.obnotra.iov.app.user.UpdateFriendRemarkActivity;
import cn.obnotra.iov.app.user.UpdateKartorNoActivity;
import cn.obnotra.iov.app.user.UpdateMobileNoActivity;
import cn.obnotra.iov.app.user.UpdateMobileNoBindActivity;
import cn.obnotra.iov.app.user.UpdateMoodActivity;
import cn.obnotra.iov.app.user.UpdatePasswordActivity;
import cn.obnotra.iov.app.user.UploadAvatarActivity;
import cn.obnotra.iov.app.user.UserInfoPrefectActivity;
import cn.obnotra.iov.app.user.VerifyIdentityActivity;
import cn.obnotra.iov.app.user.ViewAvatarPhotoActivity;
import cn.obnotra.iov.app.user.news.LatestNewsActivity;

/**
 * 用户、好友、设置相关页面的跳转
 */
public class ActivityNavUser {

    /**
     * VerifyIdentityActivity 验证身份后要做的事
     */
    public static final int VERIFY_FOR_BIND_MOBILE = 1;
    /**
     * Like VERIFY_FOR_BIND_MOBILE, these travel in the view-status extra. startUpdatePassword is
     * documented to take one of these two password values.
     */
    public static final int VERIFY_FOR_LOGIN_PASSWORD = 2;
    public static final int VERIFY_FOR_PAY_PASSWORD = 3;

    /**
     * Eager shared instance with no other fields, so calls from different screens cannot affect
     * each other.
     */
    private static final ActivityNavUser INSTANCE = new ActivityNavUser();

    public static ActivityNavUser getInstance() {
        return INSTANCE;
    }

    /**
     * Same builder as in ActivityNavPublicAccount: an explicit target plus the PageInfo, returned
     * unstarted so extras can be added.
     */
    private static Intent intent(Context context, Class<?> target, PageInfo pageInfo) {
        Intent intent = new Intent(context, target);
        IntentExtra.setPageInfo(intent, pageInfo);
        return intent;
    }

    public void starAbout(Context context, PageInfo pageInfo) {
        context.startActivity(intent(context, AboutActivity.class, pageInfo));
    }

    /**
     * 编辑一项文字（昵称、驾驶证号等），结果以 IntentExtra.getContent 返回
     */
    public void starCommonUserItemEditActivity(Activity activity, int requestCode, String content,
                                               boolean isNeedSync, PageInfo pageInfo) {
        Intent intent = intent(activity, CommonUserItemEditActivity.class, pageInfo);
        // The request code is sent twice. It goes in as an extra the edit page can read, and it is
        // the code under which onActivityResult receives the edited text.
        IntentExtra.setRequestCode(intent, requestCode);
        IntentExtra.setContent(intent, content);
        IntentExtra.setIsNeedSync(intent, isNeedSync);
        activity.startActivityForResult(intent, requestCode);
    }

    public void starNewsNotificationActivity(Context context, PageInfo pageInfo) {
        context.startActivity(intent(context, NewsNotificationActivity.class, pageInfo));
    }

    public void starPrivacy(Context context, PageInfo pageInfo) {
        context.startActivity(intent(context, PrivacyActivity.class, pageInfo));
    }

    /**
     * 回到已打开的隐私设置页面
     */
    public void starPrivacyClearTop(Context context, PageInfo pageInfo) {
        Intent intent = intent(context, PrivacyActivity.class, pageInfo);
        // CLEAR_TOP with SINGLE_TOP returns to an existing PrivacyActivity. The pages above it are
        // finished, and this intent, PageInfo included, is delivered to it instead of recreating
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public void startAddFriend(Context context, PageInfo pageInfo) {
        context.startActivity(intent(context, FriendSearchActivity.class, pageInfo));
    }

    /**
     * 查看头像大图；没有图片时显示用户（isUser）或车的默认头像
     */
    public void startAvatarView(Context context, String photoPath, boolean isUser,
                                PageInfo pageInfo) {
        Intent intent = intent(context, ViewAvatarPhotoActivity.class, pageInfo);
        intent.putExtra(ViewAvatarPhotoActivity.INTENT_EXTRA_PHOTO_PATH, photoPath);
        // Picks the fallback image the viewer shows when photoPath gives no picture: the user
        // avatar when isUser is true, otherwise the car icon. The resource id travels as an int
        // extra.
        intent.putExtra(ViewAvatarPhotoActivity.INTENT_EXTRA_DRAWABLE_ID,
                isUser ? R.drawable.user_avatar_default_dp_80 : R.drawable.car_default_icon_dp_45);
        context.startActivity(intent);
    }

    public void startBindMobileNoUpdate(Context context, PageInfo pageInfo) {
        context.startActivity(intent(context, UpdateMobileNoBindActivity.class, pageInfo));
    }

    /**
     * 回到已打开的绑定手机页面
     */
    public void startBindMobileNoUpdateCleanTop(Context context, PageInfo pageInfo) {
        Intent intent = intent(context, UpdateMobileNoBindActivity.class, pageInfo);
        // Same clear-top pattern as starPrivacyClearTop, aimed at the bind-mobile page that is
        // already open.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * The three verify entry points differ only in the code they pass on. This one sends 1, the
     * login-password one sends 2 and the pay-password one sends 3.
     */
    public void startBindMobileVerifyIdentity(Context context, PageInfo pageInfo) {
        startVerifyIdentity(context, VERIFY_FOR_BIND_MOBILE, pageInfo);
    }

    public void startUpdateLoginPawVerifyIdentity(Context context, PageInfo pageInfo) {
        startVerifyIdentity(context, VERIFY_FOR_LOGIN_PASSWORD, pageInfo);
    }

    public void startUpdatePayPawVerifyIdentity(Context context, PageInfo pageInfo) {
        startVerifyIdentity(context, VERIFY_FOR_PAY_PASSWORD, pageInfo);
    }

    private void startVerifyIdentity(Context context, int viewStatus, PageInfo pageInfo) {
        Intent intent = intent(context, VerifyIdentityActivity.class, pageInfo);
        // The reason for verifying goes in the view-status extra, the same key startUpdatePassword
        // later uses for verifyFor.
        IntentExtra.setViewStatus(intent, viewStatus);
        context.startActivity(intent);
    }

    /**
     * 验证身份后设置新密码（verifyFor：VERIFY_FOR_LOGIN_PASSWORD 或 VERIFY_FOR_PAY_PASSWORD）
     */
    public void startUpdatePassword(Context context, int verifyFor, PageInfo pageInfo) {
        Intent intent = intent(context, UpdatePasswordActivity.class, pageInfo);
        IntentExtra.setViewStatus(intent, verifyFor);
        context.startActivity(intent);
    }

    public void startCopyrightStatement(Context context, PageInfo pageInfo) {
        context.startActivity(intent(context, CopyrightStatementActivity.class, pageInfo));
    }

    /**
     * 日报里补全驾驶证信息
     */
    public void startDayReportUpdateDriverLicense(Activity activity, int requestCode,
                                                  PageInfo pageInfo) {
        // This Activity overload forwards with a null carId. Because the context is an Activity,
        // it always reaches the startActivityForResult branch below.
        startDayReportUpdateDriverLicense(activity, requestCode, null, pageInfo);
    }

    public void startDayReportUpdateDriverLicense(Context context, int requestCode, String carId,
                                                  PageInfo pageInfo) {
        Intent intent = intent(context, UpdateDriverLicenseActivity.class, pageInfo);
        IntentExtra.setRequestCode(intent, requestCode);
        IntentExtra.setCarId(intent, carId);
        // Only an Activity can start another activity for a result. With any other context the
        // page still opens, but no result comes back and requestCode only ever appears as the
        // extra.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public void startUpdateDriverLicense(Context context, PageInfo pageInfo) {
        // Plain entry with no request code or car id, so nothing is returned to the caller.
        context.startActivity(intent(context, UpdateDriverLicenseActivity.class, pageInfo));
    }

    /**
     * 选择车队要用的圈子
     */
    public void startFocusCirclesForTeam(Activity activity, int requestCode, PageInfo pageInfo) {
        Intent intent = intent(activity, FocusCirclesForTeamActivity.class, pageInfo);
        // Marks the circle page as a picker, and the chosen circle comes back through
        // onActivityResult under requestCode. ActivityNavHome.startShareCarToCircle opens the same
        // page with a car id instead.
        IntentExtra.setIsSelectCircle(intent, true);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startFriendHomeForResult(Activity activity, String userId, String nickname,
                                         int requestCode, PageInfo pageInfo) {
        Intent intent = intent(activity, FriendHomeActivity.class, pageInfo);
        // The friend page is started for a result, so the caller hears back under requestCode.
        IntentExtra.setUserId(intent, userId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 从好友请求打开对方主页（messageId 是那条请求）
     */
    public void startFriendHomeFromNewFriend(Context context, String userId, String nickname,
                                             String messageId, PageInfo pageInfo) {
        Intent intent = intent(context, FriendHomeActivity.class, pageInfo);
        IntentExtra.setUserId(intent, userId);
        // Per the javadoc, the message id identifies the friend request this page was opened from.
        IntentExtra.setMessageId(intent, messageId);
        context.startActivity(intent);
    }

    /**
     * @param jumpType 统计用的来源，-1 不统计
     */
    public void startFriendHomeNotFromPublic(Context context, String userId, String nickname,
                                             PageInfo pageInfo, int jumpType) {
        Intent intent = intent(context, FriendHomeActivity.class, pageInfo);
        IntentExtra.setUserId(intent, userId);
        // isFromPublic is set to false explicitly here; the other FriendHomeActivity entries leave
        // that extra unset.
        IntentExtra.setIsFromPublic(intent, false);
        // jumpType goes in unchanged, including -1, which the javadoc reserves for visits that are
        // not counted.
        IntentExtra.setAdEventJumpType(intent, jumpType);
        context.startActivity(intent);
    }

    public void startMyInfo(Context context, PageInfo pageInfo, String userId) {
        // Opens the same FriendHomeActivity as the friend entries, with the user id as its only
        // input apart from the PageInfo.
        Intent intent = intent(context, FriendHomeActivity.class, pageInfo);
        IntentExtra.setUserId(intent, userId);
        context.startActivity(intent);
    }

    /**
     * 打开好友主页
     *
     * @param shouldGoHomeAfterDelFriend 删除好友后回到首页（从聊天设置进入时）
     */
    public void startUserInfo(Context context, String userId, String nickname,
                              boolean shouldGoHomeAfterDelFriend, PageInfo pageInfo) {
        Intent intent = intent(context, FriendHomeActivity.class, pageInfo);
        IntentExtra.setUserId(intent, userId);
        // Per the javadoc, this is true when the page is opened from chat settings, so deleting
        // the friend leads back to the home page.
        IntentExtra.setShouldGoHomeAfterDelFriend(intent, shouldGoHomeAfterDelFriend);
        context.startActivity(intent);
    }

    /**
     * 编辑自己的资料
     */
    public void startUserInfo(Activity activity, PageInfo pageInfo, int requestCode) {
        // This overload, with an Activity and a request code, opens the profile editor rather than
        // the friend page, and the result returns under requestCode.
        activity.startActivityForResult(intent(activity, EditUserInfoActivity.class, pageInfo),
                requestCode);
    }

    public void startFriendRequest(Context context, PageInfo pageInfo) {
        context.startActivity(intent(context, FriendRequestActivity.class, pageInfo));
    }

    public void startFriendSearch(Context context, String searchContent, PageInfo pageInfo) {
        Intent intent = intent(context, FriendSearchListActivity.class, pageInfo);
        IntentExtra.setSearchContent(intent, searchContent);
        context.startActivity(intent);
    }

    public void startFriendValidation(Context context, String userId, PageInfo pageInfo) {
        Intent intent = intent(context, FriendValidationActivity.class, pageInfo);
        IntentExtra.setUserId(intent, userId);
        context.startActivity(intent);
    }

    public void startIdentityInfo(Context context, PageInfo pageInfo) {
        context.startActivity(intent(context, IdentityInfoActivity.class, pageInfo));
    }

    public void startInterestTag(Context context, PageInfo pageInfo) {
        context.startActivity(intent(context, AddInterestTagActivity.class, pageInfo));
    }

    /**
     * 编辑兴趣标签，结果（原有标签加上新加的）以 IntentExtra.getUserLabels 返回
     */
    public void startInterestTag(Activity activity, PageInfo pageInfo, List<?> labels,
                                 boolean isNeedSync, int requestCode) {
        Intent intent = intent(activity, AddInterestTagActivity.class, pageInfo);
        // The current labels go in with the request. Per the javadoc, the result list holds these
        // labels plus the newly added ones.
        IntentExtra.setUserLabels(intent, labels);
        IntentExtra.setIsNeedSync(intent, isNeedSync);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startKplaySetting(Context context, PageInfo pageInfo) {
        context.startActivity(intent(context, KPlaySettingActivity.class, pageInfo));
    }

    public void startLatestNewsActivity(Context context, String userId, PageInfo pageInfo) {
        Intent intent = intent(context, LatestNewsActivity.class, pageInfo);
        IntentExtra.setUserId(intent, userId);
        context.startActivity(intent);
    }

    /**
     * 打开登录页并清掉其余页面（退出登录后）
     */
    public void startLoginClearTask(Context context, PageInfo pageInfo) {
        Intent intent = intent(context, LoginActivity.class, pageInfo);
        // CLEAR_TASK only works together with NEW_TASK. The existing task is emptied before
        // LoginActivity starts, so back does not return to the logged-in pages. NEW_TASK also lets
        // this method be called from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public void startMobileContact(Context context, boolean isNeedSync, PageInfo pageInfo) {
        Intent intent = intent(context, MobileContactActivity.class, pageInfo);
        IntentExtra.setIsNeedSync(intent, isNeedSync);
        context.startActivity(intent);
    }

    public void startMobileContactHome(Context context, MobileContact contact, PageInfo pageInfo) {
        Intent intent = intent(context, MobileContactHomeActivity.class, pageInfo);
        IntentExtra.setMobileContact(intent, contact);
        context.startActivity(intent);
    }

    /**
     * 搜索结果的“更多”
     *
     * @param showType 结果类型（如 "group_result"）
     */
    public void startMoreResultActivity(Activity activity, String searchContent, String showType,
                                        int page, PageInfo pageInfo) {
        Intent intent = intent(activity, GroupSearchActivity.class, pageInfo);
        IntentExtra.setSearchContent(intent, searchContent);
        // showType selects the result type, for example "group_result", and searchContent carries
        // the query the results came from.
        IntentExtra.setShowType(intent, showType);
        activity.startActivity(intent);
    }

    public void startMyAccount(Context context, PageInfo pageInfo) {
        context.startActivity(intent(context, MyAccountActivity.class, pageInfo));
    }

    public void startMyTopic(Context context, PageInfo pageInfo) {
        context.startActivity(intent(context, MyTopicActivity.class, pageInfo));
    }

    public void startNewFriendDetailActvity(Context context, Message message, PageInfo pageInfo) {
        Intent intent = intent(context, DetailFriendRequestActivity.class, pageInfo);
        // The whole request Message is put on the intent, not just its id.
        IntentExtra.setChatMessage(intent, message);
        context.startActivity(intent);
    }

    /**
     * 验证码登录的新号码：填昵称完成注册
     */
    public void startMobileRegisterCompleteInfo(Context context, String mobile, String code,
                                                PageInfo pageInfo) {
        Intent intent = intent(context, MobileRegisterCompleteInfoActivity.class, pageInfo);
        IntentExtra.setMobileNo(intent, mobile);
        // The code from the code login is passed on together with the mobile number to the page
        // that completes registration.
        IntentExtra.setVerify(intent, code);
        context.startActivity(intent);
    }

    public void startRegisterNavAddCarActivity(Activity activity) {
        // Unlike the other methods, this one builds its intent directly and attaches no PageInfo.
        activity.startActivity(new Intent(activity, RegisterNavAddCarActivity.class));
    }

    public void startSetting(Context context, PageInfo pageInfo) {
        context.startActivity(intent(context, SettingActivity.class, pageInfo));
    }

    public void startUpdateKartorNo(Activity activity, PageInfo pageInfo, int requestCode) {
        activity.startActivityForResult(intent(activity, UpdateKartorNoActivity.class, pageInfo),
                requestCode);
    }

    /**
     * @param bindType UpdateMobileNoActivity.TYPE_*
     */
    public void startUpdateMobileNo(Activity activity, String title, int bindType,
                                    PageInfo pageInfo) {
        Intent intent = intent(activity, UpdateMobileNoActivity.class, pageInfo);
        IntentExtra.setTitle(intent, title);
        // bindType is one of UpdateMobileNoActivity's TYPE_* constants. The title text is supplied
        // by the caller and is not derived from bindType.
        IntentExtra.setMobileBindType(intent, bindType);
        activity.startActivity(intent);
    }

    /**
     * 完善资料（bindType 同 UpdateMobileNoActivity.TYPE_*）
     */
    public void startUserInfoPrefect(Activity activity, int bindType, PageInfo pageInfo) {
        Intent intent = intent(activity, UserInfoPrefectActivity.class, pageInfo);
        // Uses the same bindType values as startUpdateMobileNo, without a title.
        IntentExtra.setMobileBindType(intent, bindType);
        activity.startActivity(intent);
    }

    public void startUpdateMood(Activity activity, String mood, boolean isNeedSync,
                                PageInfo pageInfo, int requestCode) {
        Intent intent = intent(activity, UpdateMoodActivity.class, pageInfo);
        // The current mood goes in the shared content extra, the same key the one-line item editor
        // uses.
        IntentExtra.setContent(intent, mood);
        IntentExtra.setIsNeedSync(intent, isNeedSync);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startUpdateRemark(Activity activity, String userId, String remark,
                                  PageInfo pageInfo, int requestCode) {
        Intent intent = intent(activity, UpdateFriendRemarkActivity.class, pageInfo);
        IntentExtra.setUserId(intent, userId);
        // Both the friend's id and the existing remark are sent, and the page's result returns
        // under requestCode.
        IntentExtra.setFriendRemark(intent, remark);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startUploadAvatar(Context context, PageInfo pageInfo) {
        context.startActivity(intent(context, UploadAvatarActivity.class, pageInfo));
    }
}

/*
 * Holds the app-wide state in one singleton built by init. It owns the account store, the network
 * manager, the notification controller and one instance of each local data holder, all created
 * once and returned by getters. It also answers foreground and background questions and starts,
 * stops or revives the three scheduled services. getInstance returns null until init has run, so
 * init must come before any other use.
 */
package cn.obnotra.iov.app.sys;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;

import com.cylemex.android.carter.service.CmdChannelWatchService;
import com.cylemex.android.carter.service.PullNewChatMsgService;
import com.cylemex.android.carter.service.PullNewPopupMsgService;

import java.util.List;

import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.data.content.CityData;

/**
 * 应用的共享状态：登录的账号、各类本地数据、网络与后台服务
 */
public final class AppHelper {

    /**
     * This is null before init and is replaced on every init call, which also discards all the
     * data holders built with the previous instance.
     */
    private static AppHelper sInstance;

    private final Context mContext;
    private final AccountData mAccountData;
    private final NetworkManager mNetworkManager;
    private final NotificationController mNotificationController;
    private final PopupMsgData mPopupMsgData = new PopupMsgData();
    private final CarData mCarData = new CarData();
    private final UserInfoData mUserInfoData = new UserInfoData();
    private final GroupData mGroupData = new GroupData();
    private final ContactData mContactData = new ContactData();
    /**
     * Field initialisers run before the constructor body, so this instance already exists when the
     * constructor gives it to MessageController; both then share the same message data.
     */
    private final MessageData mMessageData = new MessageData();
    private final PublicData mPublicData = new PublicData();
    private final PublicHelperMessageData mPublicHelperMessageData = new PublicHelperMessageData();
    private final CircleTeamData mCircleTeamData = new CircleTeamData();
    private final AddFriendsMsgData mAddFriendsMsgData = new AddFriendsMsgData();
    private final MessageController mMessageController;
    private final NotifyMessageController mNotifyMessageController;

    private AppHelper(Context context) {
        mContext = context;
        mAccountData = new AccountData(context);
        mNetworkManager = new NetworkManager(context);
        mNotificationController = new NotificationController(context);
        mMessageController = new MessageController(mMessageData);
        mNotifyMessageController = new NotifyMessageController();
    }

    /**
     * 应用启动时调用一次（KartorApplication.onCreate）
     */
    public static synchronized void init(Context context) {
        // The application context is stored rather than the caller's context, so the singleton
        // never keeps an Activity alive.
        sInstance = new AppHelper(context.getApplicationContext());
    }

    public static AppHelper getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public String getPackageName() {
        return mContext.getPackageName();
    }

    public String getVersionName() {
        try {
            return mContext.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app always finds its own package, so this exception is rethrown as unchecked
            // rather than declared.
            throw new IllegalStateException(e);
        }
    }

    // ---------- 账号 ----------

    public AccountData getAccountData() {
        return mAccountData;
    }

    public String getUserId() {
        return mAccountData.getUserId();
    }

    public boolean isMyself(String userId) {
        // With no stored account, getUserId is "", so only an empty id counts as myself.
        return getUserId().equals(userId);
    }

    public boolean existLoggedInAccount() {
        // Both values must be non-empty; the store returns "" for missing keys, never null.
        return mAccountData.getUserId().length() > 0 && mAccountData.getSessionId().length() > 0;
    }

    /**
     * 登录成功后保存账号
     *
     * @return 是否保存成功
     */
    public boolean login(String userId, String sessionId) {
        return mAccountData.save(userId, sessionId);
    }

    /**
     * 清除本地的登录账号
     *
     * @return 是否清除成功
     */
    public boolean logout() {
        // The popup tag is reset before the account is cleared, and a failure there happens before
        // the clear; only the result of the clear is returned.
        mPopupMsgData.setPopupTag(null);
        return mAccountData.clear();
    }

    /**
     * @return 当前账号是否从礼包版应用注册
     */
    public boolean isLiBaoAppUser() {
        return ProductConfigs.getInstance().isLiBaoApp();
    }

    // ---------- 前后台 ----------

    /**
     * @return 本应用的进程是否在前台
     */
    public boolean isAppOnTop() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses may return null, which is treated as not on top.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named after the package is checked; once it is found, its
            // importance decides the answer and the loop stops.
            if (process.processName.equals(getPackageName())) {
                return process.importance
                        == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * @return 屏幕关闭或应用不在前台
     */
    public boolean isAppInBackground() {
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // A non-interactive screen already counts as background, so the process list is read only
        // when the screen is on.
        return !pm.isInteractive() || !isAppOnTop();
    }

    // ---------- 网络与服务 ----------

    public NetworkManager getNetworkManager() {
        return mNetworkManager;
    }

    public NotificationController getNotificationController() {
        return mNotificationController;
    }

    /**
     * 回到前台时启动定时服务（命令通道、拉取聊天消息、拉取弹出式消息）
     */
    public void startNetworkServices(Context context) {
        // Each service reschedules its own timer; calling this again while they are running goes
        // through the same actionReschedule calls.
        CmdChannelWatchService.actionReschedule(context);
        PullNewChatMsgService.actionReschedule(context);
        PullNewPopupMsgService.actionReschedule(context);
    }

    /**
     * 进入后台时停止定时服务
     */
    public void stopNetworkServices(Context context) {
        CmdChannelWatchService.actionCancel(context);
        PullNewChatMsgService.actionCancel(context);
        PullNewPopupMsgService.actionCancel(context);
    }

    /**
     * 定时服务超时未执行时重新启动
     */
    public void keepAllServices(Context context) {
        // Unlike startNetworkServices, this goes through keepAlive on each service.
        CmdChannelWatchService.keepAlive(context);
        PullNewChatMsgService.keepAlive(context);
        PullNewPopupMsgService.keepAlive(context);
    }

    // ---------- 本地数据 ----------

    public PopupMsgData getPopupMsgData() {
        return mPopupMsgData;
    }

    public CityData getCityData() {
        // CityData is not held here but is fetched from its own getInstance on every call.
        return CityData.getInstance(mContext);
    }

    public CarData getCarData() {
        return mCarData;
    }

    public UserInfoData getUserInfoData() {
        return mUserInfoData;
    }

    public GroupData getGroupData() {
        return mGroupData;
    }

    public ContactData getContactData() {
        return mContactData;
    }

    public MessageData getMessageData() {
        return mMessageData;
    }

    public PublicData getPublicData() {
        return mPublicData;
    }

    public PublicHelperMessageData getPublicHelperMessageData() {
        return mPublicHelperMessageData;
    }

    public CircleTeamData getCircleTeamData() {
        return mCircleTeamData;
    }

    /**
     * This getter has no "get" prefix, unlike the others.
     */
    public AddFriendsMsgData addFriendsMsgData() {
        return mAddFriendsMsgData;
    }

    public MessageController getMessageController() {
        return mMessageController;
    }

    public NotifyMessageController getNotifyMessageController() {
        return mNotifyMessageController;
    }
}

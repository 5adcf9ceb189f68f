/*
 * Runs the settings screen, where each click opens another screen through ActivityNav, starts a
 * cleanup, fetches the assistant account before opening the feedback chat, or signs the user out.
 * A cleanup first asks for confirmation in a KartorActionDialog. A CleanDataTask then deletes chat
 * messages or the image and car report caches off the main thread, and posts a result toast to
 * mMainHandler 800 ms later. Sign-out calls the server only when an account is logged in, then
 * clears local login data, reschedules CmdChannelWatchService and opens the login screen. The
 * about button's tips dot follows the stored version check result, refreshed on every resume and
 * on each AppUpdateEvent while the screen is in the foreground.
 */
package cn.obnotra.iov.app.setting;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.service.AddSaPromptMessageService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.CarReportData;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AppUpdateEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.KartorActionDialog;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.app.AppCacheUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetAppInitDataCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.obnotra.iov.app.webapi.task.GetAppInitDataTask;
import cn.obnotra.iov.app.webapi.task.LogoutTask;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.cylemex.android.carter.service.CmdChannelWatchService;

public class SettingActivity extends BaseActivity {

    @InjectView(R.id.about)
    FullHorizontalButton aboutBtn;

    /**
     * Bound to the main looper, so the runnables CleanDataTask posts from its worker thread run on
     * the UI thread; onDestroy removes them again.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds only the latest started task so onDestroy can cancel it; starting a second cleanup
     * replaces the reference.
     */
    private CleanDataTask mCleanDataTask;

    /**
     * Posted after a cache clean: LaunchActivity.updateNeedResourceData runs before the success
     * toast, and setToast also dismisses mBlockDialog.
     */
    private final Runnable mCleanCacheRunnable = new Runnable() {
        @Override
        public void run() {
            LaunchActivity.updateNeedResourceData();
            setToast("清除成功");
        }
    };
    private final Runnable mCleanChatSuccRunnable = new Runnable() {
        @Override
        public void run() {
            setToast(getString(R.string.cleaning_success));
        }
    };
    private final Runnable mCleanChatFailRunnable = new Runnable() {
        @Override
        public void run() {
            setToast(getString(R.string.cleaning_failure));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        // Injection has to follow setContentView and come before aboutBtn is used below, otherwise
        // aboutBtn would still be null.
        ButterKnife.inject(mActivity);
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.setting_title));
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity);
        aboutBtn.setTitleText(getString(R.string.home_my_fragment_about, getString(R.string.app_name_inside)));
    }

    @OnClick(R.id.setting_my_account)
    void onSetMyAccount() {
        ActivityNav.user().startMyAccount(mActivity, mPageInfo);
    }

    @OnClick(R.id.setting_message)
    void onSetMessage() {
        StatisticsUtils.onEvent(mActivity, "user_newmessage");
        ActivityNav.user().starNewsNotificationActivity(mActivity, mPageInfo);
    }

    @OnClick(R.id.setting_privacy)
    void onSetPrivacy() {
        StatisticsUtils.onEvent(mActivity, "user_set_secret");
        KartorStatsCommonAgent.onEvent(mActivity,"180106");
        ActivityNav.user().starPrivacy(mActivity, mPageInfo);
    }

    @OnClick({R.id.setting_clean_chat_record})
    void cleanChatRecord() {
        // Type 1 means chat records; any other value, here 2, means cached temporary data.
        clearData(1);
    }
    @OnClick({R.id.setting_clean_temp_data})
    void cleanTempData() {
        KartorStatsCommonAgent.onEvent(mActivity, "270106");
        clearData(2);
    }

    @OnClick(R.id.setting_kplay_setting)
    void kplaySetting(){
        ActivityNav.user().startKplaySetting(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.about)
    void aboutClick() {
        StatisticsUtils.onEvent(mActivity, "user_about");
        ActivityNav.user().starAbout(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }
     
    @OnClick(R.id.mainmenu_about_feedback)
    void feedbackClick() {
        StatisticsUtils.onEvent(mActivity, "user_feedback");
        // The blocking dialog stays up until one of the three callbacks below dismisses it.
        mBlockDialog.show();

        CommonDataWebService.getInstance().getAppInitData(true, new GetAppInitDataCallback() {
            @Override
            public void onSuccess(GetAppInitDataTask.QueryParams queryParams, Void resultData, GetAppInitDataTask.ResJO resJO) {
                super.onSuccess(queryParams, resultData, resJO);
                mBlockDialog.dismiss();
                // Nothing opens when the response has no secretary. The help prompt message is
                // added first, and the chat opens only when the secretary has a non-empty gid.
                if (resJO.result != null && resJO.result.secretary != null) {
                    GetAppInitDataTask.ResJO.Secretary secretary = resJO.result.secretary;
                    AddSaPromptMessageService.actionDo(SettingActivity.this.mActivity, AddSaPromptMessageService.MessageType.HELP);
                    if (MyTextUtils.isNotEmpty(secretary.gid)) {
                        ActivityNav.publicAccount()
                                .startPublicChatActivity(SettingActivity.this.mActivity, secretary.id, secretary.gid, secretary.name, null);
                    }
                }
            }

            @Override
            public void onFailure(GetAppInitDataTask.QueryParams queryParams, Void resultData, GetAppInitDataTask.ResJO failureResult) {
                super.onFailure(queryParams, resultData, failureResult);
                mBlockDialog.dismiss();
                ToastUtils.showFailure(SettingActivity.this.mActivity, failureResult);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                mBlockDialog.dismiss();
                ToastUtils.showError(SettingActivity.this.mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    private void showTipsDot() {
        // Reads the last version check result saved in shared preferences; null means nothing is
        // stored and counts as no new version.
        CheckVersionUpdateTask.ResJO.Result oldResult = SharedPreferencesUtils.
                getLatestVersonData(mActivity);
        boolean hasNewVersion = oldResult != null && oldResult.needUpdate();
        if (hasNewVersion) {
            aboutBtn.setTipsDotVisibility(View.VISIBLE);
        } else {
            aboutBtn.setTipsDotVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called on the main thread for each AppUpdateEvent, but only while this screen is registered,
     * between onResume and onPause.
     */
    public void onEventMainThread(AppUpdateEvent event) {
        showTipsDot();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits event delivery to the visible
        // screen; showTipsDot then picks up any update stored while the screen was paused.
        EventBusManager.global().register(this);
        showTipsDot();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusManager.global().unregister(this);
    }

    /**
     * type selects both the dialog texts and the work. The item click dismisses the dialog and
     * runs a new CleanDataTask with true for chat records (type 1) and false otherwise; for
     * example, clearData(2) executes with false.
     */
    private void clearData(final int type) {
        final KartorActionDialog clearDialog = new KartorActionDialog(mActivity);
        clearDialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                if (clearDialog.isShowing()) {
                    clearDialog.dismiss();
                }
                SettingActivity.this.mCleanDataTask = new CleanDataTask();
                SettingActivity.this.mCleanDataTask.execute(type == 1);
            }
        });
        clearDialog.addDialogContent(type == 1 ? getString(R.string.setting_clean_chat_record) : getString(R.string.setting_clean_temp_data));
        clearDialog.setTopPrompt(type == 1 ? getString(R.string.clear_chat_records) : getString(R.string.clear_cache_data));
        clearDialog.show();
    }

    @OnClick(R.id.setting_sign_out_btn)
    void onSignOutBtn() {
        StatisticsUtils.onEvent(mActivity, "user_set_loginout");
        if (!getAppHelper().existLoggedInAccount()) {
            // 本地没有登录账号的时候，不需要和服务器建立交互，直接跳转到登录页面
            logout();
        } else {
            // Empties any text left on mBlockDialog from earlier use before it is shown.
            setBlockDialogText("");
            mBlockDialog.show();
            UserWebService.getInstance().Logout(true, new MyAppServerGetTaskCallback<LogoutTask.QueryParams, AppServerResJO>() {
                @Override
                public void onSuccess(LogoutTask.QueryParams queryParams, Void resultData,
                                      AppServerResJO result) {
                    logoutOnCallback();
                }

                @Override
                public void onFailure(LogoutTask.QueryParams queryParams, Void resultData,
                                      AppServerResJO failureResult) {
                    mBlockDialog.dismiss();
                    ToastUtils.showFailure(mActivity, failureResult);
                }

                @Override
                public void onError(Throwable error) {
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);
                }

                @Override
                public void onChecksumInvalid() {
                    super.onChecksumInvalid();
                    logoutOnCallback();
                }

                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            });
        }
    }

    /**
     * Dismisses the blocking dialog, then clears local login data. If that fails, a
     * RuntimeException is thrown and the login screen is never opened.
     */
    private void logoutOnCallback() {
        mBlockDialog.dismiss();
        // 清除本地的登录账号相关数据
        if (!getAppHelper().logout()) {
            throw new RuntimeException("清除本地登录信息失败");
        }
        logout();
    }

    /**
     * Shared end of both sign-out paths, reached with or without a server call.
     */
    private void logout() {
        CmdChannelWatchService.actionReschedule(mActivity);
        ActivityNav.user().startLoginClearTask(mActivity, null);
    }

    private void setBlockDialogText(String str) {
        mBlockDialog.setText(str);
        mBlockDialog.show();
    }

    /**
     * Also ends a cleanup: it dismisses mBlockDialog whether or not it is showing, then shows the
     * toast.
     */
    private void setToast(String str) {
        mBlockDialog.dismiss();
        ToastUtils.show(mActivity, str);
    }

    /**
     * params[0] true deletes every message of the current account; false clears the image cache
     * and this account's car report cache. No result goes through onPostExecute. A runnable is
     * posted with an 800 ms delay instead, so the toast appears at least 800 ms after the work
     * ends.
     */
    private class CleanDataTask extends AsyncTask<Boolean, Void, Void> {
        @Override
        protected Void doInBackground(Boolean... params) {
            if (params[0]) {
                boolean deleteAll = MessageUtils.deleteAllMessage(getAccountUserId());
                if (deleteAll) {
                    mMainHandler.postDelayed(mCleanChatSuccRunnable, 800);
                } else {
                    mMainHandler.postDelayed(mCleanChatFailRunnable, 800);
                }
            } else {
                AppCacheUtils.clearAllImageCache();
                CarReportData.clearCache(mActivity, getAccountUserId());
                mMainHandler.postDelayed(mCleanCacheRunnable, 800);
            }
            return null;
        }
    }

    /**
     * Cancels the task with interruption and removes any pending result runnables, so no toast is
     * shown for this destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCleanDataTask != null) {
            mCleanDataTask.cancel(true);
        }
        mMainHandler.removeCallbacks(mCleanCacheRunnable);
        mMainHandler.removeCallbacks(mCleanChatSuccRunnable);
        mMainHandler.removeCallbacks(mCleanChatFailRunnable);
    }
}

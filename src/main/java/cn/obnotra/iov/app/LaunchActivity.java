/*
 * onCreate reads the server settings, then for a signed-in account starts the sound download and
 * the home screen, otherwise the login screen, and always finishes itself so back does not return
 * here. getServerSoundList is public and static, guarded by a process-wide flag that starts true,
 * is cleared only by a successful list reply and is set again by updateNeedResourceData.
 */
package cn.obnotra.iov.app;

import android.content.Context;
import android.os.Bundle;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.sys.AccountData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.appserver.task.GetSoundListTask;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientFactory;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;

import cz.msebera.android.httpclient.Header;

/**
 * 启动页：按设置设好服务器地址，取服务器的资源数据（推送提示音），有登录账号进首页，否则进登录页
 */
public class LaunchActivity extends BaseActivity {

    /**
     * 资源数据是否需要重新获取（清除缓存后置为true）
     */
    private static boolean sNeedResourceData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_activity);
        ((KartorApplication) getApplication()).initServerHosts();
        if (getAppHelper().existLoggedInAccount()) {
            // Its callbacks touch no view of this screen, which finishes right after.
            getServerSoundList(this);
            ActivityNav.home().startHomeActivity(this, mPageInfo);
        } else {
            ActivityNav.user().startLoginClearTask(this, mPageInfo);
        }
        finish();
    }

    /**
     * 清除缓存后调用：下次取资源数据时重新从服务器获取
     */
    public static void updateNeedResourceData() {
        sNeedResourceData = true;
    }

    /**
     * 有登录账号且需要时，从服务器取提示音列表，把还没有的提示音下载到 SD 卡的 server_sound 目录
     * （推送消息的提示音从这里找）
     */
    public static void getServerSoundList(Context context) {
        AppHelper appHelper = AppHelper.getInstance();
        if (!sNeedResourceData || !appHelper.existLoggedInAccount()) {
            return;
        }
        AccountData account = appHelper.getAccountData();
        GetSoundListTask.QueryParams queryParams = new GetSoundListTask.QueryParams();
        queryParams.userId = account.getUserId();
        queryParams.sessionId = account.getSessionId();
        new GetSoundListTask(queryParams,
                new MyAppServerGetTaskCallback<GetSoundListTask.QueryParams, GetSoundListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetSoundListTask.QueryParams queryParams, Void body,
                                          GetSoundListTask.ResJO resJO) {
                        // Cleared as soon as the list arrives, before any file is fetched, so a
                        // failed download is not retried until the flag is set again.
                        sNeedResourceData = false;
                        File dir = new File(GetSoundListTask.Result.getSdCardPath(), "server_sound");
                        dir.mkdirs();
                        for (GetSoundListTask.Result sound : resJO.result) {
                            File file = new File(dir, sound.name + ".mp3");
                            // Only names with no file yet are fetched; a sound whose name is
                            // already on disk is not fetched again here.
                            if (!file.exists()) {
                                downloadSound(sound.url, file);
                            }
                        }
                    }

                    // Failure and error leave the flag set, so the next call asks again.
                    @Override
                    public void onFailure(GetSoundListTask.QueryParams queryParams, Void body,
                                          GetSoundListTask.ResJO resJO) {
                    }

                    @Override
                    public void onError(Throwable error) {
                    }
                }).execute(true);
    }

    private static void downloadSound(String url, File file) {
        AsyncHttpClientFactory.create(true).get(url, new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                // Removes the partial file so the exists check does not treat it as downloaded.
                file.delete();
            }
        });
    }
}

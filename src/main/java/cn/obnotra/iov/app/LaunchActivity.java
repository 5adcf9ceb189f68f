package cn.obnotra.iov.app;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.sys.AccountData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.ServerSoundListTask;

/**
 * 启动页：按设置设好服务器地址，取服务器的资源数据（提示音列表），有登录账号进首页，否则进登录页
 */
public class LaunchActivity extends BaseActivity {

    /**
     * 资源数据是否需要重新获取（清除缓存后置为true）
     */
    private static boolean sNeedResourceData = true;

    /**
     * 服务器提供的提示音
     */
    private static ArrayList<ServerSoundListTask.ResJO.Sound> sServerSoundList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_activity);
        ((KartorApplication) getApplication()).initServerHosts();
        if (getAppHelper().existLoggedInAccount()) {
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
     * 有登录账号且需要时，从服务器取提示音列表
     */
    public static void getServerSoundList(Context context) {
        AppHelper appHelper = AppHelper.getInstance();
        if (!sNeedResourceData || !appHelper.existLoggedInAccount()) {
            return;
        }
        AccountData account = appHelper.getAccountData();
        ServerSoundListTask.QueryParams queryParams = new ServerSoundListTask.QueryParams();
        queryParams.userId = account.getUserId();
        queryParams.sessionId = account.getSessionId();
        new ServerSoundListTask(queryParams,
                new MyAppServerGetTaskCallback<ServerSoundListTask.QueryParams, ServerSoundListTask.ResJO>() {
                    @Override
                    public void onSuccess(ServerSoundListTask.QueryParams queryParams, Void body,
                                          ServerSoundListTask.ResJO resJO) {
                        sServerSoundList = resJO.result;
                        sNeedResourceData = false;
                    }

                    @Override
                    public void onFailure(ServerSoundListTask.QueryParams queryParams, Void body,
                                          ServerSoundListTask.ResJO resJO) {
                    }

                    @Override
                    public void onError(Throwable error) {
                    }
                }).execute(true);
    }
}

/*
 * onCreate stores the instance, then sets the server hosts and API URLs, then starts the request
 * executor, the image loader and AppHelper, in that order so the later steps already see the built
 * URLs. Hosts come from system properties, with string resources as the fallback, and
 * initServerHosts can be called again to rebuild them. A single daemon timer runs scheduled work
 * for the whole process.
 */
package cn.obnotra.iov.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Timer;
import java.util.TimerTask;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.appserver.AppCrawlerUrl;
import cn.obnotra.iov.app.appserver.BaseAppServerUrl;
import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserver.ChatAppServerUrl;
import cn.obnotra.iov.app.appserver.CommonDataServerUrl;
import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.appserver.GroupAppServerUrl;
import cn.obnotra.iov.app.appserver.KartorServiceServerUrl;
import cn.obnotra.iov.app.appserver.PopupAppServerUrl;
import cn.obnotra.iov.app.appserver.PublicAppServerUrl;
import cn.obnotra.iov.app.appserver.RankAppServerUrl;
import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.config.CmdChannelConfigs;
import cn.obnotra.iov.app.httpclient.appserver.AppServerRequestExecutor;
import cn.obnotra.iov.app.sys.AppHelper;

/**
 * 应用入口：设置服务器地址、图片加载器、共享状态
 */
public class KartorApplication extends Application {

    /**
     * 系统属性：应用服务器的地址（如 http://host:port，末尾不带斜杠）；未设置时读字符串资源 app_server_base
     */
    public static final String PROPERTY_APP_SERVER_BASE = "kartor.appserver.base";
    /** Settings of the command channel server: host and port. */
    public static final String PROPERTY_CMD_HOST = "kartor.cmd.host";
    /**
     * Read as text and parsed as an int, with the same property-then-resource fallback as the
     * host.
     */
    public static final String PROPERTY_CMD_PORT = "kartor.cmd.port";

    /**
     * Null until onCreate runs.
     */
    private static KartorApplication sInstance;

    /**
     * 应用是否在前台（BaseActivity 维护）
     */
    public static boolean isAppOnForeground;

    /**
     * One daemon thread: it never keeps the process alive, and tasks run one after another, so a
     * slow task delays the rest.
     */
    private final Timer mTimer = new Timer("KartorTimer", true);

    public static KartorApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        initServerHosts();
        AppServerRequestExecutor.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        AppHelper.init(this);
    }

    /**
     * 从设置读出服务器地址，设给 BaseAppServerUrl 的各个host，再生成各接口地址
     */
    public void initServerHosts() {
        // Only a missing property falls back to the resource; a set but empty value is used as it
        // is.
        String base = System.getProperty(PROPERTY_APP_SERVER_BASE);
        if (base == null) {
            base = getString(R.string.app_server_base);
        }
        // Every host gets the same base, so all services are reached through one server address.
        BaseAppServerUrl.hostAppServer = base;
        BaseAppServerUrl.hostAppView = base;
        BaseAppServerUrl.hostResource = base;
        BaseAppServerUrl.hostAppCarPort = base;
        BaseAppServerUrl.hostKartorStats = base;
        BaseAppServerUrl.hostAppCrawler = base;
        BaseAppServerUrl.hostAppSignature = base;
        BaseAppServerUrl.hostServiceMall = base;
        BaseAppServerUrl.hostServiceKeap = base;
        BaseAppServerUrl.hostCarReport = base;
        BaseAppServerUrl.hostDiscover = base;
        BaseAppServerUrl.hostAuthList = base;
        BaseAppServerUrl.hostCarTrack = base;
        BaseAppServerUrl.hostTeam = base;
        BaseAppServerUrl.hostAppChatServer = base;

        AppCrawlerUrl.initUrl();
        CarAppServerUrl.initUrl();
        ChatAppServerUrl.initUrl();
        CommonDataServerUrl.initUrl();
        DiscoveryServerUrl.initUrl();
        GroupAppServerUrl.initUrl();
        KartorServiceServerUrl.initUrl();
        PopupAppServerUrl.initUrl();
        PublicAppServerUrl.initUrl();
        RankAppServerUrl.initUrl();
        UserAppServerUrl.initUrl();
        WebViewUrl.initUrl();

        CmdChannelConfigs.cmdHost = System.getProperty(PROPERTY_CMD_HOST, getString(R.string.cmd_host));
        // A port value that is not a number throws NumberFormatException here.
        CmdChannelConfigs.cmdPort = Integer.parseInt(System.getProperty(PROPERTY_CMD_PORT,
                getString(R.string.cmd_port)));
    }

    /**
     * 在应用的定时器上周期执行任务
     */
    public void schedule(TimerTask task, long delay, long period) {
        // Timer.schedule repeats with a fixed delay; a negative delay, a non-positive period or a
        // task already scheduled throws.
        mTimer.schedule(task, delay, period);
    }
}

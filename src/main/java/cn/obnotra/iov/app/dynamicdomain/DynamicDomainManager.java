/*
 * Builds the app's map of service hosts from a server-issued domain configuration and pushes the
 * chosen hosts into shared static fields that the URL classes read. refreshDynamicdomain is the
 * central path: it rebuilds the list of configuration-endpoint URLs, resolves each known key to a
 * served or default host, calls setKeyHost for every key, and only then calls initUrl. After that
 * it resets and then overrides the TCP channel hosts and the SSO cookie domains.
 * getDynamicDomainConfig fetches a configuration by trying the entries of DYNAMICDOMAIN_URL in
 * order. Results go through setUpConfig, which persists the configuration and applies it only when
 * forced.
 */
package cn.obnotra.iov.app.dynamicdomain;

import android.content.Context;
import android.util.Log;

import cn.obnotra.iov.app.config.CmdChannelConfigs;
import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.config.EnvType;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DynamicDomainGetTask;
import cn.obnotra.iov.app.webapi.url.AppCrawlerUrl;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.app.webapi.url.BaseAppServerUrl;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.app.webapi.url.KartorServiceServerUrl;
import cn.obnotra.iov.app.webapi.url.PopupAppServerUrl;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 配置域名环境工具类
 * 1、配置，2、存储，3、域名取出
 */
public class DynamicDomainManager {

    public static final String TAG = "DynamicDomainManager";
    //动态域名地址
    public final static List<String> DYNAMICDOMAIN_URL = new ArrayList<String>();

    //配置key：地址域名
    private static Map<String,String> allDomainAddress = new HashMap<String,String>();
    /**
     * Each key names one service. Only keys present in allDomainAddress are ever applied, so a new
     * service needs a key here, a default entry in the static block, and a case in setKeyHost.
     */
    public static final String KEY_LOGIN = "login";
    public static final String KEY_USER = "user";
    public static final String KEY_USER_H5 = "user_h5";
    public static final String KEY_CAR_INFO = "car_info";
    public static final String KEY_CAR_CHECK = "car_check";
    public static final String KEY_CAR_CHECK_H5 = "car_check_h5";
    public static final String KEY_CAR_ANALYZE = "car_analyze";
    public static final String KEY_VIOLATION = "violation";
    public static final String KEY_FRIEND = "friend";
    public static final String KEY_GROUP_INFO = "group_info";
    public static final String KEY_GROUP_MANAGE = "group_manage";
    public static final String KEY_CHAT = "chat";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_MESSAGE_H5 = "message_h5";
    public static final String KEY_POP_MESSAGE = "pop_message";
    public static final String KEY_CAR_TRACK = "car_track";

    public static final String KEY_BIG_EVENT = "bigevent";
    public static final String KEY_SPS = "sps";
    public static final String KEY_SPS_H5 = "sps_h5";
    public static final String KEY_SPS_HELPER = "sps_helper";
    public static final String KEY_INSURANCE = "insurance";
    public static final String KEY_INSURANCE_H5 = "insurance_h5";
    public static final String KEY_PARK = "park";
    public static final String KEY_TEAM = "team";
    public static final String KEY_BEHAVIOR_STAT = "behavior_stat";
    public static final String KEY_CAR_REPORT = "car_report";
    public static final String KEY_CAR_REPORT_H5 = "car_report_h5";
    public static final String KEY_TOPIC = "topic";
    public static final String KEY_ACTIVITY = "activity";
    public static final String KEY_SELECTION = "selection";
    public static final String KEY_SHARE = "share";
    public static final String KEY_GAS_STATION = "gas_station";
    public static final String KEY_KPLAY = "kplay";
    public static final String KEY_KPLAY_H5 = "kplay_h5";
    public static final String KEY_CONFIG = "config";
    public static final String KEY_CONFIG_H5 = "config_h5";
    public static final String KEY_CUSTOMIZE = "customize";
    public static final String KEY_CUSTOMIZE_H5 = "customize_h5";
    public static final String KEY_SSO_H5 = "sso_h5";
    public static final String KEY_APPSERVER = "appserver";
    public static final String KEY_AD = "ad";
    public static final String KEY_DISCOVER = "discover";
    public static final String KEY_CAR_FRIEND = "carfriend";
    public static final String KEY_FILE_UP_LOAD = "fileupload";
    public static final String KEY_KEAP_CARDHIS = "keap_cardhis";
    public static final String KEY_APPVIEW = "appview";
    public static final String KEY_RES_AUTH = "res_auth";
    public static final String KEY_SHOP = "shop";
    public static final String KEY_CAR_BOX_BUY = "car_box_buy";
    public static final String KEY_APPSTORE = "appstore";
    public static final String KEY_TICKET = "ticket";
	public static final String KEY_APPPOINTTASK = "apppointtask";
	public static final String KEY_RESOUCE = "resource";
    //====下面是动态刷新时才处理的 tcp 通道 key========
    public static final String KEY_TCP_MESSENGER = "messenger";
    /**
     * These two TCP keys are matched only in the tcp_hosts loop of refreshDynamicdomain. They have
     * no entry in allDomainAddress, so setKeyHost never sees them.
     */
    public static final String KEY_CMD = "cmd";

    static {
        // These defaults are used for any key the server configuration does not supply. The key
        // set of this map also decides which hosts get refreshed: a key that the server sends but
        // that is missing here is ignored.
        allDomainAddress.put(KEY_LOGIN,"https://applogin.carlink.example/applogin");
        allDomainAddress.put(KEY_USER,"https://appuser.carlink.example/appuser");
        allDomainAddress.put(KEY_USER_H5,"http://appview.carlink.example:6002/appview");
        allDomainAddress.put(KEY_CAR_INFO,"http://api.carlink.example:6002/appserver");
        allDomainAddress.put(KEY_CAR_CHECK,"http://cardetect.carlink.example/cardetect");
        allDomainAddress.put(KEY_CAR_CHECK_H5,"http://appview.carlink.example:6002/appview");
        allDomainAddress.put(KEY_CAR_ANALYZE,"http://api.carlink.example:6002/appserver");
        allDomainAddress.put(KEY_VIOLATION,"http://api.carlink.example:6002/appserver");
        allDomainAddress.put(KEY_FRIEND,"http://appfriend.carlink.example/appfriend");
        allDomainAddress.put(KEY_GROUP_INFO,"http://appgroup.carlink.example/appgroup");
        allDomainAddress.put(KEY_GROUP_MANAGE,"http://appgroup.carlink.example/appgroup");
        allDomainAddress.put(KEY_CHAT,"http://appserverchat.carlink.example/appserver-chat");
        allDomainAddress.put(KEY_MESSAGE,"http://appmessage.carlink.example/appmessage");
        allDomainAddress.put(KEY_MESSAGE_H5,"http://appview.carlink.example:6002/appview");
        allDomainAddress.put(KEY_POP_MESSAGE,"http://api.carlink.example:6002/appserver");
        allDomainAddress.put(KEY_CAR_TRACK,"http://cartrackserver.carlink.example/cartrackserver");
        allDomainAddress.put(KEY_BIG_EVENT,"http://api.carlink.example:6002/appserver");
        allDomainAddress.put(KEY_SPS,"http://api.carlink.example:6002/appserver");
        allDomainAddress.put(KEY_SPS_H5,"http://appview.carlink.example:6002/appview");
        allDomainAddress.put(KEY_SPS_HELPER,"http://api.carlink.example:6002/appserver");
        allDomainAddress.put(KEY_INSURANCE,"http://api.carlink.example:6002/appserver");
        allDomainAddress.put(KEY_INSURANCE_H5,"http://appview.carlink.example:6002/appview");
        allDomainAddress.put(KEY_PARK,"http://appcarport.carlink.example:6002/appcarport");
        allDomainAddress.put(KEY_TEAM,"http://teamserver.carlink.example/teamserver");
        allDomainAddress.put(KEY_BEHAVIOR_STAT,"http://stat.carlink.example:6004/appstatistics");
        allDomainAddress.put(KEY_CAR_REPORT,"http://carreport.carlink.example/carreport-web");
        allDomainAddress.put(KEY_CAR_REPORT_H5,"http://carreport.carlink.example/carreport-web");
        allDomainAddress.put(KEY_TOPIC,"http://discover.carlink.example/appdiscover");
        allDomainAddress.put(KEY_ACTIVITY,"http://discover.carlink.example/appdiscover");
        allDomainAddress.put(KEY_SELECTION,"http://discover.carlink.example/appdiscover");
        allDomainAddress.put(KEY_SHARE,"http://discover.carlink.example/appdiscover");
        allDomainAddress.put(KEY_GAS_STATION,"http://api.carlink.example:6002/appserver");
        allDomainAddress.put(KEY_KPLAY,"http://api.carlink.example:6002/appserver");
        allDomainAddress.put(KEY_KPLAY_H5,"http://appview.carlink.example:6002/appview");
        allDomainAddress.put(KEY_CONFIG,"http://api.carlink.example:6002/appserver");
        allDomainAddress.put(KEY_CONFIG_H5,"http://appview.carlink.example:6002/appview");
        allDomainAddress.put(KEY_CUSTOMIZE,"http://api.carlink.example:6002/appserver");
        allDomainAddress.put(KEY_CUSTOMIZE_H5,"http://appview.carlink.example:6002/appview");
        allDomainAddress.put(KEY_SSO_H5,"http://sign.carlink.example:6002/signature");
        allDomainAddress.put(KEY_APPSERVER,"http://api.carlink.example:6002/appserver");
        allDomainAddress.put(KEY_AD,"http://api.carlink.example:6002/appserver");
        allDomainAddress.put(KEY_DISCOVER,"http://discover.carlink.example/appdiscover");
        allDomainAddress.put(KEY_CAR_FRIEND,"http://api.carlink.example:6002/appserver");
        allDomainAddress.put(KEY_FILE_UP_LOAD,"http://file.carlink.example/cst-fileserver");
        allDomainAddress.put(KEY_KEAP_CARDHIS,"http://cardhis.keap.carlink.example/keap_cardhis");
        allDomainAddress.put(KEY_APPVIEW,"http://appview.carlink.example:6002/appview");
        allDomainAddress.put(KEY_RES_AUTH,"https://open.carlink.example/res");
        allDomainAddress.put(KEY_SHOP,"http://sjshop.carlink.example");
        allDomainAddress.put(KEY_CAR_BOX_BUY,"http://appview.carlink.example:6002/appview");
        allDomainAddress.put(KEY_APPSTORE,"http://appstore.carlink.example/appstore");
        allDomainAddress.put(KEY_TICKET,"http://weizhang.carlink.example:6002/ticket");
		allDomainAddress.put(KEY_RESOUCE,"http://file.carlink.example/resource");
		allDomainAddress.put(KEY_APPPOINTTASK,"http://pointtask.carlink.example/apppointtask");
    }

    //根据域名及key配置动态域名
    public static void refreshDynamicdomain(Context ctx, DynamicDomainGetTask.DynamicDomainConfigData doMainConfig) {
        // Stays null when no configuration is given. In that case every branch below falls back to
        // the defaults, so passing null restores a fully default setup.
        DynamicDomainGetTask.DynamicDomainConfigData.Config config = null;
        //保存 confighash、configid
        if(doMainConfig != null) {
            // The hash and id are stored before the config body is checked, so they are saved even
            // when config is null.
            SharedPreferencesUtils.setConfigHash(ctx,doMainConfig.confighash);
            SharedPreferencesUtils.setConfigId(ctx,doMainConfig.configid);
            config = doMainConfig.config;
        }
        //获取地址：sc_hosts
        if (config != null
        && config.sc_hosts != null && config.sc_hosts.size() > 0) {
            // Blank hosts are removed from a copy rather than from sc_hosts itself. Removing items
            // from the list being iterated by the for-each loop would throw
            // ConcurrentModificationException.
            List<String> domains = new ArrayList<String>(config.sc_hosts);
            for(String host : config.sc_hosts){
                if(MyTextUtils.isEmpty(host)){
                    domains.remove(host);
                }
            }
            configDynamicDomain(domains);
        }else{
            // With no served hosts, the endpoint list is rebuilt from the environment defaults
            // alone.
            configDynamicDomain(null);
        }
        //从配置中取出对应key的域名

        Map<String,String> configData = new HashMap<String,String>();
        if(config != null && config.http_hosts != null){
            for (int i = 0; i < config.http_hosts.size(); i++) {
                DynamicDomainGetTask.DynamicDomainConfigData.Config.HttpKeyHost item = config.http_hosts.get(i);
                // Entries whose key or host is null or empty are skipped, so a blank served value
                // never replaces a default. If a key appears twice, the later entry wins because
                // put overwrites the earlier one.
                if (item.key != null && item.key.length() > 0 && item.host != null && item.host.length() > 0) {
                    configData.put(item.key,item.host);
                }
            }
        }
        //配置中有的用配置的，没有的用默认的
        Iterator iter = allDomainAddress.keySet().iterator();
        // HashMap iteration order is unspecified, but every key gets a value before initUrl runs,
        // so the order does not matter. Example: if the server sends only chat=X, hostChat becomes
        // X and every other host takes its default.
        while (iter.hasNext()) {
            String key = (String) iter.next();
            String keyv ="";
            if (configData.containsKey(key)){
                keyv=(String) configData.get(key);
            }else{
                keyv=allDomainAddress.get(key);
            }
            // Every known key is written on each refresh, so a host served earlier but absent now
            // goes back to its default.
            setKeyHost(key,keyv);
        }
        //结束循环以后再初始换路径
        initUrl();

        //////////////////////////tcp//////////////////////////////
        //没有下发的到时候都要用默认的
        useDefaultCmdSettings();

        // The TCP settings were just reset to defaults, so a channel missing from tcp_hosts
        // reverts to the default instead of keeping a previously served value.
        if(config != null
        && config.tcp_hosts != null && config.tcp_hosts.size() > 0){
            for(int i = 0; i < config.tcp_hosts.size(); i ++) {
                DynamicDomainGetTask.DynamicDomainConfigData.Config.TcpKeyHostPort item = config.tcp_hosts.get(i);
                String key = item.key;
                String host = item.host;
                if (key == null || key.length() == 0
                        || host == null || host.length() == 0) {
                    continue;
                }
                int port = item.port;
                // Keys other than the two TCP keys match no case and are silently ignored. The
                // port is copied as given, without a range check.
                switch (key){
                    case KEY_TCP_MESSENGER:
                        CmdChannelConfigs.messengerHost = item.host;
                        CmdChannelConfigs.messengerPort = item.port;
                        break;
                    case KEY_CMD:
                        CmdChannelConfigs.cmdHost = host;
                        CmdChannelConfigs.cmdPort = port;
                        break;
                }
            }
        }
        //////////////////////////tcp//////////////////////////////

        //////////////////////////SSO_ALLOW_DOMAINS//////////////////////////////
        if(config != null
        && config.sso_cookie_domains != null && config.sso_cookie_domains.size() > 0){
            // The array is sized to the served list, and each index i matches position i in that
            // list.
            Configs.SSO_COOKIE_ALLOWED_DOMAINS = new String[config.sso_cookie_domains.size()];
            for(int i = 0; i < config.sso_cookie_domains.size(); i ++){
                String allowDomain = config.sso_cookie_domains.get(i);
                if(allowDomain == null || allowDomain.length() < 0){
                    continue;
                }
                Configs.SSO_COOKIE_ALLOWED_DOMAINS[i] = allowDomain;
            }
        }else{
            // Applies when the configuration or its cookie-domain list is missing or empty.
            useDefaultSSO_ALLOW_DOMAINS();
        }
        //////////////////////////SSO_ALLOW_DOMAINS//////////////////////////////
    }

    /**
     * Copies one resolved host into its matching static field on BaseAppServerUrl. Some keys write
     * to fields with different names, such as the appstore key writing hostApplicationOpenServer
     * and res_auth writing hostAuthList.
     */
    private static final void setKeyHost(String key,String hosts){
        switch (key) {
            case KEY_LOGIN:
                BaseAppServerUrl.hostLogin = hosts;
                break;
            case KEY_USER:
                BaseAppServerUrl.hostUser = hosts;
                break;
            case KEY_USER_H5:
                BaseAppServerUrl.hostUserH5 = hosts;
                break;
            case KEY_CAR_INFO:
                BaseAppServerUrl.hostCarInfo = hosts;
                break;
            case KEY_CAR_CHECK:
                BaseAppServerUrl.hostCarCheck = hosts;
                break;
            case KEY_CAR_CHECK_H5:
                BaseAppServerUrl.hostCarCheckH5 = hosts;
                break;
            case KEY_CAR_ANALYZE:
                BaseAppServerUrl.hostCarAnalyze = hosts;
                break;
            case KEY_VIOLATION:
                BaseAppServerUrl.hostViolation = hosts;
                break;
            case KEY_FRIEND:
                BaseAppServerUrl.hostFriend = hosts;
                break;
            case KEY_GROUP_INFO:
                BaseAppServerUrl.hostGroupInfo = hosts;
                break;
            case KEY_GROUP_MANAGE:
                BaseAppServerUrl.hostGroupManage = hosts;
                break;
            case KEY_CHAT:
                BaseAppServerUrl.hostChat = hosts;
                break;
            case KEY_MESSAGE:
                BaseAppServerUrl.hostMessage = hosts;
                break;
            case KEY_MESSAGE_H5:
                BaseAppServerUrl.hostMessageH5 = hosts;
                break;
            case KEY_POP_MESSAGE:
                BaseAppServerUrl.hostPopMessage = hosts;
                break;
            case KEY_CAR_TRACK:
                BaseAppServerUrl.hostCarTrack = hosts;
                break;
            case KEY_BIG_EVENT:
                BaseAppServerUrl.hostBigevent = hosts;
                break;
            case KEY_SPS:
                BaseAppServerUrl.hostSps = hosts;
                break;
            case KEY_SPS_H5:
                BaseAppServerUrl.hostSpsH5 = hosts;
                break;
            case KEY_SPS_HELPER:
                BaseAppServerUrl.hostSpsHelper = hosts;
                break;
            case KEY_INSURANCE:
                BaseAppServerUrl.hostInsurance = hosts;
                break;
            case KEY_INSURANCE_H5:
                BaseAppServerUrl.hostInsuranceH5 = hosts;
                break;
            case KEY_PARK:
                BaseAppServerUrl.hostPark = hosts;
                break;
            case KEY_TEAM:
                BaseAppServerUrl.hostTeam = hosts;
                break;
            case KEY_BEHAVIOR_STAT:
                BaseAppServerUrl.hostBehaviorStat = hosts;
                break;
            case KEY_CAR_REPORT:
                BaseAppServerUrl.hostCarReport = hosts;
                break;
            case KEY_CAR_REPORT_H5:
                BaseAppServerUrl.hostCarReportH5 = hosts;
                break;
            case KEY_TOPIC:
                BaseAppServerUrl.hostTopic = hosts;
                break;
            case KEY_ACTIVITY:
                BaseAppServerUrl.hostActivity = hosts;
                break;
            case KEY_SELECTION:
                BaseAppServerUrl.hostSelection = hosts;
                break;
            case KEY_SHARE:
                BaseAppServerUrl.hostShare = hosts;
                break;
            case KEY_GAS_STATION:
                BaseAppServerUrl.hostGasStation = hosts;
                break;
            case KEY_KPLAY:
                BaseAppServerUrl.hostKplay = hosts;
                break;
            case KEY_KPLAY_H5:
                BaseAppServerUrl.hostKplayH5 = hosts;
                break;
            case KEY_CONFIG:
                BaseAppServerUrl.hostConfig = hosts;
                break;
            case KEY_CONFIG_H5:
                BaseAppServerUrl.hostConfigH5 = hosts;
                break;
            case KEY_CUSTOMIZE:
                BaseAppServerUrl.hostCustomize = hosts;
                break;
            case KEY_CUSTOMIZE_H5:
                BaseAppServerUrl.hostCustomizeH5 = hosts;
                break;
            case KEY_SSO_H5:
                BaseAppServerUrl.hostSsoH5 = hosts;
                break;
            case KEY_APPSERVER:
                BaseAppServerUrl.hostAppServer = hosts;
                break;
            case KEY_AD:
                BaseAppServerUrl.hostAd = hosts;
                break;
            case KEY_DISCOVER:
                BaseAppServerUrl.hostDiscover = hosts;
                break;
            case KEY_CAR_FRIEND:
                BaseAppServerUrl.hostCarFriend = hosts;
                break;
            case KEY_FILE_UP_LOAD:
                BaseAppServerUrl.hostFileUpLoad = hosts;
                break;
            case KEY_KEAP_CARDHIS:
                BaseAppServerUrl.hostKeapCardhis = hosts;
                break;
            case KEY_APPVIEW:
                BaseAppServerUrl.hostAppView = hosts;
                break;
            case KEY_RES_AUTH:
                BaseAppServerUrl.hostAuthList = hosts;
                break;
            case KEY_SHOP:
                BaseAppServerUrl.hostShop = hosts;
                break;
            case KEY_CAR_BOX_BUY:
                BaseAppServerUrl.hostCarBoxBuy = hosts;
                break;
            case KEY_APPSTORE:
                BaseAppServerUrl.hostApplicationOpenServer = hosts;
                break;
            case KEY_TICKET:
                BaseAppServerUrl.hostTicket = hosts;
                break;
			case KEY_RESOUCE:
				BaseAppServerUrl.hostResource = hosts;
				break;
			case KEY_APPPOINTTASK:
                BaseAppServerUrl.hostAppPointTask = hosts;
                break;
            // An unmatched key is only logged. No field changes, so that service keeps whatever
            // host it already had.
            default:
                Log.e(TAG,"#####key:"+key+" is not exist in app doc");
                break;
        }
    }

    //逐个init url（域名设置完毕后）
    private static void initUrl() {
        // Each URL class is re-initialised only after every host field is set. Running these first
        // would build URLs from the previous hosts.
        AppCrawlerUrl.initUrl();
        CarAppServerUrl.initUrl();
        ChatAppServerUrl.initUrl();
        CommonDataServerUrl.initUrl();
        DiscoveryServerUrl.initUrl();
        GroupAppServerUrl.initUrl();
        KartorServiceServerUrl.initUrl();
        PopupAppServerUrl.initUrl();
        PublicAppServerUrl.initUrl();
        UserAppServerUrl.initUrl();
        WebViewUrl.initUrl();
        ApplicationOpenServerUrl.initUrl();
    }

    private static void useDefaultCmdSettings(){
        // These defaults are applied at the start of every TCP step of refreshDynamicdomain,
        // before any served values.
        CmdChannelConfigs.cmdHost = "cmdserver.carlink.example";
        CmdChannelConfigs.cmdPort = 6003;
        CmdChannelConfigs.messengerHost = "messenger.carlink.example";
        CmdChannelConfigs.messengerPort = 7003;
    }

    private static void useDefaultSSO_ALLOW_DOMAINS(){
        // The fallback list of SSO cookie domains. The whole array is replaced rather than edited
        // in place.
        Configs.SSO_COOKIE_ALLOWED_DOMAINS = new String[] {
                ".carlink.example",
                ".carlink-alt.example",
        };

    }

    /**
     * Builds the ordered list of configuration endpoints that getDynamicDomainConfig walks
     * through. Served domains come first and are followed by the environment defaults, so the
     * defaults are always tried last.
     */
    public static void configDynamicDomain(List<String> domains){
        // 下发的域名在前，默认域名始终追加在后
        List<String> dynamicDomain = new ArrayList<>();
        if(domains != null && domains.size() > 0){
            dynamicDomain.addAll(domains);
        }

        dynamicDomain.addAll(EnvType.getDefaultDynamicDomain());
        // 拼成配置接口地址
        DYNAMICDOMAIN_URL.clear();
        for (int i = 0; i < dynamicDomain.size(); i++) {
            // Example: served ["a", "b"] with one default "d" gives three URLs, "a", "b" then "d",
            // each followed by the same configuration path.
            DYNAMICDOMAIN_URL.add(dynamicDomain.get(i) + "/servercenterms-web/service/configitem/get");
        }
    }

    /**
     * Requests the configuration from DYNAMICDOMAIN_URL[url_select] and, on failure or error,
     * moves on to the next index. It should start at 0, and configDynamicDomain must have filled
     * the list first. With three URLs, indexes 0, 1 and 2 are tried, and the call for index 3 does
     * nothing.
     */
    public static void getDynamicDomainConfig(final Context context,final int url_select,final boolean isForceUse) {
        final int next_url_select = url_select+1;
        // An index past the end ends the chain quietly. No callback reports that every endpoint
        // failed, and an empty list means no request is made at all.
        if(url_select < DYNAMICDOMAIN_URL.size()) {
            String url = DYNAMICDOMAIN_URL.get(url_select);
            CommonDataWebService.getInstance().getDynamicDomainConfig(context,
                                                                        url,
                                                                        new MyAppServerTaskCallback<DynamicDomainGetTask.QueryParams,Void,DynamicDomainGetTask.ResJO>() {
                @Override
                public void onSuccess(DynamicDomainGetTask.QueryParams argument, Void param,DynamicDomainGetTask.ResJO resJO) {
                    // When isForceUse is set, the result is always applied, even a null result,
                    // which resets everything to defaults. Otherwise it is applied only if the
                    // server itself marks it as forced.
                    if(isForceUse){
                       setUpConfigEnvChange(context,resJO.result);
                    }else {
                       setUpConfigFromServer(context,resJO.result);
                    }
                }

                @Override
                public void onFailure(DynamicDomainGetTask.QueryParams params,Void param, DynamicDomainGetTask.ResJO resJO) {
                    // Failure and error take the same path: the next endpoint is tried with the
                    // same force flag.
                    getDynamicDomainConfig(context, next_url_select, isForceUse);
                }

                @Override
                public void onError(Throwable ex) {
                    getDynamicDomainConfig(context, next_url_select, isForceUse);
                }
            });
        }
    }

    //读取本地的配置
    public static DynamicDomainGetTask.DynamicDomainConfigData getLocalConfigData(Context context){
        DynamicDomainGetTask.DynamicDomainConfigData dynamicDomainConfigData = null;
        // Reads back the JSON string that save stores. A null string means nothing was saved and
        // yields null. A non-null string is parsed by Gson, which throws on malformed JSON.
        String configString = SharedPreferencesUtils.getDynamicDomainConfig(context);
        if(configString == null){
            Log.v(TAG,"本地没有配置");
        }else {
            Gson gson = new Gson();
            dynamicDomainConfigData = gson.fromJson(configString, DynamicDomainGetTask.DynamicDomainConfigData.class);
            Log.v(TAG,"本地有配置");
        }
        return dynamicDomainConfigData;
    }
    //保存当前配置，供下次本地配置使用
    private static void save(Context ctx,DynamicDomainGetTask.DynamicDomainConfigData dynamicDomainConfigData){
        // When there is no configuration body, an empty string is stored, which overwrites any
        // earlier saved configuration.
        String configString = "";
        if(dynamicDomainConfigData != null && dynamicDomainConfigData.config != null) {
            Gson gson = new Gson();
            configString = gson.toJson(dynamicDomainConfigData);
        }
        SharedPreferencesUtils.saveDynamicDomainConifg(ctx,configString);
    }

    /**
     * A response without a config body is dropped here. Nothing is saved and nothing changes.
     */
    public static void setUpConfigFromServer(Context context,DynamicDomainGetTask.DynamicDomainConfigData doMainConfig){
        if(doMainConfig != null
                && doMainConfig.config != null){
            setUpConfig(context,doMainConfig,false);
        }
    }

    /**
     * Used when a change must take effect right away. The configuration is saved and applied no
     * matter what its forceuse flag says.
     */
    public static void setUpConfigEnvChange(Context context,DynamicDomainGetTask.DynamicDomainConfigData doMainConfig){
        setUpConfig(context,doMainConfig,true);
    }

    private static void setUpConfig(Context context,DynamicDomainGetTask.DynamicDomainConfigData doMainConfig,boolean localSetMustUse){
        save(context, doMainConfig);
        // forceuse must be exactly "1". Any other value, including null, counts as not forced. An
        // unforced configuration from the server is saved but leaves the current hosts unchanged.
        boolean isForceUse = doMainConfig != null && "1".equals(doMainConfig.forceuse);
        if (isForceUse || localSetMustUse) {
            refreshDynamicdomain(context, doMainConfig);
        }
    }

}

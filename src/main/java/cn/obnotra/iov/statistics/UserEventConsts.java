/*
 * Defines the event codes that the program's usage statistics attach to user actions: page stay
 * times, clicks, shares, push arrivals and app foreground or background changes. Every code is a
 * digit string held in a public static final String field of one final class, with no methods and
 * no mutable state. In the commented chains such as 1204 (medal card click), 120401 (welfare
 * click) and 12040101 (wallet click), a longer code extends a shorter one by two digits for an
 * action inside that card. The class only holds values; it does no lookup, checking or recording
 * itself.
 */
package cn.obnotra.iov.statistics;

/**
 * Holds only compile-time constants: each field is a static final String set from a literal, so
 * javac copies the value into every class that reads it, and a changed value reaches callers only
 * once they are recompiled too. Because they are constant expressions, the fields can serve as
 * case labels in a switch over a String. Values are compared as text: the leading zeros in codes
 * such as "01" or "050204" are part of the code, and turning one into a number would drop them, so
 * "01" would become 1.
 */
public final class UserEventConsts {

	/** 智能车服-报告视图页面停留时长 **/
	public static final String REPORT_VIEW_STAY_TIME = "1201";
	/** 智能车服-报告视图页面分享点击 **/
	public static final String REPORT_DAY_VIEW_SHARE_CLICK = "1202";
	/** 智能车服-报告视图页面全程里程卡点击 **/
	public static final String REPORT_DAY_VIEW_TOTAL_MILE_CLICK = "1203";
	/** 智能车服-报告视图页面获得勋章卡片点击 **/
	public static final String REPORT_DAY_VIEW_MEDAL_CARD_CLICK = "1204";
	/** 智能车服-报告视图页面完整报告点击 **/
	public static final String REPORT_DAY_VIEW_COMPLETE_CLICK = "1205";
	/** 智能车服-报告视图页面足迹点击 **/
	public static final String REPORT_DAY_VIEW_TRACK_CLICK = "1206";
	/** 智能车服-报告视图页面保险点击 **/
	public static final String REPORT_DAY_VIEW_INSURANCE_CLICK = "1207";
	/** 智能车服-报告视图页面年检点击 **/
	public static final String REPORT_DAY_VIEW_ANNUAL_CLICK = "1208";
	/** 智能车服-报告视图页面保养点击 **/
	public static final String REPORT_DAY_VIEW_MAINTAIN_CLICK = "1209";
	/** 智能车服-报告视图页面驾照分数点击 **/
	public static final String REPORT_DAY_VIEW_LICENSE_CLICK = "1210";
	/** 智能车服-报告视图页面油耗明细点击 **/
	public static final String REPORT_OIL_DETAIL_CLICK = "1211";
	/** 智能车服-报告视图页面退出 **/
	public static final String REPORT_EXIT_TYPE = "1212";

	/** 智能车服-勋章卡片福利点击 **/
	public static final String REPORT_DAY_VIEW_MEDAL_WELFARE_CLICK = "120401";
	/** 智能车服-勋章卡片我的钱包点击 **/
	public static final String REPORT_DAY_VIEW_MEDAL_MY_WALLET_CLICK = "12040101";


	/** 智能车服-回忆录页面停留时间  **/
	public static final String REPORT_MEMORABILIA_STAY_TIME = "120101";

	/** 智能车服-油耗明细页面停留时间 **/
	public static final String REPORT_OIL_DETAIL_STAY_TIME = "121101";

	/** 智能车服-油耗明细页面分享 **/
	public static final String REPORT_REPORT_SHEAR_CLICK = "121102";


	/** 首页-我的车友动态点击次数 **/
	public static final String HOME_CAR_DYNAMIC_CLICK = "10";

	/** 车友动态-位置分享 **/
	public static final String CAR_DYNAMIC_POSITION_SHARE = "1001";

	/** 车友动态-浏览时长 **/
	public static final String CAR_DYNAMIC_BROWSING_TIME = "1002";

	/** 首页-爱车检测点击次数 **/
	public static final String HOME_DETECTION_CLICK = "11";

	/** 首页-爱车报告卡点击次数 **/
	public static final String HOME_REPORT_CLICK = "12";

	/** 首页-破违章卡点击次数 **/
	public static final String HOME_BREAK_RULES_CLICK = "13";

	/** 违章-详情 **/
	public static final String BREAK_RULE_DETAILS = "1301";

	/** 违章-疑问 **/
	public static final String BREAK_RULE_DOUBT = "1302";

	/** 违章-查询其他车辆 **/
	public static final String BREAK_RULE_QUERY_OTHER_CAR = "1303";

	/** 车辆卡片-位置分享 **/
	public static final String CAR_CARD_POSITION_SHARE = "14";

	/** 首页-找车位卡点击次数 **/
	public static final String HOME_LOOK_PARKING_CLICK = "17";

	/** 首页-车友榜卡点击次数 **/
	public static final String HOME_RANKING_CLICK = "18";

	/** 首页-更多卡点击次数 **/
	public static final String HOME_CAR_MORE_CLICK = "19";

	/** 首页-商城点击次数 **/
	public static final String HOME_MAIN_MALL_CLICK = "23";

	/** 首页-进入顺路路线点击 **/
	public static final String HOME_INTO_DIRECT_WAY_ROUTE_CLICK = "020204";

	/** 首页-发送顺路路线点击  **/
	public static final String HOME_SEND_DIRECT_WAY_ROUTE_CLICK = "020304";

	/** 找车位-列表 **/
	public static final String FIND_PARKING_SPACE_LIST = "1701";

	/** 找车位-地图 **/
	public static final String FIND_PARKING_SPACE_MAP = "1702";
	
	/** 首页--顺风车点击 **/
	public static final String HOME_DIRECT_WAY_CLICK = "16";

	/** 首页-发送接人路线点击**/
	public static final String HOME_SEND_MEET_PERSON_ROUTE_CLICK = "110204";

	/** 首页-接人卡点击次数 **/
	public static final String HOME_MEET_PERSON_CLICK = "110104";

	/** 首页-车友动态分享 **/
	public static final String HOME_SHARE_CAR_DYNAMIC_CLICK = "150204";
	/** 首页-发送车友动态分享 **/
	public static final String HOME_SHARE_SEND_CAR_DYNAMIC_CLICK = "150304";

	/** 首页-精彩活动点击次数 **/
	public static final String HOME_GREAT_EVENT_CLICK = "160104";

	/** 首页-组队卡点击次数 **/
	public static final String HOME_FORM_TEAM_CLICK = "130104";

	/** 首页-发送组队点击 **/
	public static final String HOME_SEND_FORM_TEAM_CLICK = "130204";

	/** 首页-主页看K玩内容点击**/
	public static final String HOME_MAIN_GO_K_PLAY = "20";

	/** 首页-车友榜分享 **/
	public static final String HOME_SHARE_RANKING_CLICK = "230204";
	/** 首页-油耗榜点击 **/
	public static final String HOME_RANKING_FUEL_CLICK = "230304";
	/** 首页-油耗榜分享 **/
	public static final String HOME_SHARE_RANKING_FUEL_CLICK = "230404";
	/** 首页-里程榜点击 **/
	public static final String HOME_RANKING_MILEAGE_CLICK = "230504";
	/** 首页-里程榜分享 **/
	public static final String HOME_SHARE_RANKING_MILEAGE_CLICK = "230604";
	/** 首页-时长榜点击 **/
	public static final String HOME_RANKING_TIME_CLICK = "230704";
	/** 首页-时长榜分享 **/
	public static final String HOME_SHARE_RANKING_TIME_CLICK = "230804";
	/** 首页-车速榜点击 **/
	public static final String HOME_RANKING_SPEED_CLICK = "230904";
	/** 首页-车速榜分享 **/
	public static final String HOME_SHARE_RANKING_SPEED_CLICK = "231004";
	/** 首页-舒适度榜点击 **/
	public static final String HOME_RANKING_COMFORT_CLICK = "231104";
	/** 首页-舒适度榜分享 **/
	public static final String HOME_SHARE_RANKING_COMFORT_CLICK = "231204";

	/** 首页-日报分享 **/
	public static final String HOME_REPORT_DAY_SHARE_CLICK = "050204";
	/** 首页-月报详情 **/
	public static final String HOME_REPORT_MONTH_DETAIL_CLICK = "050304";
	/** 首页-月报分享 **/
	public static final String HOME_REPORT_MONTH_SHARE_CLICK = "050404";
	/** 首页-年报详情 **/
	public static final String HOME_REPORT_YEAR_DETAIL_CLICK = "050504";
	/** 首页-年报分享 **/
	public static final String HOME_REPORT_YEAR_SHARE_CLICK = "050604";


	/** 车辆主页-车况点击 **/
	public static final String CAR_HOME_CAR_CONDITION_CLICK = "030105";

	/** 首页消息卡-车车对话点击次数 **/
	public static final String HOME_PERSON_TO_CAR_MSG_CARD_CLICK = "01";

	/** 首页消息卡-人人对话点击次数 **/
	public static final String HOME_PERSON_TO_PERSON_MSG_CARD_CLICK = "02";

	/** 首页消息卡-圈聊点击次数 **/
	public static final String HOME_CIRCLE_MSG_CARD_CLICK = "03";

	/** 首页消息卡-公众号点击次数 **/
	public static final String HOME_PUBLIC_MSG_CARD_CLICK = "04";

	/** 消息通知-动态 **/
	public static final String MESSAGE_NOTIFY_DYNAMIC = "05";

	/** 消息通知-服务 **/
	public static final String MESSAGE_NOTIFY_SERVICE = "06";

	/** 消息通知-活动 **/
	public static final String MESSAGE_NOTIFY_ACTIVITY = "07";

	/** 消息通知-群组 **/
	public static final String MESSAGE_NOTIFY_GROUP = "08";

	/** 消息通知-新朋友 **/
	public static final String MESSAGE_NOTIFY_NEW_FRIEND = "09";

	/** 主页-车车对话-车车对话油耗点击次数**/
	public static final String CHAT_PERSON_TO_CAR_OIL_WEAR_CLICK = "050101";
	/** 主页-车车对话-车车对话里程点击次数**/
	public static final String CHAT_PERSON_TO_CAR_MILEAGE_CLICK = "050201";

	/** 车车对话-语音点击 **/
	public static final String CHAT_SPEEK_CLICK = "0101";

	/** 车车对话-位置点击 **/
	public static final String CHAT_PERSON_TO_CAR_POSTION_CLICK = "0102";

	/** 车车对话-查看历史行程点击 **/
	public static final String CHAT_PERSON_TO_CAR_HISTORY_ROUTE_CLICK = "0103";

	/** 车车对话-车况查询点击次数 **/
	public static final String CHAT_PERSON_TO_CAR_CAR_STATUS_CLICK = "0104";

	/** 车车对话-打开点击破违章点击次数 **/
	public static final String CHAT_PERSON_TO_CAR_BREAK_RULES_CLICK = "0105";

	/** 车车对话-发消息点击报告卡点击次数 **/
	public static final String HOME_CAR_REPORT_CLICK = "0106";

	/** 车车对话-保养点击 **/
	public static final String CHAT_PERSON_TO_CAR_MAINTAIN_CLICK = "0107";

	/** 车车对话-保险点击 **/
	public static final String CHAT_PERSON_TO_CAR_INSURANCE_CLICK = "0108";

	/** 车车对话-年检点击 **/
	public static final String CHAT_PERSON_TO_CAR_AUDIT_CLICK = "0109";

	/**  车车对话-一键发送点击 **/
	public static final String CHAT_PERSON_TO_CAR_SEND_HISTORY_ROUTE_CLICK = "020301";

	/**   车车对话-进入历史路线列表点击 **/
			public static final String CHAT_PERSON_TO_CAR_INTO_HISTORY_ROUTE_LIST_CLICK  = "010301";

	/**   车车对话-删除历史路线点击 **/
	public static final String CHAT_PERSON_TO_CAR_DEL_HISTORY_ROUTE_CLICK = "010302";

	/**   车车对话-进入历史路线点击 **/
	public static final String CHAT_PERSON_TO_CAR_INTO_HISTORY_ROUTE_CLICK = "010303";

	/**   车车对话-分享历史路线点击 **/
	public static final String CHAT_PERSON_TO_CAR_SHARE_HISTORY_ROUTE_CLICK = "010304";

	/** 圈聊-我的位置点击 **/
	public static final String CHAT_PERSON_TO_CIRCLE_MY_POSITION_CLICK = "0301";

	/** 圈聊-车辆位置点击 **/
	public static final String CHAT_PERSON_TO_CIRCLE_CAR_POSITION_CLICK = "0302";

	/** 我的历史行程 **/
	public static final String CHAT_PERSON_TO_CIRCLE_HISTORY_ROUTE_CLICK = "0303";

	/** 圈聊点击查看群成员车况 **/
	public static final String CHAT_PERSON_TO_CIRCLE_CAR_STATUS_CLICK = "0304";

	/** 打开点击破违章 **/
	public static final String CHAT_PERSON_TO_CIRCLE_BREAK_RULES_CLICK = "0305";

	/** 发消息点击报告卡诊断结果 **/
	public static final String CHAT_PERSON_TO_CIRCLE_CAR_REPORT_CLICK = "0306";

	/** 圈聊-位置分享 **/
	public static final String GROUP_POSITION_SHARE = "0307";

	/** 圈聊-pk点击 **/
	public static final String CHAT_PERSON_TO_CIRCLE_PK_CLICK = "0308";

	/** 圈聊-pk条目点击 **/
	public static final String CHAT_FOR_GROUP_PK_ITEM = "030801";

	/** 圈聊-pk条目分享 **/
	public static final String CHAT_FOR_GROUP_PK_ITEM_SHARE = "030805";

	/**  圈聊-快捷位置分享 **/
	public static final String GROUP_SHORTCUT_POSITION_SHARE = "0309";

	/**  群聊-发送我的位置 **/
	public static final String CHAT_PERSON_TO_CIRCLE_SEND_MY_POSITION_CLICK = "100203";
	/**   群聊-点击当前路线 **/
	public static final String CHAT_PERSON_TO_CIRCLE_CURRENT_ROUTE_CLICK = "110103";
	/**   群聊-发送当前路线 **/
	public static final String CHAT_PERSON_TO_CIRCLE_SEND_CURRENT_ROUTE_CLICK = "110203";
	/**  群聊-进入当前路线**/
	public static final String CHAT_PERSON_TO_CIRCLE_INTO_CURRENT_ROUTE_CLICK = "110303";
	/**   群聊-分享当前路线 **/
	public static final String CHAT_PERSON_TO_CIRCLE_SHARE_CURRENT_ROUTE_CLICK = "110403";
	/**  群聊-发起组队 **/
	public static final String CHAT_PERSON_TO_CIRCLE_FORM_TEAM_CLICK = "130103";
	/**   群聊-发送组队**/
	public static final String CHAT_PERSON_TO_CIRCLE_SEND_FORM_TEAM_CLICK = "130203";
	/**     群聊-发送历史路线**/
	public static final String CHAT_PERSON_TO_CIRCLE_SEND_HISTORY_ROUTE_CLICK = "020303";
	/**   群聊-进入历史路线**/
	public static final String CHAT_PERSON_TO_CIRCLE_INTO_HISTORY_ROUTE_CLICK = "020203";
	/**     群聊-进入消息中历史路线**/
	public static final String CHAT_PERSON_TO_CIRCLE_INTO_HISTORY_ROUTE_MSG_CLICK = "020403";
	/**  群聊-发送位置分享 **/
	public static final String CHAT_PERSON_TO_CIRCLE_SEND_SHARE_POSITION_CLICK = "140303";
	/**   群聊-分享位置**/
	public static final String CHAT_PERSON_TO_CIRCLE_SHARE_POSITION_CLICK = "140203";
	/**   群聊-右上角地球点击**/
	public static final String CHAT_PERSON_TO_CIRCLE_RIGHT_UP_EARTH_CLICK = "140103";

	/** 人人对话我的位置点击 **/
	public static final String CHAT_PERSON_TO_PERSON_MY_POSITION_CLICK = "0203";
	/** 人人对话车辆位置点击 **/
	public static final String CHAT_PERSON_TO_PERSON_CAR_POSITION_CLICK = "0204";
	/** 人人对话查看聊天历史路线*/
	public static final String CHAT_PERSON_TO_PERSON_HISTORY_ROUTE_CLICK = "0205";
	/** 人人对话发送当前位置 **/
	public static final String MAN_CHAT_POSITION_SHARE = "0206";
	/** 人人对话查看车况点击 **/
	public static final String CHAT_PERSON_TO_PERSON_CAR_STATUS_CLICK = "0207";

	/**  人人对话 发送历史路线 **/
	public static final String CHAT_PERSON_TO_PERSON_SEND_HISTORY_ROUTE_CLICK = "020302";

	/**  人人对话 发送我的位置 **/
	public static final String CHAT_PERSON_TO_PERSON_SEND_MY_POSITION_CLICK = "020301";

	/**   人人对话 进入历史路线**/
	public static final String CHAT_PERSON_TO_PERSON_INTO_HISTORY_ROUTE_CLICK = "020202";

	/**   人人对话 进入消息中历史路线**/
	public static final String CHAT_PERSON_TO_PERSON_INTO_HISTORY_ROUTE_MSG_CLICK = "020402";
	/**  人人对话-点击当前路线 **/
	public static final String CHAT_PERSON_TO_PERSON_CURRENT_ROUTE_CLICK = "110102";
	/**   人人对话-发送当前路线 **/
	public static final String CHAT_PERSON_TO_PERSON_SEND_CURRENT_ROUTE_CLICK = "110202";
	/**  人人对话-进入当前路线**/
	public static final String CHAT_PERSON_TO_PERSON_INTO_CURRENT_ROUTE_CLICK = "110302";
	/**   人人对话-分享当前路线 **/
	public static final String CHAT_PERSON_TO_PERSON_SHARE_CURRENT_ROUTE_CLICK = "110402";

	/** 群聊图片点击 **/
	public static final String CHAT_FOR_GROUP_PICTURE = "0310";

	/** 群聊拍摄点击 **/
	public static final String CHAT_FOR_GROUP_TAKE_PHOTO = "0311";



	/** 人人对话分享图片 **/
	public static final String CHAT_FOR_PERSON_PICTURE = "0201";

	/** 人人对话点击拍摄 **/
	public static final String CHAT_FOR_PERSON_TAKE_PHOTO = "0202";


	/** 个人资料-邀请 **/
	public static final String PERSONAL_DATA_INVITE = "240104";

	/** 个人资料-右上角按钮 **/
	public static final String PERSONAL_DATA_RIGHT_BUTTON = "240102";

	/** 右侧菜单-加车点击次数**/
	public static final String RIGHT_MENU_ADD_CAR_CLICK = "2102";

	/** 右侧菜单-加朋友点击次数**/
	public static final String RIGHT_MENU_ADD_FRIEND_CLICK = "2101";

	/** 右侧菜单-圈子点击次数**/
	public static final String RIGHT_MENU_CIRCLE_CLICK = "2104";

	/** 右侧菜单-公众号点击次数**/
	public static final String RIGHT_MENU_PUBLIC_CLICK = "2103";

	/** 圈聊-发起里程pk **/
	public static final String CHAT_PERSON_TO_CIRCLE_PK_MILEAGE_CLICK = "250303";

	/** 圈聊-发起油耗pk **/
	public static final String CHAT_PERSON_TO_CIRCLE_PK_OIL_CLICK = "250203";

	/** 圈聊-发起时长pk **/
	public static final String CHAT_PERSON_TO_CIRCLE_PK_TIME_CLICK = "250403";

	/** 圈聊-发起车速pk **/
	public static final String CHAT_PERSON_TO_CIRCLE_PK_SPEED_CLICK = "250503";

	/** 圈聊-发起舒适度pk **/
	public static final String CHAT_PERSON_TO_CIRCLE_PK_COMFORT_CLICK = "250603";

	/** 圈聊-查看详情点击次数 **/
	public static final String CHAT_PERSON_TO_CIRCLE_PK_VIEW_DETAIL_CLICK = "030803";

	/** 圈聊-接受挑战点击次数 **/
	public static final String CHAT_PERSON_TO_CIRCLE_PK_ACCEPT_FIGHT_CLICK = "030802";

	/** 圈聊-挑战胜利者点击次数 **/
	public static final String CHAT_PERSON_TO_CIRCLE_PK_CHALLENGE_WINNER_CLICK = "030804";

	/** 圈聊-分享pk结果 **/
	public static final String CHAT_PERSON_TO_CIRCLE_PK_SHARE_RESULT_CLICK = "251003";



	/** 升级对话框**/
	public static final String OTHER_APP_UPDATE_DIALOG = "2801";

	/**  app切换前台 **/
	public static final String OTHER_INTO_KARTOR_FOREGROUND = "2802";

	/**  app切换后台 **/
	public static final String OTHER_INTO_KARTOR_BACKGROUND= "2803";

	/**  app运行时长**/
	public static final String DURATION_APP_ACTIVATE = "2804";

	/**  push消息到达**/
	public static final String OTHER_PUSH_MESSAGE_ARRIVED = "2805";

	/**  push消息点击**/
	public static final String OTHER_PUSH_MESSAGE_CLICK = "2806";


	/** K玩栏分享 **/
	public static final String KARTOR_MENU_KPLAY_BAR_SHARE = "2008";

	/**  K玩-流量下载提醒-仅此一次 **/
	public static final String K_PLAY_DOWN_FLOW_ALERT_ONCE = "2009";

	/**   K玩-流量下载提醒-每次 **/
	public static final String K_PLAY_DOWN_FLOW_ALERT_ALWAYS = "2010";

	/**
	 * Extends K_PLAY_DRIVER_GOTO_NORMAL (200703) by the two digits 01, the same way 200703 extends
	 * K_PLAY_DRIVER_VISIT_AND_TIME (2007). The ten codes 20070301 through 20070310 form one run
	 * under that prefix, each suffix from 01 to 10 used by one field, though 20070310 is declared
	 * further down after the six-digit duration codes.
	 */
	public static final String KPLAY_NORMAL_MODEL_MAIN_SHARE_AND_TIME = "20070301";

	/**
	 * Suffix 02 under 200703. Its name shares COLLECT_LIST with
	 * KPLAY_NORMAL_MODEL_COLLECT_LIST_PLAY_SHARE (20070305), and the two values differ only in
	 * their last digit, so that digit alone tells the two collect-list events apart.
	 */
	public static final String KPLAY_NORMAL_MODEL_COLLECT_LIST_SHARE_AND_TIME = "20070302";

	/**
	 * Suffix 03 under 200703. At eight digits this run is the deepest level used in the class; the
	 * only other eight-digit value is REPORT_DAY_VIEW_MEDAL_MY_WALLET_CLICK (12040101).
	 */
	public static final String KPLAY_NORMAL_MODEL_MY_DOWNLOAD_SHARE_AND_TIME = "20070303";

	/**
	 * Suffix 04 under 200703. Four names in the run, MAIN, COLLECT_LIST, MY_DOWNLOAD and this
	 * MUSIC_LIST one (01 to 04), end in SHARE_AND_TIME, while 05 through 10 end in SHARE alone;
	 * the value does not encode that split, only the name does.
	 */
	public static final String KPLAY_NORMAL_MODEL_MUSIC_LIST_SHARE_AND_TIME = "20070304";

	/**
	 * Suffix 05 under 200703, the first of the six names ending in SHARE alone. It shares the
	 * collect list with 20070302, and the final digit, 5 against 2, is the only difference between
	 * the two strings.
	 */
	public static final String KPLAY_NORMAL_MODEL_COLLECT_LIST_PLAY_SHARE = "20070305";

	/**
	 * Suffix 06 under 200703. With 20070304 and 20070307 to 20070310 it is one of six MUSIC_LIST
	 * codes in this run, more than for any other screen named here, so most of the run belongs to
	 * that list.
	 */
	public static final String KPLAY_NORMAL_MODEL_MUSIC_LIST_VOLUME_DOWNLOAD_SHARE = "20070306";

	/**
	 * Suffix 07 under 200703. It and its neighbours 20070308 to 20070310 name play, download,
	 * pause and download success for the same music list, so by suffix they read 07 play, 08
	 * download, 09 pause, 10 download success.
	 */
	public static final String KPLAY_NORMAL_MODEL_MUSIC_LIST_PLAY_SHARE = "20070307";

	/** K玩-通用模块-分享点击**/
	public static final String KPLAY_NORMAL_MODEL_MUSIC_LIST_DOWNLOAD_SHARE = "20070308";

	/**
	 * Suffix 09 under 200703, declared right after 20070308, whose comment labels it a general
	 * share click. The two are distinct strings, so an event tagged with this field never equals
	 * one tagged with 20070308.
	 */
	public static final String KPLAY_NORMAL_MODEL_MUSIC_LIST_PAUSE_SHARE = "20070309";
	/** K玩-优听直播时长**/
	public static final String K_PLAY_AUDIO_LIVE_PLAY_TIME = "200702";
	/** K玩-优听点播时长**/
	public static final String K_PLAY_AUDIO_DIANBO_PLAY_TIME = "200701";
	/**
	 * Suffix 10, the last of the 200703 run, declared after the duration codes 200702 and 200701
	 * instead of next to 20070309. Declaration order has no effect on the value, so the run stays
	 * contiguous from 01 to 10.
	 */
	public static final String KPLAY_NORMAL_MODEL_MUSIC_LIST_DOWNLOAD_SUCCESS_SHARE = "20070310";
	/** K玩APP 停留时间**/
	public static final String K_PLAY_DRIVER_STAY_TIME = "2001";
	/** K玩APP 点击导航点击数**/
	public static final String K_PLAY_DRIVER_NAV = "2002";
	/** K玩APP 点击分享点击数**/
	public static final String K_PLAY_DRIVER_SHARE = "2003";

	/**  K玩APP 点击返回点击数 **/
	public static final String K_PLAY_DRIVER_BACK_SHARE = "2004";

	/** K玩APP 底部点击数**/
	public static final String K_PLAY_DRIVER_BOTTOM = "2005";
	/** K玩APP 附近点击数**/
	public static final String K_PLAY_DRIVER_NEARBY = "2006";
	/**K玩APP 浏览次数和时间**/
	public static final String K_PLAY_DRIVER_VISIT_AND_TIME = "2007";
	/** K玩APP 加油站点击**/
	public static final String K_PLAY_DRIVER_GAS_STATION = "200601";
	/** k玩APP 泊车点击**/
	public static final String K_PLAY_DRIVER_PARK = "200602";
	/** K玩APP 美食点击**/
	public static final String K_PLAY_DRIVER_DELICIOUS = "200603";
	/** K玩APP 银行点击**/
	public static final String K_PLAY_DRIVER_BANK = "200605";
	/** K玩APP 酒店点击**/
	public static final String K_PLAY_DRIVER_HOTEL = "200604";
	/** K玩APP 跳转普通模式点击**/
	public static final String K_PLAY_DRIVER_GOTO_NORMAL = "200703";
	/** K玩APP 点播频道点击数**/
	public static final String K_PLAY_DRIVER_DEMAND_CHANNEL = "200704";
	/** K玩APP 直播频道点击数**/
	public static final String K_PLAY_DRIVER_LIVE_CHANNEL = "200705";
	/** K玩APP 镜像上滚点击数**/
	public static final String K_PLAY_DRIVER_MOVE_UP = "200706";

	/** K玩APP 镜像下滚点击数**/
	public static final String K_PLAY_DRIVER_MOVE_DOWN = "200707";

	/** K玩APP 镜像左滚点击数**/
	public static final String K_PLAY_DRIVER_MOVE_LEFT = "200708";

	/** K玩APP 镜像右滚点击数**/
	public static final String K_PLAY_DRIVER_MOVE_RIGHT = "200709";

	/** k玩APP 跳转地图点击数**/
	public static final String K_PLAY_DRIVER_GOTO_MAP = "200710";

	/** 个人资料-最新动态**/
	public static final String USER_LATEST_DYNAMIC = "240101";

	/** 个人资料-删除好友**/
	public static final String USER_DELETE_FRIEND = "240103";

	/** 弹出提示框 **/
	public static final String POPUP_PROMPT_BOX = "010116";

	/** 升级对话框点击立即更新**/
	public static final String CLICK_UPDATE_NOW = "020116";
	/** 升级对话框点击稍后再说 **/
	public static final String CLICK_SAY_AGAIN_LATER = "020216";

	/** 通知栏活动通知推送**/
	public static final String NOTIFY_ACTIVITY_PUSH = "010110";

	/** 通知栏活动通知点击**/
	public static final String NOTIFY_ACTIVITY_CLICK = "010210";

	/** 通知栏群组通知推送**/
	public static final String NOTIFY_GROUP_PUSH = "020110";

	/** 通知栏群组通知点击**/
	public static final String NOTIFY_GROUP_CLICK = "020210";

	/** 通知栏动态通知推送**/
	public static final String NOTIFY_DYNAMIC_PUSH = "030110";

	/** 通知栏动态通知点击**/
	public static final String NOTIFY_DYNAMIC_CLICK = "030210";

	/** 发现-更多车友圈话题点击**/
	public static final String FIND_MORE_CAR_FRIEND_FILTER_ITEM = "220703";


	/** 个人中心-我的动态  **/
	public static final String MY_TOPIC = "2402";

	/** 侧边栏 -车险 **/
	public static final String LEFT_CAR_INSURANCE_CLICK = "340106";

	/** 侧边栏 -紧急救援拨打 **/
	public static final String LEFT_MENU_EMERGENCY_RESCUE_CALL_CLICK = "350206";
	/** 侧边栏 -隐身 **/
	public static final String LEFT_MENU_HIDING_CLICK = "240106";

	/** 侧边栏 -导航 **/
	public static final String LEFT_MENU_NAVIGATION_CLICK = "15";

	/** 侧边栏 -结束导航 **/
	public static final String LEFT_MENU_NAVIGATION_OVER_CLICK = "280306";

	/** 侧边栏 -开始导航 **/
	public static final String LEFT_MENU_NAVIGATION_START_CLICK = "280206";

	/** 侧边栏 -一路护航 **/
	public static final String LEFT_MENU_PROTECT_ROUTE_CLICK = "180106";

	/** 侧边栏 -设置-服务号码拨打**/
	public static final String LEFT_MENU_SERVICE_NUMBER_CALL_CLICK = "350306";

	/** 侧边栏 -设置-服务广场拨打电话**/
	public static final String LEFT_MENU_SERVICE_SQUARE_CALL_CLICK = "350106";

	/** 侧边栏 -服务广场**/
	public static final String LEFT_MENU_SERVICE_SQUARE_CLICK = "260106";
	/** 侧边栏 -设置-护航路线设置点击 **/
	public static final String LEFT_MENU_SET_PROTECT_ROUTE_CLICK = "180206";
	/** 侧边栏 -设置-护航路线设置成功 **/
	public static final String LEFT_MENU_SET_PROTECT_ROUTE_SUCCES = "180306";

	/** 侧边栏 -城市选择 **/
	public static final String LEFT_MENU_SELECT_CITY_CLICK = "260206";

	/**  侧边栏 -清除临时数据 **/
	public static final String LEFT_MENU_REMOVAL_TEMPORARY_DATA_CLICK = "270106";

	/** 个人中心-我的活动  **/
	public static final String MY_ACTIVITIES = "2403";

	/** 车辆信息-浏览**/
	public static final String CAR_INFO_BROWSING = "26";

	/** 车辆信息-编辑**/
	public static final String CAR_INFO_EDIT = "2601";

	/** 车辆主页-报告卡点击**/
	public static final String CAR_HOME_REPORT_CLICK = "2602";

	/** 车辆主页-违章卡点击**/
	public static final String CAR_HOME_BREAK_RULES_CLICK = "2603";

	/** 车辆信息-车况**/
	public static final String CAR_INFO_CONDITION = "2604";
	/** 车辆信息-发消息**/
	public static final String CAR_INFO_SEND_MESSAGE = "2605";
	/** 车辆信息-导航**/
	public static final String CAR_INFO_NAVIGATION = "2606";


	/** 进入个人中心**/
	public static final String ME_GETIN = "24";
	/** ·点击头像卡 **/
	public static final String MY_PROFILE = "2401";
	/** ·我的钱包   **/
	public static final String USER_MY_WALLET  = "2405";

	/** · 客服电话 **/
	public static final String USER_SERVICE_CALL = "2409";
	/** · 设置 **/
	public static final String USER_SETTING = "2410";

	/** · 我的群组 **/
	public static final String MY_GROUPS  = "2404";

	/** ·通用信息管理 **/
	public static final String USER_MANAGE_GENERAL_INFO  = "2407";

	/** · 自定义菜单**/
	public static final String USER_CUSTOMIZE_MENUS  = "2411";

	/** · 好友页面**/
	public static final String CONTACTS =  "21";

	/** · 新朋友**/
	public static final String CONTACTS_NEW_FRIEND =  "210101";

	/** · 添加公众号**/
	public static final String CONTACTS_ADD_PUBLIC_ACCOUNT =  "210301";
	/** · 手机联系人**/
	public static final String CONTACTS_MOBILE_CONTACTS =  "210102";

	/** 发现点击数 **/
	public static final String MAIN_FIND_GETIN =  "22";

	/** · 定制频道 **/
	public static final String CUSTOM_CHANNEL =  "27";

	/** · 保险 **/
	public static final String INSURANCE_CHANNEL =  "2701";


	/** · 服务菜单 **/
	public static final String XQT_SERVICE_MENU =  "2702";

	/** · 发现停留时长**/
	public static final String MAIN_FIND_DURING = "2201";
	/** · 群组 **/
	public static final String GROUP_CREATE = "25";
	/** · 群组 邀请好友**/
	public static final String GROUP_INVITE_FRIEND = "2501";
	/** · 圈聊天 举报圈聊**/
	public static final String INFORM_GROUP = "2502";
	/** 组队创建群组 **/
	public static final String TEAM_CRATE_GROUP = "160112";

	/**新建群组**/
	public static final String NEW_GROUP = "150112";

	/**创建群组成功**/
	public static final String CREATE_GROUP_SUCCESS = "150212";

	/**
	 * One of five codes with first pair 15 and last pair 12, together with NEW_GROUP (150112) and
	 * CREATE_GROUP_SUCCESS (150212); here the middle pair is 04. It is a separate value from
	 * GROUP_INVITE_FRIEND (2501), though both names mention inviting, so switching a caller from
	 * one field to the other changes which string is recorded.
	 */
	public static final String INVITE_FRIEND = "150412";

	/**
	 * Value 150512, first pair 15, middle 05, last 12. A prefix test on "15" alone would also
	 * match HOME_SHARE_CAR_DYNAMIC_CLICK (150204) and HOME_SHARE_SEND_CAR_DYNAMIC_CLICK (150304),
	 * and a suffix test on "12" alone would also match TEAM_CRATE_GROUP (160112) and
	 * PERSONAL_DATA_RECENT_NEWS (140312). Only both tests together pick out exactly these five
	 * group-creation codes.
	 */
	public static final String ORGANIZING_DATA = "150512";

	/**
	 * Value 150612, the highest middle pair of the 15xx12 set. Like the others it is six digits
	 * long; code that checks lengths must allow 2, 4, 6 and 8 digits, since all four lengths occur
	 * in this class, for example "10", "1001", "100203" and "12040101".
	 */
	public static final String INVITE_MEMBER = "150612";

	/** · 浏览话题标签**/
	public static final String FIND_TOPIC_LABEL_BROWSING = "220301";

	/** · 过滤生活话题**/
	public static final String FIND_LIFE_FILTER = "2202";

	/** · 浏览生活话题**/
	public static final String FIND_LIFE_FILTER_BROWSING = "2203";

	/** · 发布生活内容**/
	public static final String FIND_LIFE_PUBLISH = "2204";

	/** · 发表长文**/
	public static final String FIND_LIFE_LONG_PUBLISH = "2205";

	/** · 在生活中搜索**/
	public static final String FIND_LIFE_SEARCH = "2206";

	/** · 过滤车友圈话题**/
	public static final String FIND_CAR_FRIEND_FILTER = "2207";

	/** · 浏览车友圈话题**/
	public static final String FIND_CAR_FRIEND_FILTER_BROWSING = "2208";

	/** · 搜索车友**/
	public static final String FIND_CAR_FRIEND_SEARCH = "2209";

	/** · 进入车友圈话题**/
	public static final String FIND_CAR_FRIEND_ITEM = "2210";

	/** · 验证新朋友**/
	public static final String FIND_VERIFY_NEW_FRIEND = "2211";

	/** · 浏览车车&生活话题标签**/
	public static final String FIND_LIFE_FILTER_ITEM = "220201";
	/** · 滚动更多车车&生活话题 **/
	public static final String FIND_LIFE_FILTER_MORE_TOPIC_BROWSING = "220202";

	/** · 进入车友圈话题**/
	public static final String FIND_CAR_FRIEND_FILTER_ITEM = "220701";

	/** · 滚动更多车友圈话题**/
	public static final String FIND_CAR_FRIEND_MORE_BROWSING = "220702";

	/** · 浏览车友标签**/
	public static final String FIND_CAR_FRIEND_LABEL_BROWSING = "220801";

	/** 话题停留时长**/
	public static final String FIND_TOPIC_REMAIN_TIME = "020211";

	/** 活动停留时长**/
	public static final String FIND_ACTIVITY_REMAIN_TIME = "020311";

	/** 组队停留时长**/
	public static final String FIND_GROUP_REMAIN_TIME = "020411";

	/** 精选停留时长**/
	public static final String FIND_SELECTED_REMAIN_TIME = "031711";

	/** · 举报删除话题**/
	public static final String FIND_TOPIC_REPORT_DELETE  = "040211";
	/** · 同城 **/
	public static final String FIND_TOPIC_SAME_CITY  = "040511";
	/** · 最热 **/
	public static final String FIND_TOPIC_HOT_SPOT  = "040411";
	/** · 品牌 **/
	public static final String FIND_TOPIC_BRAND   = "040711";
	/** · 点击话题 **/
	public static final String FIND_TOPIC_CLICK   = "040111";
	/** · 完整报告 **/
	public static final String FIND_TOPIC_COMPLETE_REPORT   = "040311";
	/** · 最新 **/
	public static final String FIND_TOPIC_NEWEST   = "040611";

	/** · 发布话题 **/
	public static final String FIND_TOPIC_PUBLISH  = "040811";
	/** · 发布长话题 **/
	public static final String FIND_TOPIC_PUBLISH_LONG_CLICK  = "040911";
	/** · 评论话题**/
	public static final String FIND_TOPIC_COMMENT  = "041211";
	/** · 话题卡片上的点赞按钮 **/
	public static final String FIND_TOPIC_LIKE  = "041111";
	/** · 增加已读话题的次数 **/
	public static final String FIND_TOPIC_READ  = "041311";
	/** · 话题卡片上的收藏按钮 **/
	public static final String FIND_TOPIC_CONLLECT  = "042111";
	/** · 话题卡片上的搜索按钮 **/
	public static final String FIND_TOPIC_SEARCH  = "041011";
	/** · 话题卡片上的分享按钮 **/
	public static final String FIND_TOPIC_SHARE  = "042011";

	/**
	 * First of six consecutive codes, 220501 through 220506, that extend FIND_LIFE_LONG_PUBLISH
	 * (2205) by two digits; by the names, the last pair numbers the kind of content quoted in a
	 * topic, here a history track.
	 */
	public static final String FIND_TOPIC_QUOTE_HISTORY_TRACK = "220501";

	/**
	 * 220502, the quoted car position. Its prefix 2205 is the same long-post code as for the rest
	 * of the run, and only the last two digits tell it apart from the quoted history track at 01.
	 */
	public static final String FIND_TOPIC_QUOTE_CAR_POSITION = "220502";

	/**
	 * 220503, the quoted car condition. CAR_INFO_CONDITION (2604) and CAR_HOME_CAR_CONDITION_CLICK
	 * (030105) are separate values that also name car condition, so a filter on the 2205 prefix
	 * counts only the quoting case.
	 */
	public static final String FIND_TOPIC_QUOTE_CAR_CONDITION = "220503";

	/**
	 * 220504, the quoted break rule. The break-rule screen codes sit under HOME_BREAK_RULES_CLICK
	 * ("13") as 1301 to 1303, so those codes and this run never overlap by prefix.
	 */
	public static final String FIND_TOPIC_QUOTE_BREAK_RULE = "220504";

	/**
	 * 220505, the quoted car report. Car reports also appear in other codes, such as
	 * HOME_CAR_REPORT_CLICK (0106) and CAR_HOME_REPORT_CLICK (2602); of the three, only this one
	 * begins with 2205.
	 */
	public static final String FIND_TOPIC_QUOTE_CAR_REPORT = "220505";

	/**
	 * 220506, the last of the six quote codes. The pk actions in group chat use 0308 and its
	 * six-digit children 030801 to 030805, so a quoted pk is recorded under a different string
	 * from a pk started, accepted or viewed in chat.
	 */
	public static final String FIND_TOPIC_QUOTE_PK = "220506";



	/** · 首页发现"活动"跳转按钮点击 **/
	public static final String FIND_SELECTED_ACTIVITY_CLICK= "031511";

	/** · 首页发现"横幅"图片跳转按钮点击 **/
	public static final String FIND_SELECTED_BANNER= "030211";
	/** · 首页发现"组队"图片跳转按钮点击 **/
	public static final String FIND_SELECTED_GROUP_CLICK= "031611";
	/** · 首页发现"点击"图片跳转按钮点击 **/
	public static final String FIND_SELECTED_CLICK= "030111";

	/** · 首页发现精选板块1点击 **/
	public static final String FIND_SELECTED_PLATE_1= "030311";

	/** · 首页发现精选板块2点击 **/
	public static final String FIND_SELECTED_PLATE_2= "030411";
	/** · 首页发现精选板块3点击 **/
	public static final String FIND_SELECTED_PLATE_3= "030511";
	/** · 首页发现精选板块4点击 **/
	public static final String FIND_SELECTED_PLATE_4= "030611";
	/** · 首页发现精选板块5点击 **/
	public static final String FIND_SELECTED_PLATE_5= "030711";
	/** · 首页发现精选板块6点击 **/
	public static final String FIND_SELECTED_PLATE_6= "030811";
	/** · 首页发现精选板块7点击 **/
	public static final String FIND_SELECTED_PLATE_7= "030911";
	/** · 首页发现精选板块8点击 **/
	public static final String FIND_SELECTED_PLATE_8= "031011";
	/** · 首页发现精选板块9点击 **/
	public static final String FIND_SELECTED_PLATE_9= "031111";
	/** · 首页发现精选板块10点击 **/
	public static final String FIND_SELECTED_PLATE_10= "031211";
	/** · 首页发现精选板块11点击 **/
	public static final String FIND_SELECTED_PLATE_11= "031311";
	/** · 首页发现精选板块12点击 **/
	public static final String FIND_SELECTED_PLATE_12= "031411";



	/** · 首页发现"进入活动"按钮点击**/
	public static final String FIND_ACTIVITY_CLICK = "050111";
	/** · 首页发现"分享"按钮点击**/
	public static final String FIND_ACTIVITY_SHARE_CLICK = "051111";
	/** · 首页发现"支付"按钮点击**/
	public static final String FIND_ACTIVITY_PAYMENT = "051311";
	/** · 首页发现"朋友的活动"按钮点击**/
	public static final String FIND_ACTIVITY_FRIEND_CLICK = "050411";
	/** · 首页发现"活动搜索"按钮点击**/
	public static final String FIND_ACTIVITY_SEARCH_CLICK = "050311";

	/** · 首页发现"我的活动"按钮点击**/
	public static final String FIND_ACTIVITY_SELF_CLICK = "050511";

	/** · 首页发现"活动搜索-筛选"按钮点击**/
	public static final String FIND_ACTIVITY_FILTER_CLICK = "050611";
	/** · 首页发现"活动搜索-筛选"选项点击**/
	public static final String FIND_ACTIVITY_FILTER = "220302";
	/** · 首页发现"发送爱心"按钮点击**/
	public static final String FIND_ACTIVITY_SEND_HEART_CLICK = "050711";
	/** · 首页发现"申请加入"按钮点击**/
	public static final String FIND_ACTIVITY_APPLY_CLICK = "050811";
	/** · 首页发现"申请加入"成功**/
	public static final String FIND_ACTIVITY_APPLY_SUCCESS = "050911";
	/** · 首页发现"进入已申请活动-进入群聊"按钮点击**/
	public static final String FIND_ACTIVITY_ENTER_GROUP = "051011";

	/** · 发现内进入的pk排行分享**/
	public static final String RANK_ITEM_SHARE = "1802";
	/** · 发现内进入的pk排行**/
	public static final String RANK_ITEM = "1801";

	/**
	 * 051711 belongs to the activity codes that begin with 05 and end with 11, starting at
	 * FIND_ACTIVITY_CLICK (050111); here the middle pair is 17. It is separate from
	 * FIND_ACTIVITY_APPLY_SUCCESS (050911), so a cancelled application and a successful one are
	 * two strings, not one code with a flag.
	 */
	public static final String FIND_ACTIVITY_CANCEL_APPLY_SUCCESS = "051711";

	/**
	 * 051811, the highest middle pair of the activity codes, which run from 01 at
	 * FIND_ACTIVITY_CLICK up to 18 here. The topic codes (04xx11) and the selected-content codes
	 * (03xx11) also end in 11, so the final pair alone does not identify the activity screen; the
	 * leading 05 is needed too, and every value in this class that starts with 05 and ends with 11
	 * is an activity code.
	 */
	public static final String FIND_ACTIVITY_REPORT = "051811";



	/** · 首页发现"进入组队"按钮点击**/
	public static final String FIND_GROUP_CLICK = "060111";
	/** · 首页发现"关键字搜索"点击**/
	public static final String FIND_GROUP_SEARCH_KEY = "060211";
	/** · 首页发现"搜索全部"点击**/
	public static final String FIND_GROUP_SEARCH_ALL = "060311";
	/** · 首页发现"申请加入组队"点击**/
	public static final String FIND_GROUP_JOIN = "060411";


	/** · 个人中心-我的收藏 **/
	public static final String USER_FAVORITE = "2408";

	/** · 个人中心我的订单 **/
	public static final String USER_MY_ORDER  = "2406";
	/**
	 * 140312 is a separate value from USER_LATEST_DYNAMIC (240101), though both names refer to
	 * recent updates on the personal page, so a string comparison against one never matches the
	 * other. It shares the first pair 14 and the middle pair 03 with
	 * CHAT_PERSON_TO_CIRCLE_SEND_SHARE_POSITION_CLICK (140303) and differs from it only in the
	 * last pair, 12 against 03.
	 */
	public static final String PERSONAL_DATA_RECENT_NEWS = "140312";

	/**地图-停留时长**/
	public static final String POSITION_SHARE_MAP_DWELL_TIME = "1401";

}

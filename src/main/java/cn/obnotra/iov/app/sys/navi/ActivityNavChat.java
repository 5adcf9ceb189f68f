package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.obnotra.iov.app.car.ImportCarMessageActivity;
import cn.obnotra.iov.app.chat.CarChatActivity;
import cn.obnotra.iov.app.chat.CarChatSettingActivity;
import cn.obnotra.iov.app.chat.CarMsgSettingActivity;
import cn.obnotra.iov.app.chat.CarNewsNotificationSettingActivity;
import cn.obnotra.iov.app.chat.CircleAddFriendActivity;
import cn.obnotra.iov.app.chat.CircleCarPermissionActivity;
import cn.obnotra.iov.app.chat.CircleChatActivity;
import cn.obnotra.iov.app.chat.DestinationActivity;
import cn.obnotra.iov.app.chat.DevicePositionActivity;
import cn.obnotra.iov.app.chat.EditCarModelActivity;
import cn.obnotra.iov.app.chat.FriendChatSettingActivity;
import cn.obnotra.iov.app.chat.ManChatActivity;
import cn.obnotra.iov.app.chat.MapLocationActivity;
import cn.obnotra.iov.app.chat.PhotoPreviewActivity;
import cn.obnotra.iov.app.chat.UpdateCarPermissionActivity;
import cn.obnotra.iov.app.chat.UpdateCircleNameActivity;
import cn.obnotra.iov.app.chat.ui.ViewChatPhotosActivity;
import cn.obnotra.iov.app.chat.util.ChatType;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.home.team.TeamMemberActivity;
import cn.obnotra.iov.app.home.team.TeamTransferActivity;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.navi.NavigationActivity;
import cn.obnotra.iov.app.publics.AddressForMapActivity;
import cn.obnotra.iov.app.publics.PublicAccountChatActivity;
import cn.obnotra.iov.app.ranking.RankDetailActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webview.ShareWebViewActivity;

/**
 * 聊天、群、车队相关页面的跳转
 */
public class ActivityNavChat {

    private static final ActivityNavChat INSTANCE = new ActivityNavChat();

    public static ActivityNavChat getInstance() {
        return INSTANCE;
    }

    private static Intent intent(Context context, Class<?> target, PageInfo pageInfo) {
        Intent intent = new Intent(context, target);
        IntentExtra.setPageInfo(intent, pageInfo);
        return intent;
    }

    /**
     * 在地图上显示一个地址
     */
    public void startAddressForMapActivity(Context context, double lat, double lng, String address,
                                           PageInfo pageInfo) {
        Intent intent = intent(context, AddressForMapActivity.class, pageInfo);
        IntentExtra.setPositionLat(intent, lat);
        IntentExtra.setPositionLng(intent, lng);
        IntentExtra.setAddress(intent, address);
        context.startActivity(intent);
    }

    public void startCarChat(Context context, String groupId, String carId, PageInfo pageInfo) {
        Intent intent = intent(context, CarChatActivity.class, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setCarId(intent, carId);
        context.startActivity(intent);
    }

    public void startCarChatSettingActivity(Context context, String groupId, String carId,
                                            PageInfo pageInfo) {
        Intent intent = intent(context, CarChatSettingActivity.class, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setCarId(intent, carId);
        context.startActivity(intent);
    }

    /**
     * 车辆的重要消息
     */
    public void startCarImportMessageActivity(Context context, String groupId, String carId,
                                              String userId, PageInfo pageInfo) {
        Intent intent = intent(context, ImportCarMessageActivity.class, pageInfo);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setUserId(intent, userId);
        context.startActivity(intent);
    }

    /**
     * 车辆消息通知设置
     */
    public void startCarNewsNotificationSettingActivity(Context context, String groupId,
                                                        String carId, String title,
                                                        PageInfo pageInfo) {
        context.startActivity(carNewsNotificationSetting(context, groupId, carId, title,
                pageInfo));
    }

    public void startCarNewsNotificationSettingForResult(Activity activity, String groupId,
                                                         String carId, String title,
                                                         PageInfo pageInfo, int requestCode) {
        activity.startActivityForResult(carNewsNotificationSetting(activity, groupId, carId,
                title, pageInfo), requestCode);
    }

    private static Intent carNewsNotificationSetting(Context context, String groupId,
                                                     String carId, String title,
                                                     PageInfo pageInfo) {
        Intent intent = intent(context, CarNewsNotificationSettingActivity.class, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setTitle(intent, title);
        return intent;
    }

    /**
     * 一个消息开关下的各类消息
     *
     * @param msgSwitch GetCarMessageConfigTask 的一个开关（标题和消息链）
     */
    public void startCarMsgSetting(Context context, String groupId, String carId,
                                   Serializable msgSwitch, PageInfo pageInfo) {
        Intent intent = intent(context, CarMsgSettingActivity.class, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setCarMsgSwitch(intent, msgSwitch);
        context.startActivity(intent);
    }

    /**
     * 可分享的资讯卡片详情
     */
    public void startCardNewsDetailAbleToShare(Context context, String title, String url,
                                               String summary, MessageBody.NewsCard newsCard,
                                               PageInfo pageInfo) {
        Intent intent = intent(context, ShareWebViewActivity.class, pageInfo);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setWebViewUrl(intent, url);
        IntentExtra.setContent(intent, summary);
        IntentExtra.setNewsCardObj(intent, newsCard);
        IntentExtra.setWebViewShareType(intent, ShareWebViewActivity.ShareType.NEWS);
        context.startActivity(intent);
    }

    public void startCircleAddFriendActivity(Context context, String groupId, String groupType,
                                             PageInfo pageInfo) {
        Intent intent = intent(context, CircleAddFriendActivity.class, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        context.startActivity(intent);
    }

    /**
     * 设置车辆在群里的权限
     *
     * @param from 发起的页面（标记）
     */
    public void startCircleCarPermission(Context context, String carId, String groupId,
                                         String from, PageInfo pageInfo) {
        context.startActivity(circleCarPermission(context, carId, groupId, from, pageInfo));
    }

    public void startCircleCarPermission(Activity activity, String carId, String groupId,
                                         String from, int requestCode, PageInfo pageInfo) {
        activity.startActivityForResult(circleCarPermission(activity, carId, groupId, from,
                pageInfo), requestCode);
    }

    /**
     * 建群前设置车辆权限（还没有群），结果以 IntentExtra.getCarPermission 返回
     */
    public void startCircleCarPermission(Activity activity, String carId, String from,
                                         int requestCode, PageInfo pageInfo) {
        activity.startActivityForResult(circleCarPermission(activity, carId, null, from,
                pageInfo), requestCode);
    }

    private static Intent circleCarPermission(Context context, String carId, String groupId,
                                              String from, PageInfo pageInfo) {
        Intent intent = intent(context, CircleCarPermissionActivity.class, pageInfo);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setTypeName(intent, from);
        return intent;
    }

    public void startCircleChat(Context context, String groupId, String groupType,
                                PageInfo pageInfo) {
        context.startActivity(circleChat(context, groupId, groupType, false, pageInfo));
    }

    /**
     * 打开群聊
     *
     * @param isStartMap 是否直接显示地图
     */
    public void startCircleChatToMap(Context context, String groupId, String groupType,
                                     boolean isStartMap, PageInfo pageInfo) {
        context.startActivity(circleChat(context, groupId, groupType, isStartMap, pageInfo));
    }

    private static Intent circleChat(Context context, String groupId, String groupType,
                                     boolean isStartMap, PageInfo pageInfo) {
        Intent intent = intent(context, CircleChatActivity.class, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setIsStartMap(intent, isStartMap);
        return intent;
    }

    public void startFriendChatSetting(Context context, String groupId, String groupType,
                                       PageInfo pageInfo) {
        Intent intent = intent(context, FriendChatSettingActivity.class, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        context.startActivity(intent);
    }

    /**
     * 把手机当前的位置发到聊天里
     */
    public void startDevicePosition(Context context, String groupId, String groupType,
                                    PageInfo pageInfo) {
        Intent intent = intent(context, DevicePositionActivity.class, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        context.startActivity(intent);
    }

    public void startManChat(Context context, String groupId, String groupType,
                             PageInfo pageInfo) {
        Intent intent = intent(context, ManChatActivity.class, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        context.startActivity(intent);
    }

    /**
     * 在地图上显示一个位置
     *
     * @param positionType 位置的类型（地图缩放级别）
     */
    public void startMapLocation(Activity activity, String title, double lat, double lng,
                                 int positionType, PageInfo pageInfo) {
        activity.startActivity(mapLocation(activity, title, lat, lng, positionType, null,
                pageInfo));
    }

    /**
     * 选择车辆的位置，结果在 onActivityResult 返回
     */
    public void startMapLocation(Activity activity, String title, double lat, double lng,
                                 int positionType, String carId, int requestCode,
                                 PageInfo pageInfo) {
        activity.startActivityForResult(mapLocation(activity, title, lat, lng, positionType,
                carId, pageInfo), requestCode);
    }

    private static Intent mapLocation(Context context, String title, double lat, double lng,
                                      int positionType, String carId, PageInfo pageInfo) {
        Intent intent = intent(context, MapLocationActivity.class, pageInfo);
        IntentExtra.setDisplayName(intent, title);
        IntentExtra.setPositionLat(intent, lat);
        IntentExtra.setPositionLng(intent, lng);
        IntentExtra.setPositionType(intent, positionType);
        IntentExtra.setCarId(intent, carId);
        return intent;
    }

    public void startMapNavigator(Activity activity) {
        activity.startActivity(new Intent(activity, NavigationActivity.class));
    }

    public void startRanking(Context context, String carId, PageInfo pageInfo) {
        Intent intent = intent(context, RankDetailActivity.class, pageInfo);
        IntentExtra.setCarId(intent, carId);
        context.startActivity(intent);
    }

    /**
     * 与服务商聊天
     */
    public void startServiceProviderChat(Context context, String merchantId, String groupId,
                                         String groupType, String merchantName,
                                         PageInfo pageInfo) {
        Intent intent = intent(context, PublicAccountChatActivity.class, pageInfo);
        IntentExtra.setMerchantId(intent, merchantId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setMerchantName(intent, merchantName);
        context.startActivity(intent);
    }

    /**
     * 车队的目的地
     */
    public void startTeamDestination(Context context, String groupId,
                                     List<PassPointResJo> passPoints, PageInfo pageInfo) {
        Intent intent = intent(context, DestinationActivity.class, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setPassPoints(intent, new ArrayList<PassPointResJo>(passPoints));
        context.startActivity(intent);
    }

    /**
     * 车队成员
     *
     * @param headId   队长
     * @param gxSwitch 位置共享开关
     */
    public void startTeamJoinMember(Activity activity, String groupId, String headId,
                                    String headSign, List<?> members, int gxSwitch,
                                    int requestCode, PageInfo pageInfo) {
        Intent intent = intent(activity, TeamMemberActivity.class, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setUserId(intent, headId);
        IntentExtra.setTeamMemberHeaderSign(intent, headSign);
        IntentExtra.setTeamMemberList(intent, new ArrayList<Object>(members));
        IntentExtra.setPositionShareSwitch(intent, gxSwitch);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 转让队长
     */
    public void startTeamTransfer(Activity activity, String groupId, String headId,
                                  List<?> members) {
        Intent intent = new Intent(activity, TeamTransferActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setUserId(intent, headId);
        IntentExtra.setTeamMemberList(intent, new ArrayList<Object>(members));
        activity.startActivity(intent);
    }

    /**
     * 发送前预览一张本地图片，确认后发到会话里
     */
    public void startPhotoPreview(Context context, String groupId, String groupType,
                                  String imagePath, PageInfo pageInfo) {
        Intent intent = intent(context, PhotoPreviewActivity.class, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setImagePath(intent, imagePath);
        context.startActivity(intent);
    }

    /**
     * 会话里的全部图片，从 msgId 那张开始
     */
    public void startViewChatPhotos(Context context, String groupId, String msgId, ChatType chatType) {
        Intent intent = new Intent(context, ViewChatPhotosActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setMessageId(intent, msgId);
        IntentExtra.setChatType(intent, chatType);
        context.startActivity(intent);
    }

    /**
     * 改圈子的名称，新名称以 IntentExtra.getCircleName 返回
     */
    public void startUpdateCircleName(Activity activity, String groupId, String name,
                                      int requestCode, PageInfo pageInfo) {
        Intent intent = intent(activity, UpdateCircleNameActivity.class, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setCircleName(intent, name);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 车辆权限的情景模式（用户自己的模板）
     */
    public void startEditCarModel(Context context, PageInfo pageInfo) {
        context.startActivity(intent(context, EditCarModelActivity.class, pageInfo));
    }

    public void startUpdateCarPermission(Activity activity,
                                         CircleCarPermissionTemplate permission,
                                         PageInfo pageInfo) {
        Intent intent = intent(activity, UpdateCarPermissionActivity.class, pageInfo);
        IntentExtra.setCarPermissionModel(intent, permission);
        activity.startActivity(intent);
    }
}

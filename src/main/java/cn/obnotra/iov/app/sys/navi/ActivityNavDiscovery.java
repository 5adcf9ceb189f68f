/*
 * Opens the discovery pages: activities, reports, car-friend lists, groups and topic quotes. Most
 * methods build an explicit Intent through the private intent helper so PageInfo is attached, fill
 * extras through IntentExtra, and start the page, using startActivityForResult where a value must
 * come back. Changing a group's address chains three pages. The caller opens the edit-address page
 * for a result, that page opens the search page with a fixed request code, and the search page
 * opens the result list with another, so a picked address travels back one step at a time. Group
 * details travel either under the raw groupInfo key or through IntentExtra.setGroupInfo, depending
 * on the page.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.discovery.activity.ActivityIntroActivity;
import cn.obnotra.iov.app.discovery.activity.ReportActivity;
import cn.obnotra.iov.app.discovery.activity.SearchResultActivity;
import cn.obnotra.iov.app.discovery.activity.UserActivitiesActivity;
import cn.obnotra.iov.app.discovery.carloopers.CarlooperListActivity;
import cn.obnotra.iov.app.discovery.group.AddGroupCarActivity;
import cn.obnotra.iov.app.discovery.group.AdminGroupActivity;
import cn.obnotra.iov.app.discovery.group.GroupActivity;
import cn.obnotra.iov.app.discovery.group.GroupAlterAddressActivity;
import cn.obnotra.iov.app.discovery.group.GroupAlterAddressResultActivity;
import cn.obnotra.iov.app.discovery.group.GroupAlterAddressSearchActivity;
import cn.obnotra.iov.app.discovery.group.GroupCarMsgSettingActivity;
import cn.obnotra.iov.app.discovery.group.GroupCarsActivity;
import cn.obnotra.iov.app.discovery.group.GroupCreateActivity;
import cn.obnotra.iov.app.discovery.group.GroupCreateSuccessActivity;
import cn.obnotra.iov.app.discovery.group.GroupDescActivity;
import cn.obnotra.iov.app.discovery.group.GroupDetailActivity;
import cn.obnotra.iov.app.discovery.group.GroupEditorActivity;
import cn.obnotra.iov.app.discovery.group.GroupInvitedMemberActivity;
import cn.obnotra.iov.app.discovery.group.GroupMemberManagerActivity;
import cn.obnotra.iov.app.discovery.group.GroupSearchActivity;
import cn.obnotra.iov.app.discovery.group.GroupSearchTagActivity;
import cn.obnotra.iov.app.discovery.group.GroupSettingActivity;
import cn.obnotra.iov.app.discovery.group.JoinGroupActivity;
import cn.obnotra.iov.app.discovery.group.MyGroupsActivity;
import cn.obnotra.iov.app.discovery.topic.PublishTopicActivity;
import cn.obnotra.iov.app.discovery.topic.QuoteBreakRuleActivity;
import cn.obnotra.iov.app.discovery.topic.QuoteCarConditionWebViewActivity;
import cn.obnotra.iov.app.discovery.topic.QuotePkDetailWebViewActivity;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.home.DiscoverySearchResultActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.user.favorites.FavoriteActivity;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;

/**
 * 发现（活动、群、话题、车友）相关页面的跳转
 */
public class ActivityNavDiscovery {

    /**
     * 群详情页读的 extra（GroupCreateSuccessActivity、GroupInvitedMemberActivity、
     * GroupSettingActivity 按此名读）
     */
    private static final String EXTRA_GROUP_INFO = "groupInfo";
    /**
     * GroupAlterAddressActivity / GroupAlterAddressSearchActivity 按这两个请求码接收选好的地址
     */
    private static final int REQUEST_CODE_ADDRESS_SEARCH = 2041;
    /**
     * Callers cannot choose these codes, because the two address methods always use these fixed
     * values. Changing one here needs the same change where that result is handled.
     */
    private static final int REQUEST_CODE_ADDRESS_RESULT = 2042;

    private static final ActivityNavDiscovery INSTANCE = new ActivityNavDiscovery();

    public static ActivityNavDiscovery getInstance() {
        return INSTANCE;
    }

    /**
     * Same helper as in the chat navigator: an explicit intent plus PageInfo. Methods here that
     * call new Intent directly send no PageInfo.
     */
    private static Intent intent(Context context, Class<?> target, PageInfo pageInfo) {
        Intent intent = new Intent(context, target);
        IntentExtra.setPageInfo(intent, pageInfo);
        return intent;
    }

    public void startActivityIntro(Context context, long activityId, int activityType,
                                   PageInfo pageInfo) {
        // ActivityIntroActivity.newIntent builds this intent itself, so the extras for this page
        // are defined there, not here.
        context.startActivity(ActivityIntroActivity.newIntent(context, activityId, activityType,
                pageInfo));
    }

    /**
     * 活动搜索结果
     */
    public void startSearchResultActivity(Context context, String city, String keywords,
                                          PageInfo pageInfo) {
        Intent intent = intent(context, SearchResultActivity.class, pageInfo);
        IntentExtra.setCityName(intent, city);
        IntentExtra.setSearchContent(intent, keywords);
        context.startActivity(intent);
    }

    /**
     * 用户的活动（发起的/报名的/收藏的）
     *
     * @param type   列表类型
     * @param userId 为null时是当前账号
     */
    public void startUserActivity(Context context, int type, String userId, PageInfo pageInfo) {
        // The list type is sent under the view-status extra. Other methods here reuse that key
        // with other meanings, such as the member manager's type and the topic type.
        Intent intent = intent(context, UserActivitiesActivity.class, pageInfo);
        IntentExtra.setViewStatus(intent, type);
        IntentExtra.setUserId(intent, userId);
        context.startActivity(intent);
    }

    public void startCarlooperListActivity(Context context, String labelType, String labelTitle,
                                           PageInfo pageInfo) {
        Intent intent = intent(context, CarlooperListActivity.class, pageInfo);
        IntentExtra.setCarlooperLabelType(intent, labelType);
        IntentExtra.setCarlooperLabelTitle(intent, labelTitle);
        context.startActivity(intent);
    }

    /**
     * The same for a label as the server sends it (its type a number).
     */
    public void startCarlooperListActivity(Context context, int labelType, String labelTitle,
                                           PageInfo pageInfo) {
        // Converts the number to its decimal string, so 3 becomes "3", then calls the String
        // overload so both overloads send the same extra.
        startCarlooperListActivity(context, String.valueOf(labelType), labelTitle, pageInfo);
    }

    /**
     * @param pageFrom 从哪里进入建群（建成后据此回到不同页面）
     */
    public void startCreateGroupActivity(Context context, PageInfo pageInfo, int pageFrom) {
        Intent intent = intent(context, GroupCreateActivity.class, pageInfo);
        IntentExtra.setPageFrom(intent, pageFrom);
        context.startActivity(intent);
    }

    public void startCreateGroupSuccessActivity(Activity activity,
                                                GetGroupDetailTask.GroupInfo groupInfo) {
        Intent intent = new Intent(activity, GroupCreateSuccessActivity.class);
        // Sent without PageInfo. The group object must be Serializable or Parcelable for putExtra
        // to accept it.
        intent.putExtra(EXTRA_GROUP_INFO, groupInfo);
        activity.startActivity(intent);
    }

    /**
     * 举报活动
     */
    public void startDiscoveryInformActivity(Context context, String type, String id,
                                             PageInfo pageInfo) {
        // The three report entry points differ only in their names. All of them go through
        // startInform, so what kind of thing is reported is decided by type alone.
        startInform(context, type, id, pageInfo);
    }

    /**
     * 举报群
     */
    public void startGroupsInformActivity(Context context, String type, String groupId,
                                          PageInfo pageInfo) {
        startInform(context, type, groupId, pageInfo);
    }

    /**
     * 举报用户
     */
    public void startUserInformActivity(Context context, String type, String userId,
                                        PageInfo pageInfo) {
        startInform(context, type, userId, pageInfo);
    }

    /**
     * The reported id travels in the content extra whatever its kind, and type goes in the type-id
     * extra. For example, reporting a group sends its group id as the content.
     */
    private static void startInform(Context context, String type, String id, PageInfo pageInfo) {
        Intent intent = intent(context, ReportActivity.class, pageInfo);
        IntentExtra.setTypeId(intent, type);
        IntentExtra.setContent(intent, id);
        context.startActivity(intent);
    }

    /**
     * 发现页的“更多”搜索结果
     *
     * @param searchTag 结果类型（如 "more_group_result"）
     */
    public void startDiscoveryResultActivity(Context context, String searchContent,
                                             String searchTag, PageInfo pageInfo) {
        Intent intent = intent(context, DiscoverySearchResultActivity.class, pageInfo);
        // The search text and the result-type tag go in separate extras, so one page serves every
        // kind of "more" result.
        IntentExtra.setSearchContent(intent, searchContent);
        IntentExtra.setSearchTag(intent, searchTag);
        context.startActivity(intent);
    }

    public void startFavoriteActivity(Context context, PageInfo pageInfo) {
        context.startActivity(intent(context, FavoriteActivity.class, pageInfo));
    }

    public void startGroupActivity(Context context, PageInfo pageInfo) {
        context.startActivity(intent(context, GroupActivity.class, pageInfo));
    }

    public void startGroupAddCar(Context context, PageInfo pageInfo, String groupId) {
        Intent intent = intent(context, AddGroupCarActivity.class, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        context.startActivity(intent);
    }

    /**
     * 群资料（可申请加入）
     */
    /**
     * @param adFromType 推广位的来源（103），其他为 -1
     */
    public void startGroupDetailActivity(Context context, String groupId, PageInfo pageInfo,
                                         int adFromType) {
        startGroupDetailActivity(context, groupId, pageInfo);
    }

    public void startGroupDetailActivity(Context context, String groupId, PageInfo pageInfo) {
        Intent intent = intent(context, GroupDetailActivity.class, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        context.startActivity(intent);
    }

    /**
     * 申请加入群
     */
    public void startJoinGroupActivity(Context context, String groupId, PageInfo pageInfo) {
        Intent intent = intent(context, JoinGroupActivity.class, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        context.startActivity(intent);
    }

    public void startGroupSettingActivity(Context context, GetGroupDetailTask.GroupInfo groupInfo,
                                          PageInfo pageInfo) {
        Intent intent = intent(context, GroupSettingActivity.class, pageInfo);
        // Uses the raw groupInfo key, unlike the admin and editor pages, which get the group
        // through IntentExtra.setGroupInfo. The key used for each page has to match the key that
        // page reads.
        intent.putExtra(EXTRA_GROUP_INFO, groupInfo);
        context.startActivity(intent);
    }

    /**
     * 群管理（群主和管理员）
     */
    public void startAdminGroupActivity(Context context, GetGroupDetailTask.GroupInfo groupInfo,
                                        PageInfo pageInfo) {
        Intent intent = intent(context, AdminGroupActivity.class, pageInfo);
        IntentExtra.setGroupInfo(intent, groupInfo);
        context.startActivity(intent);
    }

    public void startGroupCarsActivity(Context context, String groupId, PageInfo pageInfo) {
        Intent intent = intent(context, GroupCarsActivity.class, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        context.startActivity(intent);
    }

    public void startGroupCarMsgSettingActivity(Context context, String groupId, PageInfo pageInfo) {
        Intent intent = intent(context, GroupCarMsgSettingActivity.class, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        context.startActivity(intent);
    }

    /**
     * 修改群介绍，保存后的介绍由 onActivityResult 收到
     *
     * @param requestCode 2038 为长介绍（300字），其他为60字
     */
    public void startGroupDescActivity(Activity activity, String groupId, String desc,
                                       int requestCode, PageInfo pageInfo) {
        // The description being edited goes out in the content extra.
        Intent intent = intent(activity, GroupDescActivity.class, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setContent(intent, desc);
        IntentExtra.setIsNeedSync(intent, true);
        // The request code is also put into the extras because a started page has no way to read
        // the code it was started with. The sync flag sent from here is always true.
        IntentExtra.setRequestCode(intent, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 修改群地址，选中的地址由 onActivityResult 收到
     */
    public void startGroupEditAddressActivity(Activity activity, String groupId, int requestCode,
                                              PageInfo pageInfo) {
        // First step of the address flow; the final address returns to this caller with
        // requestCode.
        Intent intent = intent(activity, GroupAlterAddressActivity.class, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startGroupEditActivity(Context context, GetGroupDetailTask.GroupInfo groupInfo,
                                       PageInfo pageInfo) {
        Intent intent = intent(context, GroupEditorActivity.class, pageInfo);
        IntentExtra.setGroupInfo(intent, groupInfo);
        context.startActivity(intent);
    }

    /**
     * 搜索群地址，选中的地址由 GroupAlterAddressActivity 的 onActivityResult 收到
     */
    public void startGroupEditAddressSearchActivity(Activity activity, String groupId, String city,
                                                    PageInfo pageInfo) {
        Intent intent = intent(activity, GroupAlterAddressSearchActivity.class, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setContent(intent, city);
        // Always uses the fixed search code, so GroupAlterAddressActivity tells this answer apart
        // by it. The city goes in the content extra.
        activity.startActivityForResult(intent, REQUEST_CODE_ADDRESS_SEARCH);
    }

    /**
     * 地址搜索的结果列表，选中的地址由 GroupAlterAddressSearchActivity 的 onActivityResult 收到
     */
    public void startGroupEditAddressResultActivity(Activity activity, String groupId, String key,
                                                    String city, KartorMapLatLng location,
                                                    PageInfo pageInfo) {
        // The search key goes in the content extra, the city in the city-name extra, and the map
        // location in the location extra as a KartorMapLatLng.
        Intent intent = intent(activity, GroupAlterAddressResultActivity.class, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setContent(intent, key);
        IntentExtra.setCityName(intent, city);
        IntentExtra.setLocation(intent, location);
        activity.startActivityForResult(intent, REQUEST_CODE_ADDRESS_RESULT);
    }

    /**
     * 群成员管理
     *
     * @param type 管理的内容（成员、车辆、管理员）
     * @param role 当前账号在群里的角色
     */
    public void startGroupMemberManagerActivity(Context context, String groupId, int type,
                                                int role, PageInfo pageInfo) {
        Intent intent = intent(context, GroupMemberManagerActivity.class, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        // The type reuses the view-status extra, and the role reuses the message-status extra.
        IntentExtra.setViewStatus(intent, type);
        IntentExtra.setMessageStatus(intent, role);
        context.startActivity(intent);
    }

    /**
     * 按标签筛选群，选中的标签以 IntentExtra.getContent 返回
     */
    public void startGroupSiftingTagActivity(Activity activity, PageInfo pageInfo, int requestCode,
                                             String searchTag) {
        Intent intent = intent(activity, GroupSearchTagActivity.class, pageInfo);
        // The current tag goes out in the content extra, and the chosen tag returns in that same
        // extra.
        IntentExtra.setContent(intent, searchTag);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startGroupsSearchActivity(Context context, String searchContent,
                                          PageInfo pageInfo, String showType) {
        Intent intent = intent(context, GroupSearchActivity.class, pageInfo);
        IntentExtra.setSearchContent(intent, searchContent);
        IntentExtra.setShowType(intent, showType);
        context.startActivity(intent);
    }

    /**
     * 邀请成员
     *
     * @param typeName 邀请的来源
     */
    public void startInvitedMemberActivity(Context context, String typeName,
                                           GetGroupDetailTask.GroupInfo groupInfo,
                                           PageInfo pageInfo) {
        Intent intent = intent(context, GroupInvitedMemberActivity.class, pageInfo);
        // The type name records where the invitation started, and the group goes under the raw
        // groupInfo key, as on the create-success page.
        IntentExtra.setTypeName(intent, typeName);
        intent.putExtra(EXTRA_GROUP_INFO, groupInfo);
        context.startActivity(intent);
    }

    public void startMyGroupsActivity(Context context, PageInfo pageInfo) {
        context.startActivity(intent(context, MyGroupsActivity.class, pageInfo));
    }

    /**
     * 发话题
     *
     * @param content 预填的内容
     * @param type    话题类型
     */
    public void startPublishTopic(Context context, String content, int type, PageInfo pageInfo) {
        Intent intent = intent(context, PublishTopicActivity.class, pageInfo);
        IntentExtra.setContent(intent, content);
        IntentExtra.setViewStatus(intent, type);
        context.startActivity(intent);
    }

    /**
     * 引用违章，结果在 onActivityResult 返回
     */
    public void startQuoteBreakRuleActivity(Activity activity, String carId, int requestCode) {
        // Started without PageInfo; the quoted violation comes back to the activity with
        // requestCode.
        Intent intent = new Intent(activity, QuoteBreakRuleActivity.class);
        IntentExtra.setCarId(intent, carId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 引用车况，结果在 onActivityResult 返回
     */
    public void startQuoteCarCondition(Activity activity, String carId, int requestCode) {
        Intent intent = new Intent(activity, QuoteCarConditionWebViewActivity.class);
        IntentExtra.setCarId(intent, carId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 引用车况，结果在 fragment 的 onActivityResult 返回
     */
    public void startQuoteCarCondition(Fragment fragment, String carId, int requestCode) {
        // The intent is built from the fragment's host activity, so the fragment must be attached.
        // Starting through the fragment routes the result to the fragment's own onActivityResult
        // instead of the activity's.
        Intent intent = new Intent(fragment.getActivity(), QuoteCarConditionWebViewActivity.class);
        IntentExtra.setCarId(intent, carId);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * PK详情（可挑战胜者）: the page of the PK a start_pk quote started with the car quote.data.cid.
     */
    public void startQuotePkDetail(Context context, CommentQuoteData quote, PageInfo pageInfo) {
        // Both quote and quote.data must be non-null. The URL, car id and PK batch are all read
        // from quote.data, so one quote object fully describes the page.
        Intent intent = intent(context, QuotePkDetailWebViewActivity.class, pageInfo);
        IntentExtra.setWebViewUrl(intent, quote.data.url);
        IntentExtra.setCarId(intent, quote.data.cid);
        IntentExtra.setPkbatch(intent, quote.data.pkbatch);
        context.startActivity(intent);
    }
}

/*
 * Opens the public-account screens: the account list and its search, a merchant chat, account and
 * service detail pages, the public-helper chat and message lists, and the photo viewers. Every
 * method goes through the private intent helper, which pairs the explicit target class with the
 * PageInfo. Each method then adds its own extras (ids, names, search text, photo data) and starts
 * the activity from the caller's context. Nothing is cached between calls, and no launch flags are
 * set, so each call starts a fresh activity.
 */
package cn.obnotra.iov.app.sys.navi;

import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.home.publichelper.PublicHelperChatListActivity;
import cn.obnotra.iov.app.home.publichelper.PublicMessageListActivity;
import cn.obnotra.iov.app.publics.BasePhotoViewActivity;
import cn.obnotra.iov.app.publics.PhotoDetailActivity;
import cn.obnotra.iov.app.publics.PhotoGridActivity;
import cn.obnotra.iov.app.publics.PublicAccountChatActivity;
import cn.obnotra.iov.app.publics.PublicAccountListActivity;
import cn.obnotra.iov.app.publics.PublicAccountSearchActivity;
import cn.obnotra.iov.app.publics.PublicAccountSearchListActivity;
import cn.obnotra.iov.app.publics.PublicDetailActivity;
import cn.obnotra.iov.app.publics.ServersDetailActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;

/**
 * 公众号相关页面的跳转
 */
public class ActivityNavPublicAccount {

    private static final ActivityNavPublicAccount INSTANCE = new ActivityNavPublicAccount();

    public static ActivityNavPublicAccount getInstance() {
        return INSTANCE;
    }

    /**
     * Shared builder that every public method here starts from, so the PageInfo extra is always
     * set whatever else the target needs. The intent is returned unstarted so callers can add more
     * extras first.
     */
    private static Intent intent(Context context, Class<?> target, PageInfo pageInfo) {
        Intent intent = new Intent(context, target);
        IntentExtra.setPageInfo(intent, pageInfo);
        return intent;
    }

    /**
     * 公众号列表
     *
     * @param searchContent 过滤的关键字，可为null
     */
    public void startPublicAccount(Context context, String searchContent, PageInfo pageInfo) {
        Intent intent = intent(context, PublicAccountListActivity.class, pageInfo);
        // The javadoc allows a null searchContent, meaning no filter keyword. The extra is set
        // either way.
        IntentExtra.setSearchContent(intent, searchContent);
        context.startActivity(intent);
    }

    /**
     * 提供某类服务（年检、保养、代办等）的公众号列表
     */
    public void startPublicForSevice(Context context, String userId, String serviceType,
                                     PageInfo pageInfo) {
        // Reuses the plain account list and places serviceType in the search-content extra,
        // exactly where a typed keyword would go.
        startPublicAccount(context, serviceType, pageInfo);
    }

    public void startPublicAccountSearch(Context context, PageInfo pageInfo) {
        context.startActivity(intent(context, PublicAccountSearchActivity.class, pageInfo));
    }

    public void startPublicAccountSearchList(Context context, String searchContent,
                                             PageInfo pageInfo) {
        Intent intent = intent(context, PublicAccountSearchListActivity.class, pageInfo);
        IntentExtra.setSearchContent(intent, searchContent);
        context.startActivity(intent);
    }

    public void startPublicChatActivity(Context context, String merchantId, String groupId,
                                        String merchantName, PageInfo pageInfo) {
        Intent intent = intent(context, PublicAccountChatActivity.class, pageInfo);
        // The merchant id, group id and merchant display name go in as three separate extras, and
        // the chat page reads each one independently.
        IntentExtra.setMerchantId(intent, merchantId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setMerchantName(intent, merchantName);
        context.startActivity(intent);
    }

    public void startPublicDetailActivity(Context context, String publicId, String publicName,
                                          PageInfo pageInfo) {
        Intent intent = intent(context, PublicDetailActivity.class, pageInfo);
        IntentExtra.setPublicId(intent, publicId);
        IntentExtra.setPublicName(intent, publicName);
        context.startActivity(intent);
    }

    public void startServersDetailActivity(Context context, String publicId, PageInfo pageInfo) {
        Intent intent = intent(context, ServersDetailActivity.class, pageInfo);
        IntentExtra.setPublicId(intent, publicId);
        context.startActivity(intent);
    }

    public void startPublicHelperChatListActivity(Context context, PageInfo pageInfo) {
        context.startActivity(intent(context, PublicHelperChatListActivity.class, pageInfo));
    }

    public void startPublicMessageListActivity(Context context, String publicId,
                                               PageInfo pageInfo) {
        Intent intent = intent(context, PublicMessageListActivity.class, pageInfo);
        IntentExtra.setPublicId(intent, publicId);
        context.startActivity(intent);
    }

    /**
     * 大图浏览
     */
    public void startPhotoDetailActivity(Context context, BasePhotoViewActivity.PhotosData data,
                                         PageInfo pageInfo) {
        Intent intent = intent(context, PhotoDetailActivity.class, pageInfo);
        // The whole PhotosData object is stored under BasePhotoViewActivity's own key, so the
        // viewer reads it back with the same constant.
        intent.putExtra(BasePhotoViewActivity.INTENT_KEY_PHOTOS_DATA, data);
        context.startActivity(intent);
    }

    /**
     * 公众号的相册（九宫格）
     */
    public void startPhotoGridActivity(Context context, String[] photos, PageInfo pageInfo) {
        Intent intent = intent(context, PhotoGridActivity.class, pageInfo);
        // The photos go in as a plain String array under PhotoGridActivity's key; an empty array
        // is passed on as it is.
        intent.putExtra(PhotoGridActivity.INTENT_KEY_PHOTOS, photos);
        context.startActivity(intent);
    }
}

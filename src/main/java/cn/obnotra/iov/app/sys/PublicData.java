/*
 * Reads followed public accounts through DbHelperPublic and keeps the bind-public flag in
 * SharedPreferencesUtils in step with them. A follow switches the flag on directly, while an
 * unfollow deletes the record locally and then recomputes the flag from the stored list.
 */
package cn.obnotra.iov.app.sys;

import cn.obnotra.iov.app.data.content.PublicListItemData;
import java.util.ArrayList;
import cn.obnotra.iov.app.data.database.DbHelperPublic;
import cn.obnotra.iov.app.KartorApplication;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

/**
 * 关注的公众号（存在本地数据库，经 DbHelperPublic 读写）
 */
public class PublicData {

    public ArrayList<PublicListItemData> getPublicListFollowed(String userId, String keyword) {
        return DbHelperPublic.getPublicListFollowed(userId, keyword);
    }

    public void onPublicUnfollow(String userId, String merchantId, String groupId) {
        DbHelperPublic.onPublicUnfollow(userId, merchantId, groupId);
        // The flag is recomputed rather than cleared, because other followed public accounts may
        // remain.
        updateBindPublic(userId);
    }

    /** After any follow of a public account: the user now follows one (the bind-public flag). */
    public void onPublicFollow(String userId) {
        SharedPreferencesUtils.setBindPublic(KartorApplication.getInstance(), userId, true);
    }

    /**
     * Sets SharedPreferencesUtils' bind-public flag as the stored list implies: on while it holds
     * a public account.
     */
    public void updateBindPublic(String userId) {
        boolean bound = false;
        for (PublicListItemData item : getPublicListFollowed(userId, null)) {
            // Items of types other and public give false | true = true; an empty list leaves the
            // flag false.
            bound |= item.dataType == PublicListItemData.DATA_TYPE_PUBLIC;
        }
        SharedPreferencesUtils.setBindPublic(KartorApplication.getInstance(), userId, bound);
    }
}

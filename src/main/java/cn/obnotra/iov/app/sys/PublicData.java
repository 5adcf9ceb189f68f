package cn.obnotra.iov.app.sys;

import cn.obnotra.iov.app.data.content.PublicListItemData;
import java.util.ArrayList;
import cn.obnotra.iov.app.data.database.DbHelperPublic;

/**
 * 关注的公众号（存在本地数据库，经 DbHelperPublic 读写）
 */
public class PublicData {

    public ArrayList<PublicListItemData> getPublicListFollowed(String userId, String keyword) {
        return DbHelperPublic.getPublicListFollowed(userId, keyword);
    }

    public void onPublicUnfollow(String userId, String merchantId, String groupId) {
        DbHelperPublic.onPublicUnfollow(userId, merchantId, groupId);
    }
}

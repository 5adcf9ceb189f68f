/*
 * Turns the followed public accounts and merchants of the answer into one list of
 * PublicListItemData, each tagged with its data type. It saves that list for the signed-in user
 * and then has the public data update its bound public accounts. Public accounts come before
 * merchants in the list. Failure and error change nothing.
 */
package cn.obnotra.iov.app.webapi.callback;

import java.util.ArrayList;

import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.PublicListItemData;
import cn.obnotra.iov.app.data.database.DbHelperPublic;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.GetPublicListFollowedTask;

/**
 * Replaces the stored followed public accounts and merchants of the signed-in user with the lists
 * the server sent. Subclasses call super first and then read the stored list.
 */
public class GetPublicListFollowedTaskCallback
        extends MyAppServerGetTaskCallback<GetPublicListFollowedTask.QueryParams, GetPublicListFollowedTask.ResJO> {

    @Override
    public void onSuccess(GetPublicListFollowedTask.QueryParams queryParams, Void bodyParams,
                          GetPublicListFollowedTask.ResJO resJO) {
        // With a null result nothing is saved and nothing is updated.
        if (resJO.result == null) {
            return;
        }
        ArrayList<PublicListItemData> items = new ArrayList<PublicListItemData>();
        // Either section may be missing. A missing section adds no items while the other is still
        // saved, so an answer with only merchants leaves a list with no public accounts.
        if (resJO.result.publics != null) {
            for (GetPublicListFollowedTask.ResJO.PublicItem item : resJO.result.publics) {
                PublicInfo info = new PublicInfo();
                info.merchantId = item.merchantid;
                info.publicName = item.publicname;
                info.publicNum = item.publicNo;
                info.publicType = item.ptype;
                info.merchantLogo = item.logo;
                info.chatGroupId = item.gid;
                items.add(new PublicListItemData(PublicListItemData.DATA_TYPE_PUBLIC, info));
            }
        }
        if (resJO.result.merchants != null) {
            for (GetPublicListFollowedTask.ResJO.MerchantItem item : resJO.result.merchants) {
                MerchantInfo merchant = new MerchantInfo();
                merchant.merchantId = item.merchantid;
                merchant.merchantName = item.merchantname;
                merchant.merchantType = item.type;
                merchant.merchantLogo = item.logo;
                items.add(new PublicListItemData(PublicListItemData.DATA_TYPE_MERCHANT, merchant));
            }
        }
        DbHelperPublic.savePublicListFollowed(AppHelper.getInstance().getUserId(), items);
        // This runs only after the save has been made, and only when the answer had a result.
        AppHelper.getInstance().getPublicData().updateBindPublic(AppHelper.getInstance().getUserId());
    }

    @Override
    public void onFailure(GetPublicListFollowedTask.QueryParams queryParams, Void bodyParams,
                          GetPublicListFollowedTask.ResJO resJO) {
    }

    @Override
    public void onError(Throwable error) {
    }
}

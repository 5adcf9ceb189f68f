/*
 * Reuses the person chat's input bar for a public account; setMerchantServices points it at a chat
 * group through its group id and type.
 */
package cn.obnotra.iov.app.publics;

import cn.obnotra.iov.app.chat.FriendChatInputFragment;

/**
 * The input bar of a public account's chat: the person chat's bar, bound to the account's group.
 */
public class PublicAccountChatInputFragment extends FriendChatInputFragment {

    /**
     * Binds the bar to the chat group of the merchant's public account.
     */
    public void setMerchantServices(String groupId, String groupType, String merchantId,
                                    String merchantName) {
        setGroupId(groupId);
        setGroupType(groupType);
    }
}

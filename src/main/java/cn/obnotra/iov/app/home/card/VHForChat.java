/*
 * Binds a group-chat card of any GroupChatCard subtype to a home-list row. The chat's groupType
 * string selects the placeholder, the avatar loader, the click target and whether the circle
 * extras are shown. Each bind first resets the overlays, the permission layout, the time and the
 * content views. It stops early if the card, its chat, groupId or groupType is missing. A tap
 * opens the chat screen for that type; a long press asks for confirmation and then deletes the
 * chat through the message controller.
 */
package cn.obnotra.iov.app.home.card;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.home.card.data.CircleChatCard;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.AutoLinkUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

public class VHForChat extends RecyclerView.ViewHolder {
    /**
     * Read once when the holder is created; every deletion from this row uses this value.
     */
    private final String mUserId = AppHelper.getInstance().getUserId();

    private final BaseActivity mActivity;
    private final View mItemView;
    // VHForChat
    private final View mContentView;
    private final TextView mNameTv;
    private final TextView mTimeTv;
    private final ViewGroup mContentLayout;
    private final TextView mContentTv;
    private final ViewGroup mCirclePermissionLayout;
    private final RoundedImageView mPicV;
    private final RoundedImageView mGrayV;
    private final ImageView mGifV;
    private final TextView mPicCountV;
    private final ImageView mDotAlertImg;

    private final CheckBox mCirclePermissionPositionCb;
    private final CheckBox mCirclePermissionInfoCb;

    public VHForChat(View itemView, BaseActivity activity) {
        super(itemView);
        mActivity = activity;

        mItemView = itemView;
        // VHForChat
        mContentView = findById(R.id.home_list_item_content);
        mNameTv = findById(R.id.home_list_item_name_tv);
        mTimeTv = findById(R.id.home_list_item_time_tv);
        mContentLayout = findById(R.id.home_list_item_content_layout);
        mContentTv = findById(R.id.home_list_item_content_tv);
        mCirclePermissionLayout = findById(R.id.home_list_item_circle_permission_ll);
        mPicV = findById(R.id.home_list_item_pic_v);
        mGrayV = findById(R.id.home_list_item_team_header_gray);
        mGifV = findById(R.id.home_list_item_team_header_gif);
        mPicCountV = findById(R.id.home_list_item_pic_count_v);
        mDotAlertImg = findById(R.id.dot_alert);
        mCirclePermissionPositionCb = findById(R.id.home_list_item_circle_permission_position_cb);
        mCirclePermissionInfoCb = findById(R.id.home_list_item_circle_permission_info_cb);
    }

    private <T extends View> T findById(int id) {
        return MyViewUtils.findById(mItemView, id);
    }

    public <T extends GroupChatCard> void bindData(final T data) {

        // This reset runs before any null check so a reused row starts from the same visibility
        // state each time. setOval is reapplied on every bind.
        ViewUtils.gone(mDotAlertImg, mPicCountV, mGrayV, mGifV);
        ViewUtils.invisible(mCirclePermissionLayout);
        ViewUtils.visible(mTimeTv, mContentLayout);
        mPicV.setOval(true);

        if (data == null) {
            return;
        }

        data.update();
        final GroupChat chat = data.getGroupChat();
        if (chat == null) {
            return;
        }
        final String groupId = chat.groupId;
        final String groupType = chat.groupType;
        // groupType is used in string switches, which need a non-null value, and both values are
        // captured by the listeners below.
        if (groupId == null || groupType == null) {
            return;
        }

        // Type "6" gets no placeholder here; its avatar is loaded with displayGroupAvatar, keyed
        // by groupId. Every other type goes through displayAvatar.
        switch (groupType) {
            case "6":
                break;
            case "1":
                mPicV.setImageResource(R.drawable.user_default_icon_dp_45);
                break;
            case "8":
                mPicV.setImageResource(R.drawable.public_merchant_avatar_default_dp_45);
                break;
            case "3":
                mPicV.setImageResource(R.drawable.service_provider_icon_default_dp_45);
                break;
            default:
                break;
        }
        if ("6".equals(groupType)) {
            ImageLoaderHelper.displayGroupAvatar(groupId, data.getAvatarPath(), mPicV);
        } else {
            ImageLoaderHelper.displayAvatar(data.getAvatarPath(), mPicV);
        }
        CardsAdapterHelper.setUnreadAlertView(chat, mPicCountV, mDotAlertImg);

        final String name = data.getName();
        mNameTv.setText(name);
        mTimeTv.setText(data.getTimeString());

        // Only non-blank content goes through AutoLinkUtils.detachLink; blank or null content is
        // set unchanged. The CharSequence type accepts both.
        CharSequence content = data.getContent();
        if (MyTextUtils.isNotBlank(content)) {
            content = AutoLinkUtils.detachLink(content.toString(), false);
        }
        mContentTv.setText(content);

        // Circle extras apply only to type "6"; every other type gets overlays hidden and the
        // default background in the else branch.
        if ("6".equals(groupType)) {
            ViewUtils.visible(mCirclePermissionLayout);

            // 开启通知
            if (data.isMessageRemindOn()) {
                // The info checkbox is shown when reminders are off, the opposite of the position
                // checkbox, which is shown when sharing is on.
                ViewUtils.gone(mCirclePermissionInfoCb);
            } else {
                ViewUtils.visible(mCirclePermissionInfoCb);
            }
            // 车友位置分享
            if (data instanceof CircleChatCard && ((CircleChatCard) data).isCarPositionShareOn()) {
                ViewUtils.visible(mCirclePermissionPositionCb);
            } else {
                ViewUtils.gone(mCirclePermissionPositionCb);
            }
            // 车友当前状态
            if (data instanceof CircleChatCard && ((CircleChatCard) data).isGroupInTeam()) {
                mContentView.setBackgroundResource(R.drawable.card_list_item_inteam_bg);
            } else {
                mContentView.setBackgroundResource(R.drawable.common_list_item_bg);
            }
            if (data instanceof CircleChatCard && ((CircleChatCard) data).isUserInTeam()) {
                // The gray layer and the animated header are shown or hidden together, only when
                // the user is in a team.
                ViewUtils.visible(mGrayV, mGifV);
                ImageLoaderHelper.displayGif(mActivity, "drawable://2130837901",
                        mGifV, true);
            } else {
                ViewUtils.gone(mGrayV, mGifV);
            }
        } else {
            ViewUtils.gone(mGrayV, mGifV);
            mContentView.setBackgroundResource(R.drawable.common_list_item_bg);
        }

        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the groupType, groupId, chat and name captured at bind time. Type "3" logs
                // no statistics event. Types "8" and "3" also pass chat.pairMemberId and the
                // display name. Unknown types do nothing.
                switch (groupType) {
                    case "6":
                        KartorStatsCommonAgent.onEvent(mActivity, "03");

                        // The extra location-sharing event is logged only for circle cards whose
                        // group is in a team.
                        if (data instanceof CircleChatCard && ((CircleChatCard) data).isGroupInTeam()) {
                            StatisticsUtils.onEvent(mActivity, "im_location_sharing_message");
                        }

                        if (MyTextUtils.isNotEmpty(groupId)) {
                            ActivityNav.chat().startCircleChat(mActivity, groupId, groupType,
                                    mActivity.getPageInfo());
                        }
                        break;
                    case "1":
                        KartorStatsCommonAgent.onEvent(mActivity, "02");
                        if (MyTextUtils.isNotEmpty(groupId)) {
                            ActivityNav.chat().startManChat(mActivity, groupId, groupType,
                                    mActivity.getPageInfo());
                        }
                        break;
                    case "8":
                        KartorStatsCommonAgent.onEvent(mActivity, "04");
                        if (MyTextUtils.isNotEmpty(groupId)) {
                            ActivityNav.publicAccount().startPublicChatActivity(mActivity,
                                    chat.pairMemberId, groupId, name, mActivity.getPageInfo());
                        }
                        break;
                    case "3":
                        if (MyTextUtils.isNotEmpty(groupId)) {
                            ActivityNav.chat().startServiceProviderChat(mActivity, chat.pairMemberId,
                                    groupId, groupType, name, mActivity.getPageInfo());
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        mItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                StatisticsUtils.onEvent(mActivity, "talk_message_list");
                // Returning true consumes the long press, so the row's click handler does not also
                // run.
                DialogUtils.showAlertDialogChoose(mActivity, "提示", "是否删除此对话", "取消", "删除",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                                // The dialog is dismissed first for any button. Only the negative
                                // button deletes the chat for mUserId and the captured groupId.
                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    StatisticsUtils.onEvent(mActivity, "talk_message_del");
                                    deleteChat(mUserId, groupId);
                                }
                            }
                        });
                return true;
            }
        });
    }

    /**
     * Package-private. It passes the ids straight to the message controller.
     */
    void deleteChat(final String userId, final String groupId) {
        AppHelper.getInstance().getMessageController().deleteGroupChat(userId, groupId);
    }
}

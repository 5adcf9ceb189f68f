/*
 * Static helpers that read the home card list held by the CardsController singleton, so every call
 * sees the list built by the latest resetAllData, and that fill a chat's unread indicator.
 */
package cn.obnotra.iov.app.home.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.home.card.data.base.Card;
import cn.obnotra.iov.app.util.ViewUtils;

/**
 * 卡片列表的读取（CardsController 的内容）和卡片共用的未读提示
 */
public class CardsAdapterHelper {

    /**
     * @return 第position张卡片，没有时为null
     */
    public static Card getItem(int position) {
        List<Card> cards = CardsController.getInstance().getCards();
        // Out-of-range positions, negative ones included, give null rather than throwing, e.g.
        // position 2 in a two-card list.
        return position >= 0 && position < cards.size() ? cards.get(position) : null;
    }

    public static int getItemCount() {
        return CardsController.getInstance().getCards().size();
    }

    /**
     * 车卡片排在最前，第一张车卡片在位置0
     */
    public static boolean isFirstCarCardPositin(int position) {
        // The count check runs before getItem(0), so an empty list answers false instead of
        // dereferencing null.
        return position == 0 && getItemCount() > 0
                && getItem(0).getViewType() == Card.VIEW_TYPE_CAR;
    }

    /**
     * 有未读消息时：提醒开着显示未读数，关着只显示红点
     */
    public static void setUnreadAlertView(GroupChat chat, TextView countView, ImageView dotView) {
        // Both views go through ViewUtils.gone first, so a view bound earlier for another chat
        // never keeps that chat's indicator.
        ViewUtils.gone(countView, dotView);
        if (chat.unreadCount <= 0) {
            return;
        }
        if (chat.messageRemind == 1) {
            countView.setText(String.valueOf(chat.unreadCount));
            countView.setVisibility(View.VISIBLE);
        } else {
            dotView.setVisibility(View.VISIBLE);
        }
    }
}

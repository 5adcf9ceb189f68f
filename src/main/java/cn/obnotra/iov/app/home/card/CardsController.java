/*
 * Builds the ordered card list of the home screen and keeps it in one shared instance.
 * resetAllData rebuilds the list whole from a CardsData and the pinned public accounts and then
 * swaps it in. CardsAdapterHelper reads it through the package-private getCards.
 */
package cn.obnotra.iov.app.home.card;

import java.util.ArrayList;
import java.util.List;

import cn.obnotra.iov.app.home.card.data.CarCard;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.card.data.PublicStickCard;
import cn.obnotra.iov.app.home.card.data.base.Card;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;

/**
 * 首页卡片列表的内容：车卡片在前（没有绑定的车时是添加车辆卡片），再是置顶的公众号、通知、其余会话
 */
public class CardsController {

    private static final CardsController INSTANCE = new CardsController();

    /**
     * 没有车时显示的添加车辆卡片
     */
    private static final Card ADD_CAR_CARD = new Card() {
        @Override
        public int getViewType() {
            return VIEW_TYPE_ADD_CAR;
        }
    };

    private List<Card> mCards = new ArrayList<Card>();

    public static CardsController getInstance() {
        return INSTANCE;
    }

    /**
     * 用从数据库读出的数据和置顶公众号重新排列卡片（主线程调用）
     */
    public void resetAllData(CardsData data, List<PublicConfigureInfo> stickPublicInfos) {
        List<Card> cars = new ArrayList<Card>();
        List<Card> chats = new ArrayList<Card>();
        // The map keeps insertion order, so cars and chats each stay in the order CardsData built
        // them.
        for (GroupChatCard card : data.groupIdToGroupChatCard.values()) {
            if (card instanceof CarCard) {
                cars.add(card);
            } else {
                chats.add(card);
            }
        }
        List<Card> cards = new ArrayList<Card>(cars);
        AppHelper appHelper = AppHelper.getInstance();
        // The add-car card appears only when there is no car chat and the car data also reports no
        // bound car for the current user; a bound car without a chat gives neither card.
        if (cars.isEmpty() && !appHelper.getCarData().haveBindCar(appHelper.getUserId())) {
            cards.add(ADD_CAR_CARD);
        }
        if (stickPublicInfos != null) {
            for (PublicConfigureInfo info : stickPublicInfos) {
                cards.add(new PublicStickCard(info));
            }
        }
        cards.addAll(data.notifyCards);
        cards.addAll(chats);
        // A new list is assigned rather than the old one changed, so a list handed out earlier by
        // getCards stays as it was.
        mCards = cards;
    }

    List<Card> getCards() {
        return mCards;
    }
}

/*
 * Wraps one pinned public account. CardsController makes one per pinned entry and places it after
 * the car cards and before the notify cards.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.home.card.data.base.Card;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;

/**
 * A public account pinned on the home list.
 */
public class PublicStickCard extends Card {

    public final PublicConfigureInfo publicInfo;

    public PublicStickCard(PublicConfigureInfo publicInfo) {
        this.publicInfo = publicInfo;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_PUBLIC_STICK;
    }
}

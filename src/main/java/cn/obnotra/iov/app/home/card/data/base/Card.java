/*
 * Base of every home-list item. Each subclass answers one fixed view type from the constants
 * below, which tells the list how to show the item.
 */
package cn.obnotra.iov.app.home.card.data.base;

/**
 * An item of the home card list.
 */
public abstract class Card {

    /** View types of the home list (as CardsAdapter's VIEW_TYPE_* values). */
    public static final int VIEW_TYPE_CAR = 1;
    public static final int VIEW_TYPE_CHAT = 2;
    public static final int VIEW_TYPE_PUBLIC_STICK = 3;
    public static final int VIEW_TYPE_ADD_CAR = 4;
    public static final int VIEW_TYPE_NOTIFY = 5;

    public abstract int getViewType();
}

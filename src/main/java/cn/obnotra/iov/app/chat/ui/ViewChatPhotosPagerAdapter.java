/*
 * Supplies photo pages for a list of chat messages: the base PhotoPagerAdapter asks for the page
 * count and for each page's photo URI, and this class answers both from the message list by
 * position.
 */
package cn.obnotra.iov.app.chat.ui;

import android.app.FragmentManager;

import cn.obnotra.iov.app.chat.util.ChatType;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.photogallery.PhotoPagerAdapter;
import cn.obnotra.iov.app.util.MessageUtils;

import java.util.ArrayList;

/**
 * One page per picture message of a chat; group and public-helper chats keep their picture
 * messages alike, so the chat type changes nothing in the pages.
 */
public class ViewChatPhotosPagerAdapter extends PhotoPagerAdapter {

    private final ArrayList<Message> mMessages;

    public ViewChatPhotosPagerAdapter(FragmentManager fm, ArrayList<Message> messages, ChatType chatType) {
        super(fm);
        // Holds the caller's list itself, so later changes to it reach getCount once the pager is
        // told through notifyDataSetChanged.
        mMessages = messages;
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    /** The message shown at the position. */
    public Message getItemData(int position) {
        return mMessages.get(position);
    }

    @Override
    protected String getPhotoUri(int position) {
        // The position indexes the list directly, so it must be below getCount.
        return MessageUtils.getImageMessageUri(mMessages.get(position));
    }
}

/*
 * Looks up the three text views of a topic row once, in the constructor, and fills them from a
 * TopicResJo on each bind.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.mitenix.kartor3.R;

/**
 * A topic row of the discovery lists (life_item_topic): its author, its text and its view count.
 */
public class TopicHolder extends RecyclerView.ViewHolder {

    private final TextView mNicknameTv;
    private final TextView mBrowseTv;
    private final TextView mContentTv;
    private final int mType;

    /**
     * @param type the list the row is in (0 the search results)
     */
    public TopicHolder(View itemView, int type) {
        super(itemView);
        mType = type;
        mNicknameTv = (TextView) itemView.findViewById(R.id.tv_nickname);
        mBrowseTv = (TextView) itemView.findViewById(R.id.browse_number_tv);
        mContentTv = (TextView) itemView.findViewById(R.id.topics_content_tv);
    }

    /**
     * Shows a search match; filter is the searched text.
     */
    public void bindForSearch(String filter, TopicResJo topic) {
        // A topic with no userinfo shows an empty name instead of failing on the null.
        mNicknameTv.setText(topic.userinfo != null ? topic.userinfo.nickname : "");
        // vnum goes through String.valueOf so setText shows the number itself; passing an int
        // would make setText treat it as a string resource id.
        mBrowseTv.setText(String.valueOf(topic.vnum));
        mContentTv.setText(topic.content);
    }
}

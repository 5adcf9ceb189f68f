/*
 * Holds one list of TopicResJo that changes only through setData, updateData and daleteData, each
 * of which redraws the whole list. Rows are TopicHolder views from life_item_topic that get the
 * list's currentAct as their type. They are bound with bindForSearch and no filter.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.discovery.life.model.TopicHolder;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;

/**
 * A list of topics in the topic rows of the discovery lists; currentAct names the list (6 my
 * published topics, 7 my favourites).
 */
public class TopicListAdapter extends RecyclerView.Adapter<TopicHolder> {

    private final Context mContext;
    private final int mCurrentAct;
    private final List<TopicResJo> mList = new ArrayList<>();

    public TopicListAdapter(Context context, int currentAct) {
        mContext = context;
        mCurrentAct = currentAct;
    }

    /**
     * isAllNotify replaces the rows, else the page is appended.
     */
    public void setData(List<TopicResJo> list, boolean isAllNotify) {
        if (isAllNotify) {
            mList.clear();
        }
        // Appending keeps the rows already shown, so a page that repeats earlier topics shows them
        // twice.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /** Takes the new counts of a topic; a null count stays as it was. */
    public void updateData(String id, Integer praise, Integer praiseNum, Integer commentNum, Integer seeNum) {
        // Every topic with a matching subid is updated, not only the first. An id that matches
        // nothing changes no data but still redraws the list.
        for (TopicResJo topic : mList) {
            if (topic.subid.equals(id)) {
                // Example: updateData(id, null, 5, null, null) sets znum to 5 and leaves iszan,
                // rnum and vnum as they were.
                if (praise != null) {
                    topic.iszan = praise;
                }
                if (praiseNum != null) {
                    topic.znum = praiseNum;
                }
                if (commentNum != null) {
                    topic.rnum = commentNum;
                }
                if (seeNum != null) {
                    topic.vnum = seeNum;
                }
            }
        }
        notifyDataSetChanged();
    }

    /** Drops the topic. */
    public void daleteData(String id) {
        Iterator<TopicResJo> it = mList.iterator();
        while (it.hasNext()) {
            // Removal through the iterator avoids ConcurrentModificationException, and every
            // duplicate of the id is removed.
            if (it.next().subid.equals(id)) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mCurrentAct is passed to every row as TopicHolder's type.
        return new TopicHolder(LayoutInflater.from(mContext).inflate(R.layout.life_item_topic, parent, false),
                mCurrentAct);
    }

    @Override
    public void onBindViewHolder(TopicHolder holder, int position) {
        holder.bindForSearch(null, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}

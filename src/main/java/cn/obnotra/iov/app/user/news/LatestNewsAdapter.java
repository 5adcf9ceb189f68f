/*
 * Feeds a RecyclerView one mixed list of topics and activity entries, told apart by class:
 * getItemViewType marks ActivityEntity items, onCreateViewHolder shows only that kind's lines of
 * one shared row layout, and onBindViewHolder fills them. Callers replace the whole list with
 * setData, then patch single topics through addData, updateData and deleteTopicData, each sending
 * the narrowest change notice. mUserInfo, stored with the list, names the author of any topic that
 * has no userinfo of its own.
 */
package cn.obnotra.iov.app.user.news;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.entity.UserInfoCommonResJo;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The latest news of one user: his topics (author, text, praise, comment and view counts) and the
 * activities he takes part in (title, time, place). A tap on a row goes to the click listener.
 */
public class LatestNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TOPIC = 0;
    private static final int TYPE_ACTIVITY = 1;

    private final LayoutInflater mInflater;
    private final RecyclerItemClickListener mClickListener;
    /**
     * Holds ActivityEntity and TopicResJo items; anything that is not an ActivityEntity is bound
     * as a topic, so any other class throws ClassCastException in onBindViewHolder.
     */
    private final List<Object> mData = new ArrayList<Object>();
    private UserInfoCommonResJo mUserInfo;

    /**
     * @param currentAct the screen's code in topic events (not used for the rows)
     */
    public LatestNewsAdapter(BaseActivity activity, int currentAct, RecyclerItemClickListener clickListener) {
        mInflater = LayoutInflater.from(activity);
        mClickListener = clickListener;
    }

    /**
     * Shows a copy of data; userInfo is the author of topics that carry none.
     */
    public void setData(List<Object> data, UserInfoCommonResJo userInfo) {
        mData.clear();
        // The elements are copied, so later changes to the caller's list are not seen until the
        // next setData.
        mData.addAll(data);
        mUserInfo = userInfo;
        notifyDataSetChanged();
    }

    /**
     * A topic published just now, at the top.
     */
    public void addData(TopicResJo topic, UserInfoCommonResJo userInfo) {
        // Writing the author into the topic itself keeps its name even if a later setData brings
        // another mUserInfo.
        if (topic.userinfo == null) {
            topic.userinfo = userInfo;
        }
        // Inserting at index 0 with notifyItemInserted(0) puts the topic above all the others and
        // only announces the one new row.
        mData.add(0, topic);
        notifyItemInserted(0);
    }

    /**
     * The new praise state and counts of the topic subid; a null count stays as it was.
     */
    public void updateData(String subid, Integer praise, Integer praiseNum, Integer commentNum) {
        // Walks the whole list instead of stopping at the first hit, so every row with this subid
        // is updated and redrawn; subid must not be null.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) instanceof TopicResJo && subid.equals(((TopicResJo) mData.get(i)).subid)) {
                TopicResJo topic = (TopicResJo) mData.get(i);
                if (praise != null) {
                    topic.iszan = praise;
                }
                if (praiseNum != null) {
                    topic.znum = praiseNum;
                }
                if (commentNum != null) {
                    topic.rnum = commentNum;
                }
                notifyItemChanged(i);
            }
        }
    }

    public void deleteTopicData(String subid) {
        // Walks backward so a removal never shifts rows not yet checked: with matches at 2 and 5,
        // index 5 goes first and index 2 still points at the right row.
        for (int i = mData.size() - 1; i >= 0; i--) {
            if (mData.get(i) instanceof TopicResJo && subid.equals(((TopicResJo) mData.get(i)).subid)) {
                mData.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    public void deleteByPosition(int position) {
        // An out-of-range position throws IndexOutOfBoundsException from the list before any
        // notice is sent.
        mData.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position) instanceof ActivityEntity ? TYPE_ACTIVITY : TYPE_TOPIC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_latest_news_event, parent, false);
        // one row layout: the topic lines or the activity lines show
        int topic = viewType == TYPE_TOPIC ? View.VISIBLE : View.GONE;
        int activity = viewType == TYPE_ACTIVITY ? View.VISIBLE : View.GONE;
        view.findViewById(R.id.tv_nickname).setVisibility(topic);
        view.findViewById(R.id.topic_content).setVisibility(topic);
        view.findViewById(R.id.tv_time).setVisibility(topic);
        view.findViewById(R.id.tv_activity_name).setVisibility(activity);
        view.findViewById(R.id.tv_activity_time).setVisibility(activity);
        view.findViewById(R.id.tv_activity_addr).setVisibility(activity);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the rows' views
        // are looked up again through itemView at bind time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        Object item = mData.get(position);
        if (item instanceof ActivityEntity) {
            ActivityEntity activity = (ActivityEntity) item;
            ((TextView) view.findViewById(R.id.tv_activity_name)).setText(activity.title);
            ((TextView) view.findViewById(R.id.tv_activity_time)).setText(
                    MyDateUtils.toActivityTime(activity.stime, activity.etime));
            ((TextView) view.findViewById(R.id.tv_activity_addr)).setText(activity.addr);
        } else {
            TopicResJo topic = (TopicResJo) item;
            // The topic's own author wins; without one the list's mUserInfo is used, and with
            // neither the name shows blank.
            UserInfoCommonResJo author = topic.userinfo != null ? topic.userinfo : mUserInfo;
            ((TextView) view.findViewById(R.id.tv_nickname)).setText(author == null ? "" : author.nickname);
            ((TextView) view.findViewById(R.id.topic_content)).setText(topic.content);
            ((TextView) view.findViewById(R.id.tv_time)).setText(
                    "赞 " + topic.znum + " · 评论 " + topic.rnum + " · 浏览 " + topic.vnum);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so after inserts or removals the listener
                // gets the row's current index, or RecyclerView.NO_POSITION (-1) while the row is
                // being removed.
                mClickListener.onRecyclerItemClick(holder.getAdapterPosition());
            }
        });
    }
}

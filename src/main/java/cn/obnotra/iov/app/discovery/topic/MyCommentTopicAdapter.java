/*
 * Keeps one list of comment items and one user whose nickname is shown on every row. setData fills
 * or extends the list, delete removes rows by comment id, and each change redraws the whole list
 * with notifyDataSetChanged. Rows are inflated from topic_mine_comment and bound by position from
 * the list.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.webapi.entity.UserInfoCommonResJo;
import cn.obnotra.iov.app.webapi.task.GetMyCommentTopicTask;

/**
 * The user's comments on topics: the user's name, the comment, its time and the topic it is on.
 */
public class MyCommentTopicAdapter extends RecyclerView.Adapter<MyCommentTopicAdapter.Holder> {

    private final BaseActivity mActivity;
    private final List<GetMyCommentTopicTask.ResJO.Items> mList = new ArrayList<>();
    /**
     * Replaced on every setData call, so the user given with the latest page is shown on all rows,
     * older rows included.
     */
    private UserInfoCommonResJo mUser;

    public MyCommentTopicAdapter(BaseActivity activity) {
        mActivity = activity;
    }

    /**
     * isAllNotify replaces the rows, else the page is appended.
     */
    public void setData(List<GetMyCommentTopicTask.ResJO.Items> items, UserInfoCommonResJo user,
                        boolean isAllNotify) {
        if (isAllNotify) {
            mList.clear();
        }
        // A null items list throws here. An empty page still causes a redraw.
        mList.addAll(items);
        mUser = user;
        notifyDataSetChanged();
    }

    /** Drops the row of the comment. */
    public void delete(String commentId) {
        Iterator<GetMyCommentTopicTask.ResJO.Items> it = mList.iterator();
        while (it.hasNext()) {
            // Every matching row is removed, duplicates included. Removal goes through the
            // iterator, so the loop does not fail with ConcurrentModificationException.
            if (it.next().commentid.equals(commentId)) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mActivity).inflate(R.layout.topic_mine_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GetMyCommentTopicTask.ResJO.Items item = mList.get(position);
        // Until a user has been set, the name is left empty.
        holder.nickname.setText(mUser != null ? mUser.nickname : "");
        holder.content.setText(item.content);
        holder.time.setText(item.time);
        holder.topic.setText(item.subcontent);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the four text views of a row, so binding does no view lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView nickname;
        final TextView content;
        final TextView time;
        final TextView topic;

        Holder(View itemView) {
            super(itemView);
            nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            content = (TextView) itemView.findViewById(R.id.reply_content);
            time = (TextView) itemView.findViewById(R.id.pk_time);
            topic = (TextView) itemView.findViewById(R.id.topic_title_tv);
        }
    }
}

/*
 * Feeds a RecyclerView with group rows: each row inflates group_item into a GroupHolder and binds
 * one GroupInfoEntity from the adapter's own list. setDate replaces that list and redraws. The
 * last row shows the long divider and every other row shows the short one.
 */
package cn.obnotra.iov.app.discovery.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.group.GroupHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

public class GroupAdapter extends RecyclerView.Adapter {
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Owned by the adapter and never null. setDate copies the caller's entries into it, so later
     * changes to the caller's list only appear after the next setDate.
     */
    private ArrayList<GroupInfoEntity> mList;

    public GroupAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GroupHolder holder;
        holder = new GroupHolder(mContext, mInflater.inflate(R.layout.group_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GroupHolder holder = (GroupHolder)viewHolder;
        holder.onBindView(mList.get(position), false);
        holder.setCurrentAct(103);
        // The divider is set on every bind because holders are recycled. Example: with 3 items,
        // positions 0 and 1 get the short line and position 2 gets the long one.
        if (position == mList.size() - 1) {
            ViewUtils.visible(holder.longLine);
            ViewUtils.gone(holder.shortLine);
        } else {
            ViewUtils.gone(holder.longLine);
            ViewUtils.visible(holder.shortLine);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setDate(ArrayList<GroupInfoEntity> groupInfoEntity) {
        // Clearing first means a null argument leaves an empty list. notifyDataSetChanged then
        // rebinds every row, so the old last row also gets its divider recomputed.
        mList.clear();
        if (groupInfoEntity != null) {
            mList.addAll(groupInfoEntity);
        }
        notifyDataSetChanged();
    }
}

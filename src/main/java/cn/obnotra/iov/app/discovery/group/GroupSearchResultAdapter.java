/*
 * Shows group search results in a RecyclerView. setDate copies the given list and redraws. Each
 * row is bound through GroupHolder.bindForSearch, and a tap reports the row's current adapter
 * position to the listener. The last row gets the long bottom line and the others the short one.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.carloopers.CarlooperListAdapter;
import cn.obnotra.iov.app.discovery.group.bean.GroupInfo;

/**
 * The groups found by the group search, their names highlighted where the keyword matched; a
 * tapped row is reported by position.
 */
public class GroupSearchResultAdapter extends RecyclerView.Adapter<GroupHolder> {

    private final Context mContext;
    private final RecyclerItemClickListener mListener;
    private final List<GroupInfo> mList = new ArrayList<>();

    public GroupSearchResultAdapter(Context context, RecyclerItemClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Clearing before copying keeps the caller's later changes out of the adapter. The list must
     * not be null.
     */
    public void setDate(List<GroupInfo> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final GroupHolder holder, int position) {
        holder.bindForSearch(mList.get(position));
        // A new listener is set on every bind, replacing the one the recycled holder had.
        holder.groupItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it stays right after rows move. While the
                // row is being removed it is RecyclerView.NO_POSITION (-1).
                mListener.onRecyclerItemClick(holder.getAdapterPosition());
            }
        });
        holder.showBottomLine(position == mList.size() - 1
                ? CarlooperListAdapter.LineType.LONG
                : CarlooperListAdapter.LineType.SORT);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}

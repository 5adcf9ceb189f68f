/*
 * RecyclerView adapter over the activity's live pass-point list. An entry of type 1 becomes a
 * destination row, any other non-null entry becomes a path row, and a null entry becomes a hidden
 * empty view. Path rows take an icon id from the path_location_icons_middle array at the row's own
 * position. Destination rows are told whether any other entries exist.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.chat.holder.VHForDestination;
import cn.obnotra.iov.app.chat.holder.VHForPathLocation;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.mitenix.kartor3.R;

import java.util.List;

public class DestinationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PassPointResJo> mLocations = null;
    private LayoutInflater mInflater = null;
    private Activity mContext = null;
    /**
     * Resource ids are read once, in the constructor, from the typed array.
     */
    private int[] mPathMiddleIcons;

    private final static int VIEW_TYPE_PATH = 1;
    private final static int VIEW_TYPE_DEST = 2;

    public DestinationAdapter(@NonNull Activity context, List<PassPointResJo> locations) {
        mContext = context;
        mLocations = locations;
        mInflater = LayoutInflater.from(context);
        loadIconIds();
    }

    private void loadIconIds() {
        TypedArray ar = mContext.getResources().obtainTypedArray(R.array.path_location_icons_middle);
        int len = ar.length();
        mPathMiddleIcons = new int[len];
        for (int i = 0; i < len; i++) {
            // 0 is stored for any array item that is not a resource reference.
            mPathMiddleIcons[i] = ar.getResourceId(i, 0);
        }
        // The TypedArray must be recycled after use. The ids are already copied into
        // mPathMiddleIcons.
        ar.recycle();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_PATH:
                holder = new VHForPathLocation(mInflater.inflate(R.layout.destination_item_path, parent, false), mContext);
                break;
            case VIEW_TYPE_DEST:
                holder = new VHForDestination(mInflater.inflate(R.layout.destination_item_destination, parent, false), mContext);
                break;
            // View type 0 (a null entry) gets a hidden plain View, so binding does nothing for it.
            default:
                //空ViewHolder
                View emptyView = new View(mContext);
                emptyView.setVisibility(View.GONE);
                holder = new RecyclerView.ViewHolder(emptyView) {
                };
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        PassPointResJo entity = mLocations.get(position);
        switch (viewType) {
            case VIEW_TYPE_PATH:
                ((VHForPathLocation) holder).bindData(entity, mPathMiddleIcons[position]);
                break;
            case VIEW_TYPE_DEST:
                ((VHForDestination) holder).bindData(entity, mLocations.size() == 1 ? false : true);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mLocations != null ? mLocations.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (mLocations != null && mLocations.size() > 0) {
            PassPointResJo entity = mLocations.get(position);
            // A null entry maps to view type 0, the hidden placeholder.
            return (entity != null) ? (entity.type == 1 ? VIEW_TYPE_DEST : VIEW_TYPE_PATH) : 0;
        }
        return 0;
    }
}

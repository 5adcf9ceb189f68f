/*
 * Adapter for a grid of filter names with a single picked cell, held as the position in
 * mSelectPosition. Binding marks a cell selected when its position matches. A tap stores the
 * cell's position, redraws every cell and then reports the position to the listener, while
 * resetSelectPosition sets -1 so no position matches.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.mitenix.kartor3.R;

/**
 * A grid of filter names (grid_item_filter) of which one is picked: a tap picks the cell,
 * marks it and tells the listener its position.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    private final LayoutInflater mInflater;
    private final String[] mNames;
    private final RecyclerItemClickListener mListener;
    /**
     * -1 means nothing is picked; any other value is an index into mNames.
     */
    private int mSelectPosition;

    /**
     * @param selectPosition the cell picked at the start, -1 for none
     */
    public FilterAdapter(Context context, String[] names, int selectPosition, RecyclerItemClickListener listener) {
        mInflater = LayoutInflater.from(context);
        mNames = names;
        mSelectPosition = selectPosition;
        mListener = listener;
    }

    /** No cell picked at the start. */
    public FilterAdapter(Context context, String[] names, RecyclerItemClickListener listener) {
        this(context, names, -1, listener);
    }

    /** Unpicks the picked cell. */
    public void resetSelectPosition() {
        mSelectPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(mInflater.inflate(R.layout.grid_item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        holder.mNameTv.setText(mNames[position]);
        // Every cell is rebound after a change, so the old pick loses its selected look while the
        // new one gains it.
        holder.mNameTv.setSelected(position == mSelectPosition);
    }

    @Override
    public int getItemCount() {
        return mNames.length;
    }

    class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView mNameTv;

        FilterHolder(View itemView) {
            super(itemView);
            mNameTv = (TextView) itemView.findViewById(R.id.tv_filter_item);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read at tap time so the index matches the current data; while a layout is pending it
            // can be RecyclerView.NO_POSITION (-1), which is then stored and reported unchanged.
            int position = getAdapterPosition();
            mSelectPosition = position;
            notifyDataSetChanged();
            // The listener is told only after the new pick is stored and the redraw requested.
            mListener.onRecyclerItemClick(position);
        }
    }
}

/*
 * Shows a caller-owned list of search suggestions, each row with the key and the city and
 * district. Each holder remembers the position it was last bound to, and on a tap it reports the
 * whole list plus that position to the click listener.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

/**
 * The recently picked track search places, newest history as the list holds it.
 */
public class TrackRecentAdapter extends RecyclerView.Adapter<TrackRecentAdapter.VHForRecent> {

    private final ArrayList<SuggestionResult> mRecentList;
    private final Context mContext;
    private MyItemClickListener mItemClickListener;

    /**
     * The adapter shows the caller's list itself, so clearing it and notifying empties the view.
     */
    public TrackRecentAdapter(ArrayList<SuggestionResult> recentList, Context context) {
        mRecentList = recentList;
        mContext = context;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public VHForRecent onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VHForRecent(
                LayoutInflater.from(mContext).inflate(R.layout.search_track_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VHForRecent holder, int position) {
        // Binding goes through the holder, which reads the row from mRecentList itself.
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return mRecentList.size();
    }

    public class VHForRecent extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView mKeyView;
        private final TextView mPlaceView;
        private final ImageView mIconView;
        private final View mDividerView;
        /**
         * Updated on every bind, so a recycled holder reports the row it shows now and not the one
         * it was created for.
         */
        private int mPosition;

        public VHForRecent(View itemView) {
            super(itemView);
            mKeyView = (TextView) itemView.findViewById(R.id.track_search_keywords);
            mPlaceView = (TextView) itemView.findViewById(R.id.track_search_place);
            mIconView = (ImageView) itemView.findViewById(R.id.local_icon);
            mDividerView = itemView.findViewById(R.id.item_divider);
            // The holder is its own click listener, set once when it is created; binding only
            // changes mPosition.
            itemView.setOnClickListener(this);
        }

        void setData(int position) {
            mPosition = position;
            SuggestionResult result = mRecentList.get(position);
            mKeyView.setText(result.getKey());
            // City and district are joined with no separator between them.
            mPlaceView.setText(result.getCity() + result.getDistrict());
            mIconView.setImageResource(R.drawable.search_result_icon);
            // Only the last row hides its divider, so the list ends without a line; every other
            // row shows it again, in case the holder was the last row before.
            if (position == mRecentList.size() - 1) {
                ViewUtils.gone(mDividerView);
            } else {
                ViewUtils.visible(mDividerView);
            }
        }

        @Override
        public void onClick(View view) {
            // Clicks before setOnItemClickListener is called do nothing.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(mRecentList, mPosition);
            }
        }
    }

    /**
     * Package-private, so only code in this package can implement it and set it.
     */
    interface MyItemClickListener {

        void onItemClick(ArrayList<SuggestionResult> list, int position);
    }
}

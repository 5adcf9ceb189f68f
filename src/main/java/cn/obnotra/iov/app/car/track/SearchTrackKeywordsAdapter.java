/*
 * Shows place suggestions as rows with the key, the city and district, and an icon, and colours
 * the part of the key that matches the search text. setData replaces the rows and the filter and
 * redraws. Each VHForTrackSearch fills its views from the adapter's list and remembers its
 * position. A row tap hands the list and that position to the registered MyItemClickListener.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

public class SearchTrackKeywordsAdapter extends RecyclerView.Adapter<
        SearchTrackKeywordsAdapter.VHForTrackSearch> {

    /**
     * The adapter owns this list: setData copies into it, so the caller may reuse or clear its own
     * list afterwards.
     */
    private ArrayList<SuggestionResult> mTrackKeyWordsArrayList;
    private String mFilterStr;
    private Context mContext;
    MyItemClickListener mItemClickListener;

    public SearchTrackKeywordsAdapter(Context context) {
        mTrackKeyWordsArrayList = new ArrayList<>();
        mContext = context;
    }

    /**
     * Keeps the same list instance and copies the new rows in; a null list leaves it empty. Each
     * call redraws all rows.
     */
    public void setData(String filter, ArrayList<SuggestionResult> list) {
        mFilterStr = filter;
        mTrackKeyWordsArrayList.clear();
        if (list != null) {
            mTrackKeyWordsArrayList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public VHForTrackSearch onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VHForTrackSearch(
                LayoutInflater.from(mContext).inflate(R.layout.search_track_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VHForTrackSearch holder, int position) {
        holder.setData(mTrackKeyWordsArrayList, position);
    }

    @Override
    public int getItemCount() {
        return mTrackKeyWordsArrayList.size();
    }

    public class VHForTrackSearch extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mTrackKeyWordsView;
        private TextView mTrackPlace;
        private ImageView imageView;
        private View mDividerView;
        /**
         * Stores the position from the last bind. onClick reports this value, so a tap refers to
         * the row as it was last bound.
         */
        private int mPosition;

        public VHForTrackSearch(View itemView) {
            super(itemView);

            mTrackKeyWordsView = (TextView) itemView.findViewById(R.id.track_search_keywords);
            mTrackPlace = (TextView) itemView.findViewById(R.id.track_search_place);
            imageView = (ImageView) itemView.findViewById(R.id.local_icon);
            mDividerView = itemView.findViewById(R.id.item_divider);

            itemView.setOnClickListener(this);
        }

        /**
         * Colours nothing when the filter or the key is empty; the row is still bound.
         */
        public void setData(ArrayList<SuggestionResult> trackKeyWordsArrayList, int position) {
            SuggestionResult suggestionResult = trackKeyWordsArrayList.get(position);
            String around = suggestionResult.getKey();

            // Logs every bind at error level, including the current row count.
            Log.e("SearchTrackKeywordsAdapter",
                    suggestionResult.getKey() + suggestionResult.getCity() + suggestionResult
                            .getDistrict());
            Log.e("SearchTrackKeywordsAdapter", trackKeyWordsArrayList.size() + "");

            mPosition = position;

            mTrackPlace.setText(suggestionResult.getCity() + suggestionResult.getDistrict());
            imageView.setImageResource(R.drawable.search_result_icon);

            if (!TextUtils.isEmpty(mFilterStr) && !TextUtils.isEmpty(around)
                    && around.contains(mFilterStr)) {
                // Only the first match is coloured, and the match is case-sensitive. For key
                // "Central Park" with filter "Park", start is 8 and end is 12, so those four
                // characters turn orange.
                int strart = around.indexOf(mFilterStr);
                int end = strart + mFilterStr.length();
                SpannableStringBuilder builder = new SpannableStringBuilder(around);
                ForegroundColorSpan keywordColor = new ForegroundColorSpan(
                        mContext.getResources().getColor(R.color.left_orange));
                builder.setSpan(keywordColor, strart, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTrackKeyWordsView.setText(builder);
            } else {
                mTrackKeyWordsView.setText(around);
            }

            // The divider is hidden under the last row only. With 3 rows, position 2 has no
            // divider and positions 0 and 1 show one.
            if (mPosition == mTrackKeyWordsArrayList.size() - 1) {
                ViewUtils.gone(mDividerView);
            } else {
                ViewUtils.visible(mDividerView);
            }
        }

        @Override
        public void onClick(View view) {
            // Taps made before a listener is set are ignored.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(mTrackKeyWordsArrayList, mPosition);
            }
        }
    }

    /**
     * Receives the adapter's whole list and the tapped position, so the handler looks up the item
     * itself and must check it for null.
     */
    interface MyItemClickListener {

        void onItemClick(ArrayList<SuggestionResult> list, int position);
    }
}

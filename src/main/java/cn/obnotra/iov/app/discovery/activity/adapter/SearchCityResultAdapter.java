/*
 * Shows city search results as plain single-line text rows and reports taps by adapter position to
 * a RecyclerItemClickListener. Row views are built in code rather than inflated, with their height
 * taken from a dp value converted once in the constructor.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.mitenix.kartor3.R;

import java.util.List;

public class SearchCityResultAdapter extends RecyclerView.Adapter<SearchCityResultAdapter.CityViewHolder> {

    private List<CityBean> mSearchCities = null;

    private float mTxtLeftPaddding;
    private float mTxtHeight;

    private RecyclerItemClickListener mListener = null;

    public SearchCityResultAdapter(Context context, List<CityBean> cities, RecyclerItemClickListener listener) {
        mSearchCities = cities;
        mListener = listener;

        // Converted from dp to pixels with the screen density; for example, 44 dp at density 2.0
        // gives 88 px, and the later int cast drops any fraction.
        mTxtHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, context.getResources().getDisplayMetrics());
        mTxtLeftPaddding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
    }


    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new CityViewHolder(createTextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(CityViewHolder cityViewHolder, int i) {
        cityViewHolder.bindData(mSearchCities.get(i));
    }

    @Override
    public int getItemCount() {
        return mSearchCities != null ? mSearchCities.size() : 0;
    }

    private TextView createTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mTxtHeight));
        textView.setTextColor(context.getResources().getColor(R.color.common_list_title_color));
        // The size is set in dp, not sp, so it does not follow the system font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mTextView = null;

        public CityViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView;
            mTextView.setOnClickListener(this);
        }

        /**
         * A null entry leaves the previous text in place, so a recycled row can keep another
         * city's name.
         */
        public void bindData(CityBean content) {
            if (content != null) {
                mTextView.setText(content.city_name);
            }
        }

        @Override
        public void onClick(View v) {
            // Only the position is passed, so the listener must look the city up in its own list.
            // getAdapterPosition may return RecyclerView.NO_POSITION while an update is pending.
            if (mListener != null) {
                mListener.onRecyclerItemClick(getAdapterPosition());
            }
        }
    }

}

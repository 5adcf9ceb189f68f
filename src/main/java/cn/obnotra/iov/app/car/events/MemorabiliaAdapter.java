/*
 * Shows a car header followed by its event rows in one RecyclerView: position 0 is always the
 * header, so each event sits one place after its index in the list, and the count is the events
 * plus one. setResultData replaces car and events together and then refreshes.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.report.bean.Event;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The memorabilia list: a header with the car (position 0), then its events.
 */
public class MemorabiliaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_EVENT = 1;

    private final Context mContext;
    private final MemorabiliaHolder.onEventClickListener mListener;
    private CarInfo mCarInfo;
    private List<Event> mEvents = new ArrayList<>();

    public MemorabiliaAdapter(Context context, MemorabiliaHolder.onEventClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setResultData(CarInfo carInfo, List<Event> events) {
        mCarInfo = carInfo;
        mEvents = events;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_EVENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header needs no layout: a padded plain TextView inside an anonymous holder, whose
        // itemView is cast back to TextView when binding.
        if (viewType == TYPE_HEADER) {
            TextView header = new TextView(mContext);
            header.setPadding(24, 24, 24, 24);
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return new MemorabiliaHolder(LayoutInflater.from(mContext).inflate(R.layout.memorabilia_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // The header text prefers the nickname, then the plate number; with no car set yet it
            // is an empty string.
            String name = mCarInfo == null ? "" : (mCarInfo.nickname != null ? mCarInfo.nickname : mCarInfo.plateNum);
            ((TextView) holder.itemView).setText(name);
        } else {
            ((MemorabiliaHolder) holder).bindData(mEvents.get(position - 1), mListener);
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the header, so even an empty event list shows one row.
        return mEvents.size() + 1;
    }
}

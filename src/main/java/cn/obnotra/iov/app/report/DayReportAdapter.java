/*
 * Maps each day-report card to a holder by the card's view type: 4 gets the event holder, 7 the
 * notify holder, and every other type the total-mile holder. Binding then casts the card to the
 * type its holder expects. It passes the calendar time to the event and total-mile holders.
 */
package cn.obnotra.iov.app.report;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.report.bean.CalendarTime;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of one day report, each shown by the holder of its view type.
 */
public class DayReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final String mCarId;
    private List<DayReportCard> mCards = new ArrayList<>();
    /**
     * Set along with the cards in setData; null until then.
     */
    private CalendarTime mCalendarTime;

    public DayReportAdapter(Context context, String carId) {
        mContext = context;
        mCarId = carId;
    }

    public void setData(List<DayReportCard> cards, CalendarTime calendarTime) {
        // The caller's list is kept, not copied.
        mCards = cards;
        mCalendarTime = calendarTime;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The card decides its own layout through getViewType.
        return mCards.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Any type but 4 and 7, such as 8 from DayReportTotalMilesCard, falls to the default
        // holder.
        switch (viewType) {
            case 4:
                return new VHForDayReportEventNotify(inflater.inflate(R.layout.day_report_event_item, parent, false),
                        mContext, mCarId);
            case 7:
                return new VHForDayReportNotify(inflater.inflate(R.layout.day_report_notify_item, parent, false),
                        mContext, mCarId);
            default:
                return new VHForDayReportTotalMile(inflater.inflate(R.layout.day_report_total_mile_item, parent, false),
                        mContext, mCarId);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DayReportCard card = mCards.get(position);
        // Dispatch is by holder class, so a card whose view type does not match its class throws
        // ClassCastException here.
        if (holder instanceof VHForDayReportEventNotify) {
            ((VHForDayReportEventNotify) holder).bindData((DayReportEventNotifyCard) card, mCalendarTime);
        } else if (holder instanceof VHForDayReportNotify) {
            ((VHForDayReportNotify) holder).bindData((DayReportNotifyCard) card);
        } else {
            ((VHForDayReportTotalMile) holder).bindData((DayReportTotalMilesCard) card, mCalendarTime);
        }
    }

    @Override
    public int getItemCount() {
        return mCards.size();
    }
}

/*
 * Binds a list of report periods to RecyclerView rows: setData stores the periods together with
 * whether they are months, and each bind formats the period's time and joins the names of its
 * medals into one text.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the medal details: each report period (a day, or a month) and the medals it won.
 */
public class MedalSpecificAdapter extends RecyclerView.Adapter<MedalSpecificAdapter.Holder> {
    private final Context mContext;
    private List<ReportDataBean.CommonMedal> mMedals = new ArrayList<>();
    private boolean mIsMonth;

    public MedalSpecificAdapter(Context context) {
        mContext = context;
    }

    /**
     * @param isMonth the periods are months (shown as year and month) rather than days
     */
    public void setData(List<ReportDataBean.CommonMedal> medals, boolean isMonth) {
        mMedals = medals;
        mIsMonth = isMonth;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.medal_specific_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ReportDataBean.CommonMedal medal = mMedals.get(position);
        // time is in seconds, hence the times 1000 for milliseconds; the month flag picks the
        // pattern without the day part.
        holder.time.setText(TimeUtils.getDate(medal.time * 1000L, mIsMonth ? "yyyy年MM月" : "yyyy年MM月dd日"));
        StringBuilder names = new StringBuilder();
        for (ReportDataBean.MedalItem item : medal.medal) {
            // The separator goes before every name but the first, so three medals read A、B、C with
            // no trailing mark.
            if (names.length() > 0) {
                names.append("、");
            }
            // A medal without a description falls back to its numeric type, so the row never shows
            // the word null.
            names.append(item.desc != null ? item.desc : String.valueOf(item.type));
        }
        holder.medals.setText(names);
    }

    @Override
    public int getItemCount() {
        return mMedals.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView medals;

        Holder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.time_day_tv);
            medals = (TextView) itemView.findViewById(R.id.medal_detail_txt);
        }
    }
}

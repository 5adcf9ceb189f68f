/*
 * Shows one row per earlier PK: the date from the item's time, and an image for a draw, win or
 * loss. The result is judged by comparing the winner with the signed-in user's id.
 */
package cn.obnotra.iov.app.ranking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.task.GetPKHistoryTask;

import java.util.ArrayList;

/**
 * The earlier PKs of a batch: the day of each and whether the signed-in user won, lost or drew.
 */
public class PKHistoryListAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private ArrayList<GetPKHistoryTask.ResJO.Result.ResultItem> mDataList;

    /**
     * The list is kept, not copied, and must not be null, since getCount reads its size.
     */
    public PKHistoryListAdapter(Context context, ArrayList<GetPKHistoryTask.ResJO.Result.ResultItem> dataList) {
        mInflater = LayoutInflater.from(context);
        mDataList = dataList;
    }

    public void setData(ArrayList<GetPKHistoryTask.ResJO.Result.ResultItem> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row positions serve as ids, so ids are not stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated; a recycled one has all its views reset below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.pk_history_list_item, parent, false);
        }
        GetPKHistoryTask.ResJO.Result.ResultItem item = mDataList.get(position);
        TextView timeTv = (TextView) convertView.findViewById(R.id.pk_history_time);
        ImageView resultImg = (ImageView) convertView.findViewById(R.id.pk_history_result_img);
        // time is in seconds; the long 1000L keeps the product from overflowing int, as
        // 1,600,000,000 × 1000 would.
        timeTv.setText(TimeUtils.getDate(item.time * 1000L, "yyyy-MM-dd"));
        // No winner means a draw.
        if (item.winner == null || item.winner.isEmpty()) {
            resultImg.setImageResource(R.drawable.pk_detail_draw_img);
        } else if (item.winner.equals(AppHelper.getInstance().getUserId())) {
            resultImg.setImageResource(R.drawable.pk_detail_win_img);
        } else {
            // Any other non-empty winner, meaning another user, counts as a loss.
            resultImg.setImageResource(R.drawable.pk_detail_failure_img);
        }
        return convertView;
    }
}

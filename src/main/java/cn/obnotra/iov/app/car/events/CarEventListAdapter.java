/*
 * Adapter that renders the event list with four row layouts. The activity passes the response item
 * and the merged events to setResultData, which copies the events into the adapter's own list, and
 * then calls notifyDataSetChanged. getView chooses a holder class from each event's getViewType,
 * values 0 to 3, and reuses the holder tagged on a recycled convertView. getItemViewType reports
 * that same value, so the ListView only hands back views of the matching row type.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆动态列表
 */
public class CarEventListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until the first setResultData; getCount returns 0 until then.
     */
    private List<CarEventTask.ResJO.Event> list_event;
    /**
     * Response item shared with the type 0 and 2 holders.
     */
    CarEventTask.ResJO.ResultItem mResult;

    public CarEventListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setResultData(CarEventTask.ResJO.ResultItem result,List<CarEventTask.ResJO.Event> list_event) {
        this.mResult = result;
        // The adapter clears and refills its own list, so later changes to the caller's list don't
        // alter the rows until the next call.
        if (this.list_event != null) {
            this.list_event.clear();
        } else {
            this.list_event = new ArrayList<>();
        }
        this.list_event.addAll(list_event);
    }

    @Override
    public int getCount() {
        return list_event == null ? 0 : list_event.size();
    }

    @Override
    public CarEventTask.ResJO.Event getItem(int position) {
        return list_event == null ? null : list_event.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 一共4种类型
     */
    @Override
    public int getViewTypeCount() {
        // ListView requires each getItemViewType value to lie from 0 to 3 to match this count.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarEventTask.ResJO.Event mEvent = this.getItem(position);
        int viewType = mEvent.getViewType();
        // A recycled convertView always comes from a row of the same view type, so the tag cast
        // matches the holder class.
        if (viewType == 1) {
            CarHasViewHolder mHasHolder;
            if (convertView == null) {
                mHasHolder = new CarHasViewHolder(context, parent);
                convertView = mHasHolder.getView();
                convertView.setTag(mHasHolder);
            } else {
                mHasHolder = (CarHasViewHolder) convertView.getTag();
            }
            mHasHolder.setView(mEvent);
            mHasHolder.setTimeShalf(position, getCount());
        } else if (viewType == 0) {
            CarNoDisposeViewHolder disposeViewHolder;
            if (convertView == null) {
                // The cid is taken only when the holder is created; a reused holder keeps the cid
                // it was built with.
                disposeViewHolder = new CarNoDisposeViewHolder(context,mResult.cid, parent);
                convertView = disposeViewHolder.getView();
                convertView.setTag(disposeViewHolder);
            } else {
                disposeViewHolder = (CarNoDisposeViewHolder) convertView.getTag();
            }
            disposeViewHolder.setView(mEvent, mResult);
            disposeViewHolder.setTimeShalf(position, getCount());
        } else if (viewType == 2) {
            CarWarnViewHolder warnViewHolder;
            if (convertView == null) {
                warnViewHolder = new CarWarnViewHolder(context, parent);
                convertView = warnViewHolder.getConvertView();
                convertView.setTag(warnViewHolder);
            } else {
                warnViewHolder = (CarWarnViewHolder) convertView.getTag();
            }
            warnViewHolder.setView(mEvent, mResult);
            warnViewHolder.setTimeShalf(position, getCount());
        } else if (viewType == 3) {
            CarTipsHolder holder;
            if (convertView == null) {
                // Unlike the other types, this row's layout is inflated here, and the holder wraps
                // the inflated view.
                convertView = inflater.inflate(R.layout.car_event_list_item_tips, parent, false);
                holder = new CarTipsHolder(convertView,context);
                convertView.setTag(holder);
            } else {
                holder = (CarTipsHolder) convertView.getTag();
            }
            holder.setView(mEvent);
        }
        return convertView;
    }

}

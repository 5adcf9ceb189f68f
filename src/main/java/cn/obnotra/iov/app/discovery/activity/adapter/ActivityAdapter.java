/*
 * Feeds a RecyclerView with a mixed list of objects: a leading city bar, an empty-state row and
 * activity entries. getItemViewType picks the row kind from the position and the item's class.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the item and passes
 * it to that holder. Callers set the title-label positions, the current act value and the
 * empty-row height through setters, before or between refreshes.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.activity.data.CityAddrBarHolder;
import cn.obnotra.iov.app.discovery.activity.data.EmptyDataHolder;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.life.model.ActivityHolder;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.mitenix.kartor3.R;

import java.util.List;

public class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_EMPTY = 2;
    private static final int VIEW_TYPE_CITY_BAR = 3;

    /**
     * Shared with the caller, not copied. Index 0 may hold a non-ActivityResJo placeholder for the
     * city bar and index 1 one for the empty row; every other index must be an ActivityResJo
     * because binding casts it.
     */
    private List<Object> mActivities = null;
    private boolean mShowTopTitle;
    private List<Integer> mTitlePosition = null;//记录需要显示标签的位置
    private LayoutInflater mInflater = null;
    private Activity mContext = null;
    /**
     * Passed to each item holder only when the holder is created, so a value set later reaches
     * only holders created after the call.
     */
    private int mCurrentAct;
    private int mEmptyHeight = 0;

    public ActivityAdapter(@NonNull Activity context, List<Object> activities, boolean showTopTitle, RecyclerItemClickListener listener) {
        mContext = context;
        mActivities = activities;
        this.mShowTopTitle = showTopTitle;
        mInflater = LayoutInflater.from(context);
    }

    public ActivityAdapter(@NonNull Activity context, List<Object> activities, RecyclerItemClickListener listener) {
        this(context, activities, false, listener);
    }

    public void setCurrentAct(int act) {
        mCurrentAct = act;
    }

    /**
     * Replaces the label positions and rebinds every row; the list is kept by reference, and null
     * means no row shows a label.
     */
    public void resetTypeAndNotify(List<Integer> object) {
        mTitlePosition = object;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh; the new height is used the next time the empty row is bound.
     */
    public void setEmptyHeight(int height) {
        mEmptyHeight = height;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                holder = new ActivityHolder(mInflater.inflate(R.layout.life_item_activity, parent, false), false, mShowTopTitle);
                ((ActivityHolder) holder).hideTag();
                ((ActivityHolder) holder).setCurrentAct(mCurrentAct);
                break;
            case VIEW_TYPE_EMPTY:
                holder = new EmptyDataHolder(mInflater.inflate(R.layout.empty_data_layout, null, false), mContext);
                break;
            case VIEW_TYPE_CITY_BAR:
                holder = new CityAddrBarHolder(mInflater.inflate(R.layout.activity_list_item_choose_city, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                ActivityResJo entity = (ActivityResJo) mActivities.get(position);
                // A row shows its title label only if its position is in mTitlePosition; for
                // example, [2, 5] labels rows 2 and 5.
                boolean showTitle = mTitlePosition != null && mTitlePosition.contains(position);
                ((ActivityHolder) holder).bindData(entity, showTitle);
                break;
            case VIEW_TYPE_EMPTY:
                ((EmptyDataHolder) holder).bindData(R.drawable.ic_empty_activity, R.string.empty_activity, mEmptyHeight);
                break;
            case VIEW_TYPE_CITY_BAR:
                ((CityAddrBarHolder) holder).bindData();
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mActivities != null ? mActivities.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        int type = VIEW_TYPE_ITEM;
        Object item = mActivities.get(position);
        // Only the first two slots can become special rows: a non-activity object at 0 gives the
        // city bar, and one at 1 gives the empty row. For example, [bar, ActivityResJo,
        // ActivityResJo] yields types 3, 1, 1.
        if (position == 0) {
            if (!(item instanceof ActivityResJo)) {
                type = VIEW_TYPE_CITY_BAR;
            }
        } else if (position == 1) {
            if (!(item instanceof ActivityResJo)) {
                type = VIEW_TYPE_EMPTY;
            }
        }
        return type;
    }

}

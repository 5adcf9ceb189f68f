/*
 * Shows a mixed list of search results with one row per object, choosing the row layout and holder
 * from the object's runtime class among five known result classes. setDataList replaces the list
 * and the filter, while addMore appends, and both trigger a full notifyDataSetChanged.
 * getItemViewType and onBindViewHolder both work out the type from the position, so each bind
 * casts to the holder that onCreateViewHolder made for that type. The filter goes to the activity,
 * public account and topic holders for their search binding, and mCurrentAct goes to the
 * car-looper holders. An object of any other class gets a hidden, empty view.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.carloopers.VHForCarlooper;
import cn.obnotra.iov.app.discovery.carloopers.VHForPAccount;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.group.GroupHolder;
import cn.obnotra.iov.app.discovery.life.model.ActivityHolder;
import cn.obnotra.iov.app.discovery.life.model.TopicHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Object> mDataList = new ArrayList<>();

    private BaseActivity mActivity;

    private LayoutInflater mInflater;

    private String mFilter;

    /**
     * The value is -1 until setCurrentAct is called. It is passed to every car-looper row on bind,
     * so setting it after data arrives only affects rows bound afterwards.
     */
    private int mCurrentAct = -1;

    /**
     * The context must be a BaseActivity, or the cast fails at construction.
     */
    public SearchResultAdapter(Activity context) {
        mActivity = (BaseActivity) context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null list is ignored and keeps the old rows and filter. An empty list clears the rows.
     */
    public void setDataList(String filter, List<Object> infos) {
        if (null != infos) {
            mFilter = filter;
            mDataList.clear();
            mDataList.addAll(infos);
            notifyDataSetChanged();
        }
    }

    public void setCurrentAct(int currentAct) {
        mCurrentAct = currentAct;
    }

    /**
     * Null or empty input is ignored, and the filter from the last setDataList stays in use for
     * appended rows.
     */
    public void addMore(List<Object> infos) {
        if (null != infos && !infos.isEmpty()) {
            mDataList.addAll(infos);
            notifyDataSetChanged();
        }
    }

    /**
     * Checks the classes in a fixed order, e.g. a TopicResJo item gives 5 and any unmatched object
     * gives -1, which onCreateViewHolder sends to its default case.
     */
    @Override
    public int getItemViewType(int position) {
        Object obj = getDataByPosition(position);
        return obj instanceof CarlooperInfo ? TYPE_CARLOOPER
                : obj instanceof GroupInfoEntity ? TYPE_GROUP
                : obj instanceof ActivityResJo ? TYPE_ACTIVE
                : obj instanceof PublicColumResJo ? TYPE_PUBLIC_ACCOUNT
                : obj instanceof TopicResJo ? TYPE_TOPIC : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // viewType holds the TYPE_ constants from getItemViewType. The inflate calls pass parent
        // only for layout params, with attachToRoot false, since RecyclerView attaches the view
        // itself.
        switch (viewType) {
            case TYPE_CARLOOPER:
                View itemView = mInflater.inflate(
                        R.layout.carlooper_list_item_layout, parent, false);
                viewHolder = new VHForCarlooper(
                        mActivity, itemView);
                break;

            case TYPE_ACTIVE:
                viewHolder = new ActivityHolder(
                        mInflater.inflate(R.layout.life_item_activity, parent, false));
                break;

            case TYPE_GROUP:
                itemView = mInflater.inflate(R.layout.group_item, parent, false);
                viewHolder = new GroupHolder(
                        mActivity, itemView);
                break;

            case TYPE_PUBLIC_ACCOUNT:
                viewHolder = new VHForPAccount(
                        mActivity, mInflater.inflate(
                        R.layout.public_account_search_item, parent, false));
                break;

            case TYPE_TOPIC:
                viewHolder = new TopicHolder(
                        mInflater.inflate(R.layout.life_item_topic, parent, false), 0);
                break;

            // Builds a GONE view so rows of unknown class take no space and bind to nothing.
            default:
                View emptyView = new View(mActivity);
                emptyView.setVisibility(View.GONE);
                viewHolder = new RecyclerView.ViewHolder(emptyView) {
                };
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object data = getDataByPosition(position);
        switch (getItemViewType(position)) {
            case TYPE_CARLOOPER:
                VHForCarlooper carlooperHolder = (VHForCarlooper) holder;
                // A row is left unbound when its object is not of the class its type implies.
                if (null != data && data instanceof CarlooperInfo) {
                    carlooperHolder.bindForSearch((CarlooperInfo) data);
                    carlooperHolder.setCurrentAct(mCurrentAct);
                }
                break;
            case TYPE_ACTIVE:
                ActivityHolder activityHolder = (ActivityHolder) holder;
                if (null != data && data instanceof ActivityResJo) {
                    activityHolder.bindForSearch(mFilter, (ActivityResJo) data);
                    // The divider style is chosen from this position against the last index, e.g.
                    // 4 for a list of five rows. The group case below does the same.
                    ViewUtils.showShortOrLongLine(activityHolder.mShortLine,
                            activityHolder.mLongLine, position, mDataList.size() - 1);
                }
                break;

            case TYPE_GROUP:
                GroupHolder groupHolder = (GroupHolder) holder;
                if (null != data && data instanceof GroupInfoEntity) {
                    groupHolder.bindForSearch((GroupInfoEntity) data);
                    ViewUtils.showShortOrLongLine(groupHolder.shortLine,
                            groupHolder.longLine, position, mDataList.size() - 1);
                }
                break;

            case TYPE_PUBLIC_ACCOUNT:
                VHForPAccount vhForPAccount = (VHForPAccount) holder;
                if (null != data && data instanceof PublicColumResJo) {
                    vhForPAccount.bindData(mFilter, (PublicColumResJo) data);
                }
                break;

            case TYPE_TOPIC:
                TopicHolder topicHolder = (TopicHolder) holder;
                if (null != data && data instanceof TopicResJo) {
                    topicHolder.bindForSearch(mFilter, (TopicResJo) data);
                }
                break;

            default:

                break;

        }
    }


    /**
     * Returns null only when position is greater than the list size, and otherwise reads the list
     * directly.
     */
    private Object getDataByPosition(int position) {
        return mDataList.size() < position ?
                null : mDataList.get(position);
    }

    /**
     * The type codes start at 1 so that -1 stays free for unknown objects.
     */
    private static final int TYPE_CARLOOPER = 1;
    private static final int TYPE_ACTIVE = 2;
    private static final int TYPE_GROUP = 3;
    private static final int TYPE_PUBLIC_ACCOUNT = 4;
    private static final int TYPE_TOPIC = 5;


    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}

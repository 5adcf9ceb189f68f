/*
 * Adapts the mixed discovery list to a RecyclerView, with a search bar always at row 0 and each
 * data object one row after its list index. Row types come from the object's class: CarlooperInfo,
 * PopularizeInfo, UserInfo and GroupInfoEntity each get their own layout and holder, and anything
 * else becomes a hidden empty row. While binding, each row looks at the next row's object to
 * choose its bottom divider. That gives a short line inside a run of the same kind and a long
 * broad one where the run ends.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.carloopers.data.PopularizeInfo;
import cn.obnotra.iov.app.discovery.group.GroupHolder;
import cn.obnotra.iov.app.discovery.life.model.SearchHolder;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class CarlooperListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own copy of the items; adapter position p shows mDataList.get(p - 1).
     */
    private List<Object> mDataList = new ArrayList<>();

    private static final int TYPE_SEARCHBAR = 0;
    private static final int TYPE_CARLOOPER = 1;
    private static final int TYPE_POPULARIZE = 2;
    private static final int TYPE_CURRENT_USER = 3;
    private static final int TYPE_GROUP = 4;

    private BaseActivity mActivity;
    private LayoutInflater mInflater;

    /**
     * The context must be a BaseActivity, since it is cast here and passed to every holder; any
     * other Activity throws ClassCastException.
     */
    public CarlooperListAdapter(Activity context) {
        mActivity = (BaseActivity) context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the contents by copying the given items into the adapter's own list; a null list is
     * ignored and the old rows stay.
     */
    public void setDataList(List<Object> list) {
        if (list != null) {
            mDataList.clear();
            mDataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends after the existing items; null or empty input changes nothing and triggers no
     * redraw.
     */
    public void addMore(List<Object> list) {
        if (list != null && !list.isEmpty()) {
            mDataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Row 0 is the search bar whether or not there is data, matching the extra row in
        // getItemCount.
        if (position == 0) {
            viewType = TYPE_SEARCHBAR;
        } else {
            Object data = getDataByPosition(position);
            if (data instanceof CarlooperInfo) {
                viewType = TYPE_CARLOOPER;
            } else if (data instanceof PopularizeInfo) {
                viewType = TYPE_POPULARIZE;
            } else if (data instanceof UserInfo) {
                viewType = TYPE_CURRENT_USER;
            } else if (data instanceof GroupInfoEntity) {
                viewType = TYPE_GROUP;
            } else {
                // -1 covers null entries and unknown classes; onCreateViewHolder turns it into a
                // hidden view.
                viewType = -1;
            }
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case TYPE_SEARCHBAR: {
                View item = mInflater.inflate(R.layout.topics_list_item_head, parent, false);
                vh = new SearchHolder(item, "2209");
            }
            break;
            case TYPE_CARLOOPER: {
                View item = mInflater.inflate(R.layout.carlooper_list_item_layout, parent, false);
                vh = new VHForCarlooper(mActivity, item);
            }
            break;
            case TYPE_POPULARIZE: {
                View item = mInflater.inflate(R.layout.carlooper_list_popularize, parent, false);
                vh = new VHForPopularize(mActivity, item);
            }
            break;
            case TYPE_CURRENT_USER: {
                View item = mInflater.inflate(R.layout.carlooper_list_currentuser, parent, false);
                vh = new VHForCarUserInfo(mActivity, item);
            }
            break;
            case TYPE_GROUP: {
                View item = mInflater.inflate(R.layout.group_item, parent, false);
                vh = new GroupHolder(mActivity, item);
            }
            break;

            default: {
                // Unknown types get a bare GONE view in an anonymous holder, so such rows take up
                // no space.
                View emptyView = new View(mActivity);
                emptyView.setVisibility(View.GONE);
                vh = new RecyclerView.ViewHolder(emptyView) {
                };
            }
            break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Object data = getDataByPosition(position);
        // The type is recomputed from the position so the cast below matches the holder
        // onCreateViewHolder built for it. The search bar and type -1 rows fall to default and are
        // not bound here.
        switch (getItemViewType(position)) {
            case TYPE_CARLOOPER: {
                VHForCarlooper vh = (VHForCarlooper) holder;
                if (data != null && data instanceof CarlooperInfo) {
                    CarlooperInfo carlooperInfo = (CarlooperInfo) data;
                    vh.bindData(carlooperInfo);

                    // The next row's object decides the divider; for the last row
                    // getDataByPosition returns null, so that row always gets LONG_BROAD. Example
                    // with items [A, B], both CarlooperInfo: position 1 sees B and gets SORT, and
                    // position 2 sees null and gets LONG_BROAD.
                    if (getDataByPosition(position + 1) instanceof CarlooperInfo) {
                        vh.showBottomLine(LineType.SORT);
                    } else {
                        vh.showBottomLine(LineType.LONG_BROAD);
                    }
                }
            }
            break;
            case TYPE_POPULARIZE: {
                VHForPopularize vh = (VHForPopularize) holder;
                if (data != null && data instanceof PopularizeInfo) {
                    PopularizeInfo popularizeInfo = (PopularizeInfo) data;
                    vh.bindData(popularizeInfo);

                    if (getDataByPosition(position + 1) instanceof PopularizeInfo) {
                        vh.showBottomLine(LineType.SORT);
                    } else {
                        vh.showBottomLine(LineType.LONG_BROAD);
                    }
                }
            }
            break;
            case TYPE_CURRENT_USER: {
                VHForCarUserInfo vh = (VHForCarUserInfo) holder;
                if (data != null && data instanceof UserInfo) {
                    UserInfo userInfo = (UserInfo) data;
                    vh.bindData(userInfo);

                    // The current user's row also treats a following CarlooperInfo as the same run
                    // and takes the short divider before it.
                    if (getDataByPosition(position + 1) instanceof UserInfo
                            || getDataByPosition(position + 1) instanceof CarlooperInfo) {
                        vh.showBottomLine(LineType.SORT);
                    } else {
                        vh.showBottomLine(LineType.LONG_BROAD);
                    }
                }
            }
            break;
            case TYPE_GROUP: {
                GroupHolder vh = (GroupHolder) holder;
                if (data != null && data instanceof GroupInfoEntity) {
                    GroupInfoEntity groupInfoEntity = (GroupInfoEntity) data;
                    vh.onBindView(groupInfoEntity, true);

                    if (getDataByPosition(position + 1) instanceof GroupInfoEntity) {
                        vh.showBottomLine(LineType.SORT);
                    } else {
                        vh.showBottomLine(LineType.LONG_BROAD);
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Turns an adapter position into a list index by subtracting one for the search bar; position
     * 0 or any position past the last item gives null. Example with 3 items: position 3 gives
     * index 2, position 4 gives null.
     */
    private Object getDataByPosition(int position) {
        if (mDataList.size() >= position && position != 0) {
            return mDataList.get(position - 1);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the search bar at position 0.
        return mDataList.size() + 1;
    }

    /**
     * Divider styles for showBottomLine; getInt returns the number given to each constant.
     */
    public enum LineType {
        SORT(0),
        LONG(1),//长
        LONG_BROAD(2);//长,最大

        private int value;

        private LineType(int value) {
            this.value = value;
        }

        public int getInt() {
            return value;
        }
    }
}
